/*
 * Averages from an untouched copy, clipping the window at the edges (radius 1 gives a corner pixel
 * four neighbours); alpha stays.
 */
package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's blur filter: each pixel the mean of its neighbours within a radius. */
public class ab extends GPUImageFilter {
    private int radius = 1;

    /** Sets the radius in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int count = 0;
                int[] sum = new int[3];
                for (int j = Math.max(y - radius, 0); j <= Math.min(y + radius, height - 1); j++) {
                    for (int i = Math.max(x - radius, 0); i <= Math.min(x + radius, width - 1); i++) {
                        int p = source[j * width + i];
                        sum[0] += p >> 16 & 255;
                        sum[1] += p >> 8 & 255;
                        sum[2] += p & 255;
                        count++;
                    }
                }
                pixels[y * width + x] = (source[y * width + x] & 0xff000000)
                        | sum[0] / count << 16 | sum[1] / count << 8 | sum[2] / count;
            }
        }
    }
}
