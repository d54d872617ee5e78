package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for GPUImage's view, which renders a picture through a filter with OpenGL ES. This one
 * works on the CPU and draws nothing: MainAct calls it on AsyncTask worker threads and reads the
 * output back with capture().
 */
public class GPUImageView extends View {
    /** The output size; null keeps the image's own size. */
    public Size mForceSize;
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;
    private final GPUImage gpuImage = new GPUImage();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    /** The image with the current filter applied, at size mForceSize when set. */
    public Bitmap capture() throws InterruptedException {
        Bitmap source = mForceSize == null ? image
                : Bitmap.createScaledBitmap(image, mForceSize.width, mForceSize.height, true);
        return filter.render(source);
    }

    /** An output size. */
    public static class Size {
        final int width;
        final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Renders a given bitmap through the view's current filter. */
    public class GPUImage {
        /** A new bitmap: the given one with the view's current filter applied. */
        public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            return filter.render(bitmap);
        }
    }
}
