package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's lookup filter, which MainAct's watercolour pass sets on the view. It
 * keeps the lookup image but renders nothing of its own: it passes pixels through.
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap lookup;

    /** Keeps the lookup image. */
    public void setBitmap(Bitmap lookup) {
        this.lookup = lookup;
    }
}
