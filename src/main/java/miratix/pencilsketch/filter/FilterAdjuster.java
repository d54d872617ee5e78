package miratix.pencilsketch.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.ab;
import jp.co.cyberagent.android.gpuimage.q;

/**
 * Sets the parameter of the filter it is bound to from a percentage. Only the contrast (q) and
 * blur (ab) filters have one; for the others adjust does nothing.
 */
public class FilterAdjuster {
    private final GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Contrast becomes percentage * 2 / 100, so 50 leaves the picture as it is and 100 doubles
     * it; the blur radius becomes percentage pixels.
     */
    public void adjust(int percentage) {
        if (filter instanceof q) {
            ((q) filter).setContrast(percentage * 2 / 100f);
        } else if (filter instanceof ab) {
            ((ab) filter).setRadius(percentage);
        }
    }
}
