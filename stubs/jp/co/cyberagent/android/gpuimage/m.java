package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's brightness filter: adds the value to each channel on a 0..1 scale. */
public class m extends GPUImageFilter {
    private final float brightness;

    public m(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        filterChannels(pixels);
    }

    @Override
    protected int channel(int c) {
        return toChannel(c / 255f + brightness);
    }
}
