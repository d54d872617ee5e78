/*
 * Tests paint mode on the effects screen. openPaint enters it through the paint button and the
 * colour dialog's OK. stroke drags across the topmost layer in RelativePaintView, and capture
 * renders RelativeImageViews so picture and paint are compared together. Brush colour, size and
 * mode are static fields of MainAct that PaintView reads when a stroke starts, so tests set them
 * directly and must put brushSize back. The dialog and panels, each brush type, the size bar,
 * reset and leaving paint mode are covered.
 */
package miratix.pencilsketch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PaintTest extends Screens {

    /** The effects screen in paint mode, with the colour dialog answered by OK. */
    MainAct openPaint() throws Exception {
        MainAct main = openEffects();
        main.findViewById(R.id.bPaintButton).performClick();
        main.okButton.performClick();
        // Runs the posted main-thread work so the new layer is laid out before a test touches it.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    static ViewGroup layers(MainAct main) {
        return (ViewGroup) main.findViewById(R.id.RelativePaintView);
    }

    static Bitmap capture(MainAct main) {
        shadowOf(getMainLooper()).idle();
        return MainAct.captureView(main.findViewById(R.id.RelativeImageViews));
    }

    /** A horizontal stroke of 120 px from the middle of the picture, on the top paint layer. */
    Bitmap stroke(MainAct main) {
        shadowOf(getMainLooper()).idle();
        ViewGroup layers = layers(main);
        // The last child is the newest layer, so it is the one a stroke lands on.
        drag(main, layers.getChildAt(layers.getChildCount() - 1), 120, 0);
        return capture(main);
    }

    static boolean changed(Bitmap before, Bitmap after, int x, int y) {
        return before.getPixel(x, y) != after.getPixel(x, y);
    }

    @Test
    public void paintButtonOpensTheColourDialogAndThePaintPanel() throws Exception {
        MainAct main = openEffects();
        main.findViewById(R.id.bPaintButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Entering paint mode hides the effects panel as INVISIBLE, which keeps its space, and
        // hides the toggle as GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.effectRelativeLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.paintLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, main.resetButton.getVisibility());
        assertEquals(View.GONE, main.toggle.getVisibility());

        // A finger on the top of the colour wheel, moved round to its right side.
        View picker = main.colorPicker;
        float middle = picker.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        // The finger goes down near the top of the wheel at x = middle, then moves and lifts at
        // the right edge, 12 px in, at mid-height.
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, middle, 12, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, picker.getWidth() - 12, middle, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, picker.getWidth() - 12, middle, 0));
        assertNotEquals(-16711936, MainAct.brushColor);
        // brushColor follows the picker's colour as soon as the wheel moves, before OK is pressed.
        assertEquals(main.colorPicker.getColor(), MainAct.brushColor);

        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel adds no layer, so nothing can be drawn.
        assertEquals(0, layers(main).getChildCount());

        main.findViewById(R.id.bPaintButton).performClick();
        main.okButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(layers(main).getChildAt(0) instanceof PaintView);
        assertEquals(R.drawable.brushtype_1_onclick,
                shadowOf(main.findViewById(R.id.brushtype_normal).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aFingerStrokeDrawsInTheBrushColourAndSize() throws Exception {
        MainAct main = openPaint();
        MainAct.brushColor = 0xFFFF0000;
        Bitmap before = capture(main);
        Bitmap after = stroke(main);
        // x = centre + 60 is the middle of the 120 px stroke.
        int x = after.getWidth() / 2 + 60;
        int y = after.getHeight() / 2;
        assertEquals(0xFFFF0000, after.getPixel(x, y));
        // The brush is 40 px wide.
        assertEquals(0xFFFF0000, after.getPixel(x, y + 17));
        // With a 20 px half width, y + 17 lies inside the stroke and y + 24 lies outside it, even
        // with anti-aliased edges.
        assertFalse(changed(before, after, x, y + 24));
    }

    @Test
    public void eachBrushTypeDrawsItsOwnStroke() throws Exception {
        MainAct main = openPaint();
        Bitmap before = capture(main);
        int x = before.getWidth() / 2;
        int y = before.getHeight() / 2;

        main.findViewById(R.id.brushtype_fillGlow).performClick();
        assertEquals(R.drawable.brushtype_2_onclick,
                shadowOf(main.findViewById(R.id.brushtype_fillGlow).getBackground()).getCreatedFromResId());
        Bitmap glow = stroke(main);
        // The glow reaches past the brush's 20 px half width.
        assertTrue(changed(before, glow, x + 60, y + 30));

        // Reset runs between brushes so each check sees only the new stroke.
        main.findViewById(R.id.paintResetButton).performClick();
        main.findViewById(R.id.brushtype_emptyGlow).performClick();
        Bitmap hollow = stroke(main);
        assertTrue(changed(before, hollow, x + 60, y + 30));
        // An OUTER blur leaves the line itself unpainted while colouring the area around it.
        assertFalse(changed(before, hollow, x + 60, y));

        main.findViewById(R.id.paintResetButton).performClick();
        main.findViewById(R.id.brushtype_Dotted).performClick();
        // With size 10, each dash and gap is 2 * (10 + 1) = 22 px, so 110 px holds two and a half
        // 44 px cycles and roughly half of it is painted.
        MainAct.brushSize = 10;
        Bitmap dotted = stroke(main);
        int painted = 0;
        for (int i = 0; i < 110; i++) {
            painted += changed(before, dotted, x + i, y) ? 1 : 0;
        }
        // Dashes with gaps between them.
        assertTrue(painted > 20 && painted < 90);
        // brushSize is static, so it is set back to 40 for the plain stroke's 20 px half-width
        // checks.
        MainAct.brushSize = 40;

        main.findViewById(R.id.paintResetButton).performClick();
        main.findViewById(R.id.brushtype_normal).performClick();
        assertEquals(R.drawable.brushtype_1_onclick,
                shadowOf(main.findViewById(R.id.brushtype_normal).getBackground()).getCreatedFromResId());
        Bitmap plain = stroke(main);
        assertTrue(changed(before, plain, x + 60, y));
        assertFalse(changed(before, plain, x + 60, y + 30));
    }

    @Test
    public void lowerSeekBarSetsTheSizeOfTheNextStroke() throws Exception {
        MainAct main = openPaint();
        int count = layers(main).getChildCount();
        drag(main, main.lowerSeekBar, -200, 0);
        // brushSize takes the bar's progress directly, and the change adds a new layer.
        assertEquals(main.lowerSeekBar.getProgress(), MainAct.brushSize);
        assertTrue(MainAct.brushSize < 10);
        assertEquals(count + 1, layers(main).getChildCount());

        Bitmap before = capture(main);
        Bitmap after = stroke(main);
        int x = after.getWidth() / 2 + 60;
        int y = after.getHeight() / 2;
        assertTrue(changed(before, after, x, y));
        // Below size 10 the half width is under 5 px, so y + 8 stays untouched.
        assertFalse(changed(before, after, x, y + 8));
    }

    @Test
    public void resetClearsTheDrawing() throws Exception {
        MainAct main = openPaint();
        Bitmap before = capture(main);
        assertFalse(before.sameAs(stroke(main)));
        main.findViewById(R.id.paintResetButton).performClick();
        shadowOf(getMainLooper()).idle();
        // After reset, the capture matches the pre-stroke bitmap exactly.
        assertTrue(before.sameAs(capture(main)));
    }

    private static void assertPaintModeLeft(MainAct main) {
        assertFalse(MainAct.paintMode);
        assertEquals(View.GONE, main.findViewById(R.id.paintLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.effectRelativeLayout).getVisibility());
        assertEquals(View.VISIBLE, main.toggle.getVisibility());
        assertEquals(View.GONE, main.resetButton.getVisibility());
    }

    @Test
    public void backButtonAndBackKeyLeavePaintMode() throws Exception {
        MainAct main = openPaint();
        main.paintBackButton.performClick();
        assertPaintModeLeft(main);
        Bitmap before = capture(main);
        // Outside paint mode PaintView returns false on touches, so the drag leaves the capture
        // unchanged.
        assertTrue(before.sameAs(stroke(main)));

        main.findViewById(R.id.bPaintButton).performClick();
        main.okButton.performClick();
        // Pressing back in paint mode leaves the mode instead of closing the screen.
        main.onBackPressed();
        assertPaintModeLeft(main);
        assertFalse(main.isFinishing());
    }
}
