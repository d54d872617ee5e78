package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's plain filter, which passes pixels through, and the base of the other
 * filters. The real library renders with OpenGL ES; this one works on the CPU: each filter
 * rewrites an ARGB pixel array.
 */
public class GPUImageFilter {

    /** A new bitmap: the source with this filter applied. */
    public Bitmap render(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        filter(pixels, width, height);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    protected void filter(int[] pixels, int width, int height) {
    }

    /** Rewrites red, green and blue through channel(); alpha is kept. */
    protected void filterChannels(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000) | channel(p >> 16 & 255) << 16 | channel(p >> 8 & 255) << 8 | channel(p & 255);
        }
    }

    protected int channel(int c) {
        return c;
    }

    /** A 0..1 value back to a channel, clamped to 0..255. */
    static int toChannel(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255)));
    }
}
