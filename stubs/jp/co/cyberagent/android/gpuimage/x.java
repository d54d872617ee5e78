package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's lookup filter. MainAct hands it only to selectFilter, which never gives
 * it to the view, so it renders nothing of its own and passes pixels through.
 */
public class x extends n {
    private Bitmap lookup;

    /** Keeps the lookup image. */
    public void a(Bitmap lookup) {
        this.lookup = lookup;
    }
}
