package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's grayscale filter: each pixel becomes its luminance. */
public class g extends GPUImageFilter {

    @Override
    protected void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int l = Math.round(0.2125f * (p >> 16 & 255) + 0.7154f * (p >> 8 & 255) + 0.0721f * (p & 255));
            pixels[i] = (p & 0xff000000) | l << 16 | l << 8 | l;
        }
    }
}
