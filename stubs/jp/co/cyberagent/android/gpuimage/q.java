package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's contrast filter: (c - 0.5) * contrast + 0.5 on a 0..1 scale. */
public class q extends GPUImageFilter {
    private float contrast = 1.0f;

    /** Sets the contrast; 1 leaves the picture as it is. */
    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        filterChannels(pixels);
    }

    @Override
    protected int channel(int c) {
        return toChannel((c / 255f - 0.5f) * contrast + 0.5f);
    }
}
