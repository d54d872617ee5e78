/*
 * Checks the effects screen. Opening it shows the crop scaled to outputSize and prepares gray
 * bases, and each effect button renders into the preview under a progress dialog. render presses a
 * button, runs the queued tasks and checks the dialog and the selected background. Results are
 * judged by channel means, by whether every pixel is gray, and by differ against other renders.
 * The seek bars, the list toggle and back are covered too, and a relaunch with no stored crop must
 * close.
 */
package miratix.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EffectsTest extends Screens {

    /**
     * Fails with a ClassCastException if the preview holds anything but a BitmapDrawable.
     */
    static Bitmap preview(MainAct main) {
        return ((BitmapDrawable) main.previewView.getDrawable()).getBitmap();
    }

    /** Presses an effect button; the dialog shows while its task runs and the button is selected. */
    Bitmap render(MainAct main, int button, int selected) {
        main.findViewById(button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog must be up before runTasks and gone after it, so the effect is rendered by a
        // queued task and the dialog is dismissed once that task has run.
        assertTrue(progress.isShowing());
        runTasks();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(selected, shadowOf(main.findViewById(button).getBackground()).getCreatedFromResId());
        return preview(main);
    }

    /** Mean of each channel: red, green, blue. */
    static int[] mean(Bitmap bitmap) {
        // The sums are long because an int overflows once 255 times the pixel count passes 2^31 -
        // 1, which is about 8.4 million pixels.
        long[] sum = new long[3];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                sum[0] += Color.red(p);
                sum[1] += Color.green(p);
                sum[2] += Color.blue(p);
            }
        }
        int n = bitmap.getWidth() * bitmap.getHeight();
        // Integer division truncates each mean; an empty bitmap makes n zero, and the long
        // division then throws ArithmeticException.
        return new int[]{(int) (sum[0] / n), (int) (sum[1] / n), (int) (sum[2] / n)};
    }

    static boolean differ(Bitmap a, Bitmap b) {
        // Over 8 counts as different, while the same-picture checks elsewhere allow at most 1 to
        // 4.
        return difference(a, b)[0] > 8;
    }

    /** The bitmap drawn through Android's own zero-saturation colour matrix. */
    static Bitmap grayOf(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into a weighted gray, so the result is the platform's own
        // grayscale to compare against.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /** Whether every pixel has equal red, green and blue. */
    static boolean isGray(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Stops at the first pixel with unequal channels; a bitmap with no pixels counts
                // as gray.
                if (Color.red(p) != Color.green(p) || Color.green(p) != Color.blue(p)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void openingShowsTheCropAndPreparesTheBases() throws Exception {
        MainAct main = openEffects();
        // Scaled to outputSize so it can be compared with the preview at the same size.
        Bitmap crop = Bitmap.createScaledBitmap(CropPic.croppedBitmap, main.outputSize.x, main.outputSize.y, true);
        assertTrue(difference(crop, preview(main))[0] <= 1);
        assertTrue(isGray(main.colorBitmap));
        // colorBitmap is the grayscale of the crop within a tolerance of 2, despite its name.
        assertTrue(difference(grayOf(crop), main.colorBitmap)[0] <= 2);
        assertTrue(isGray(main.sketchBase));
        assertEquals(Color.BLACK, main.processedBitmap.getPixel(10, 10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no crop stored, as after the process was restarted, the screen closes.
        CropPic.croppedBitmap = null;
        // Built fresh with croppedBitmap now null, the screen must be finishing once its tasks
        // have run.
        MainAct empty = Robolectric.buildActivity(MainAct.class).setup().get();
        runTasks();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void sketchLightensThePictureIntoStrokes() throws Exception {
        MainAct main = openEffects();
        Bitmap sketch = render(main, R.id.b1, R.drawable.sketch_s);
        int[] before = mean(main.colorBitmap);
        int[] after = mean(sketch);
        // The sum of the channel means must rise by more than 60: a base mean of 100 in each
        // channel (300) needs the sketch above 360.
        assertTrue(after[0] + after[1] + after[2] > before[0] + before[1] + before[2] + 60);
    }

    @Test
    public void blackAndWhiteListWorksInGrayAndColourListInColour() throws Exception {
        MainAct main = openEffects();
        Bitmap gray = render(main, R.id.b1, R.drawable.sketch_s);
        main.toggle.performClick();
        Bitmap colour = render(main, R.id.bColorSketchSharp, R.drawable.pencil2_s);
        assertTrue(isGray(gray));
        assertFalse(isGray(colour));
        assertTrue(differ(gray, colour));
    }

    @Test
    public void hardPencilSharpensThePicture() throws Exception {
        MainAct main = openEffects();
        Bitmap sketch = render(main, R.id.b1, R.drawable.sketch_s);
        Bitmap hard = render(main, R.id.bPencil_Hard, R.drawable.hard_s);
        // Selecting another effect puts b1 back to its unselected drawable, so only the pressed
        // button shows as selected.
        assertEquals(R.drawable.sketch, shadowOf(main.findViewById(R.id.b1).getBackground()).getCreatedFromResId());
        assertTrue(differ(hard, MainAct.originalBitmap));
        assertTrue(differ(hard, sketch));
    }

    @Test
    public void texturedPencilLaysItsTextureOver() throws Exception {
        MainAct main = openEffects();
        // Texture 0 is red, texture 1 green.
        int[] red = mean(render(main, R.id.bfinePencil, R.drawable.fine));
        int[] green = mean(render(main, R.id.bpencilzig_zag, R.drawable.jickjack_s));
        // Red must lead green by over 40 for texture 0, and green must lead red by the same for
        // texture 1.
        assertTrue(red[0] > red[1] + 40);
        assertTrue(green[1] > green[0] + 40);
    }

    @Test
    public void watercolourBlursUnderItsTexture() throws Exception {
        MainAct main = openEffects();
        Bitmap water = render(main, R.id.bColorWaterAzulado, R.drawable.effect1_s);
        int[] blue = mean(water);
        assertTrue(blue[2] > blue[0] + 40);
        assertTrue(differ(water, main.colorBitmap));
    }

    @Test
    public void blackboardOverlaysTheGrayOnTheColours() throws Exception {
        MainAct main = openEffects();
        Bitmap board = render(main, R.id.bBlackBoard, R.drawable.blackboard_s);
        assertTrue(differ(board, main.colorBitmap));
        // The board must differ both from the gray base and from a plain sketch rendered
        // afterwards.
        assertTrue(differ(board, render(main, R.id.b1, R.drawable.sketch_s)));
    }

    @Test
    public void oilPaintSnapsColoursToTheGray() throws Exception {
        MainAct main = openEffects();
        Bitmap oil = render(main, R.id.bColorOilPaint, R.drawable.oilpaint_color_s);
        assertTrue(differ(oil, MainAct.originalBitmap));
        assertFalse(isGray(oil));
        assertTrue(isGray(render(main, R.id.bOilPaint, R.drawable.oilpaint_s)));

        // A channel rounded up past 255, or a zero under a black gray, stays within its channel.
        Bitmap gray = Bitmap.createBitmap(new int[]{Color.rgb(150, 150, 150), Color.BLACK}, 2, 1, Bitmap.Config.ARGB_8888);
        Bitmap colour = Bitmap.createBitmap(new int[]{Color.rgb(250, 200, 20), Color.BLACK}, 2, 1, Bitmap.Config.ARGB_8888);
        Bitmap snapped = main.blendSnapToStep(gray, colour);
        assertEquals(Color.rgb(255, 150, 0), snapped.getPixel(0, 0));
        assertEquals(Color.BLACK, snapped.getPixel(1, 0));
    }

    @Test
    public void releasingASeekBarReRendersWithTheNewValue() throws Exception {
        MainAct main = openEffects();
        Bitmap first = render(main, R.id.b1, R.drawable.sketch_s);
        // Dragging the upper bar 120 px left brings its progress below 40. The release alone
        // triggers a re-render, which runTasks completes.
        drag(main, main.upperSeekBar, -120, 0);
        runTasks();
        Bitmap weaker = preview(main);
        assertTrue(main.upperSeekBar.getProgress() < 40);
        assertTrue(differ(first, weaker));

        drag(main, main.lowerSeekBar, 100, 0);
        runTasks();
        // Moving the lower bar right changes the render again, starting from the weakened one.
        assertTrue(main.lowerSeekBar.getProgress() > 30);
        assertTrue(differ(weaker, preview(main)));
    }

    @Test
    public void toggleSwitchesBetweenTheTwoLists() throws Exception {
        MainAct main = openEffects();
        main.toggle.performClick();
        // The colour list is VISIBLE while the black list is GONE, and a second press reverses
        // both.
        assertEquals(View.VISIBLE, main.colorLayout.getVisibility());
        assertEquals(View.GONE, main.blackLayout.getVisibility());
        main.toggle.performClick();
        assertEquals(View.GONE, main.colorLayout.getVisibility());
        assertEquals(View.VISIBLE, main.blackLayout.getVisibility());
    }

    @Test
    public void backLeavesTheEffects() throws Exception {
        MainAct main = openEffects();
        main.backButton.performClick();
        assertTrue(main.isFinishing());
    }
}
