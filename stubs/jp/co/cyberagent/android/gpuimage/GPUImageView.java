package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for GPUImage's view, which renders a picture through a filter with OpenGL ES. This one
 * works on the CPU and draws nothing: MainAct calls it on AsyncTask worker threads and reads the
 * output back with b().
 */
public class GPUImageView extends View {
    /** The output size; null keeps the image's own size. */
    public b a;
    private n filter = new n();
    private Bitmap image;
    private final GPUImage gpuImage = new GPUImage();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(n filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    /** The image with the current filter applied, at size a when set. */
    public Bitmap b() throws InterruptedException {
        Bitmap source = a == null ? image : Bitmap.createScaledBitmap(image, a.width, a.height, true);
        return filter.render(source);
    }

    /** An output size. */
    public static class b {
        final int width;
        final int height;

        public b(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Renders a given bitmap through the view's current filter. */
    public class GPUImage {
        /** A new bitmap: the given one with the view's current filter applied. */
        public Bitmap b(Bitmap bitmap) {
            return filter.render(bitmap);
        }
    }
}
