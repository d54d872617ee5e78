package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's sharpen filter: c * (1 + 4s) - s * (left + right + up + down) per
 * channel, border pixels repeated.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private final float sharpness;

    /**
     * Sharpness is fixed at construction here, while GPUImage's sharpen filter also offers
     * setSharpness and renders with OpenGL ES, not the CPU.
     */
    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int left = source[y * width + Math.max(x - 1, 0)];
                int right = source[y * width + Math.min(x + 1, width - 1)];
                int up = source[Math.max(y - 1, 0) * width + x];
                int down = source[Math.min(y + 1, height - 1) * width + x];
                int p = source[y * width + x];
                int result = p & 0xff000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    float sum = (left >> shift & 255) + (right >> shift & 255) + (up >> shift & 255) + (down >> shift & 255);
                    float c = (p >> shift & 255) * (1 + 4 * sharpness) - sharpness * sum;
                    result |= toChannel(c / 255f) << shift;
                }
                pixels[y * width + x] = result;
            }
        }
    }
}
