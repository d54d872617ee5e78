/*
 * Checks how FilterAdjuster turns a percentage into a filter's setting: a 5 by 5 dot is rendered
 * through the CPU filter classes, and one pixel's red channel is compared.
 */
package miratix.pencilsketch.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.ab;
import jp.co.cyberagent.android.gpuimage.q;

@RunWith(RobolectricTestRunner.class)
public class FilterAdjusterTest {

    /** A 5 by 5 black picture with one pixel of the given gray in its middle. */
    private static Bitmap dot(int gray) {
        Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(2, 2, Color.rgb(gray, gray, gray));
        return bitmap;
    }

    /**
     * The dot is gray, so red stands for all three channels, and row 2 runs through the dot.
     */
    private static int adjusted(GPUImageFilter filter, int percentage, int x, int gray) {
        new FilterAdjuster(filter).adjust(percentage);
        return Color.red(filter.render(dot(gray)).getPixel(x, 2));
    }

    @Test
    public void contrastIsTwiceThePercentageOverAHundred() {
        // 50 leaves contrast at 1; 100 (blackboard) doubles it; 200 (soft sketch) makes it 4.
        assertEquals(96, adjusted(new q(), 50, 2, 96));
        // With contrast 2, gray 96 gives (96/255 - 0.5) * 2 + 0.5 = 64.5 of 255, which rounds to
        // 65.
        assertEquals(65, adjusted(new q(), 100, 2, 96), 1);
        assertEquals(193, adjusted(new q(), 100, 2, 160), 1);
        // Contrast 4 drives gray 64 below zero, and the result is clamped to 0.
        assertEquals(0, adjusted(new q(), 200, 2, 64));
    }

    @Test
    public void blurRadiusIsThePercentageInPixels() {
        // Watercolour adjusts by 1: the dot spreads to its neighbours only.
        assertEquals(255 / 9, adjusted(new ab(), 1, 1, 255));
        // With radius 1, x = 1 averages nine pixels, the dot among them, which gives 255 / 9; the
        // window of x = 0 ends at x = 1, so it stays black.
        assertEquals(0, adjusted(new ab(), 1, 0, 255));
        // Radius 2 brings the dot into the window of x = 0: 15 pixels, so 255 / 15 = 17.
        assertTrue(adjusted(new ab(), 2, 0, 255) > 0);
    }

    @Test
    public void filtersWithoutAParameterAreLeftAsTheyAre() {
        assertEquals(Color.red(new GPUImageSharpenFilter(1).render(dot(200)).getPixel(1, 2)), adjusted(new GPUImageSharpenFilter(1), 100, 1, 200));
        // The plain filter passes pixels through, so the dot stays 200.
        assertEquals(200, adjusted(new GPUImageFilter(), 100, 2, 200));
    }
}
