/*
 * Drives the crop screen opened by openCrop and checks it through CropPic's own fields. It covers
 * where the selection box starts, how dragging the picture moves and clamps the box, and how the
 * handle resizes it. It also covers what rotate, flip, orientation and back do, and that done
 * stores a bitmap of the area under the box and starts MainAct. Gestures go through drag with
 * pixel offsets, and the static fields checked after done are the ones MainAct reads next.
 */
package miratix.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;

public class CropPicTest extends Screens {

    /**
     * Reads, through Robolectric's shadow, the resource id the view's background drawable was
     * created from, so tests can tell which frame or icon is showing.
     */
    private static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void selectionBoxIsCentredOverThePicture() throws Exception {
        CropPic crop = openCrop();
        View box = crop.stickerLayout;
        // The crop area is wider than high, so the box is half its height wide.
        assertTrue(crop.imageWidth > crop.imageHeight);
        // For a crop area of, say, 400 by 300, the box is 150 wide and sits at left 400/2 - 300/4
        // = 125, centred across; its top is 150 minus half the box height.
        int width = crop.imageHeight / 2;
        assertEquals(width, box.getWidth());
        assertEquals((int) (width * CropPic.aspectRatio), box.getHeight());
        assertEquals(crop.imageWidth / 2 - crop.imageHeight / 4, box.getLeft());
        assertEquals((int) (crop.imageHeight / 2 - width * CropPic.aspectRatio / 2), box.getTop());
        assertEquals(R.drawable.selection, drawableOf(box));
    }

    @Test
    public void draggingTheBoxMovesItAndStopsAtThePictureEdges() throws Exception {
        CropPic crop = openCrop();
        View box = crop.stickerLayout;
        int left = box.getLeft();
        int top = box.getTop();
        drag(crop, crop.pictureView, 30, -20);
        assertEquals(left + 30, box.getLeft());
        assertEquals(top - 20, box.getTop());

        // Offsets far past the edges pin the box at 0,0 here, and against the image view's right
        // and bottom edges below, never outside them.
        drag(crop, crop.pictureView, -500, -500);
        assertEquals(0, box.getLeft());
        assertEquals(0, box.getTop());

        drag(crop, crop.pictureView, 900, 900);
        assertEquals(crop.cropImageView.getWidth(), box.getRight());
        assertEquals(crop.cropImageView.getHeight(), box.getBottom());
    }

    @Test
    public void draggingTheHandleResizesTheBoxDownToItsMinimum() throws Exception {
        CropPic crop = openCrop();
        View box = crop.stickerLayout;
        int left = box.getLeft();
        int width = box.getWidth();
        int height = box.getHeight();
        drag(crop, crop.handlerView, 30, 20);
        assertEquals(left, box.getLeft());
        assertEquals(width + 30, box.getWidth());
        assertEquals(height + 20, box.getHeight());

        // Shrinking past the floor stops at width 100, and the height still follows the width
        // through aspectRatio.
        drag(crop, crop.handlerView, -300, -300);
        assertEquals(100, box.getWidth());
        assertEquals((int) (CropPic.aspectRatio * 100), box.getHeight());
    }

    @Test
    public void rotateTurnsAQuarterAPressAndFlipMirrors() throws Exception {
        CropPic crop = openCrop();
        View rotate = crop.findViewById(R.id.rotate90B);
        for (int turns = 1; turns <= 4; turns++) {
            rotate.performClick();
            // turns % 4 * 90 gives 90, 180, 270, then 0 on the fourth press, so the rotation wraps
            // instead of reaching 360.
            assertEquals(turns % 4 * 90f, crop.cropImageView.getRotation(), 0f);
        }
        crop.findViewById(R.id.flipB).performClick();
        assertEquals(180f, crop.cropImageView.getRotationY(), 0f);
        crop.findViewById(R.id.flipB).performClick();
        assertEquals(0f, crop.cropImageView.getRotationY(), 0f);

        // With the picture turned a quarter, flip sets rotationX rather than rotationY.
        rotate.performClick();
        crop.findViewById(R.id.flipB).performClick();
        assertEquals(180f, crop.cropImageView.getRotationX(), 0f);
    }

    @Test
    public void orientationButtonSwitchesBetweenPortraitAndLandscape() throws Exception {
        CropPic crop = openCrop();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, crop.getRequestedOrientation());
        crop.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, crop.getRequestedOrientation());
        // In landscape the button shows the vertical drawable, and in portrait the horizontal one.
        assertEquals(R.drawable.vertical, drawableOf(crop.orientationButton));
        crop.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, crop.getRequestedOrientation());
        assertEquals(R.drawable.horizontal, drawableOf(crop.orientationButton));
    }

    @Test
    public void backLeavesTheCropScreen() throws Exception {
        CropPic crop = openCrop();
        crop.findViewById(R.id.croplayout).performClick();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void doneCropsThePictureUnderTheBoxAndOpensTheEffects() throws Exception {
        CropPic crop = openCrop();
        drag(crop, crop.pictureView, 20, 10);
        RelativeLayout box = crop.stickerLayout;
        crop.findViewById(R.id.doneB).performClick();

        assertEquals(MainAct.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        // The stored crop size is the crop layout's size, while the cropped bitmap below takes the
        // box's size.
        assertEquals(crop.cropLayout.getWidth(), CropPic.cropWidth);
        assertEquals(crop.cropLayout.getHeight(), CropPic.cropHeight);
        // The picture is shown fitted to the crop area: scaled by m[0] and shifted by m[2], m[5].
        float[] m = new float[9];
        crop.cropImageView.getImageMatrix().getValues(m);
        // The 400 by 300 test picture is scaled by m[0], so 0.75 gives 300 by 225. Subtracting the
        // shifts m[2] and m[5] from the box's position finds the box's place in that bitmap.
        Bitmap shown = Bitmap.createScaledBitmap(picture(), Math.round(400 * m[0]), Math.round(300 * m[0]), true);
        Bitmap underBox = Bitmap.createBitmap(shown, box.getLeft() - Math.round(m[2]), box.getTop() - Math.round(m[5]),
                box.getWidth(), box.getHeight());
        assertEquals(box.getWidth(), CropPic.croppedBitmap.getWidth());
        assertEquals(box.getHeight(), CropPic.croppedBitmap.getHeight());
        assertTrue(difference(underBox, CropPic.croppedBitmap)[0] <= 4);
        // The frame and the handle are back after the capture.
        assertEquals(R.drawable.selection, drawableOf(box));
        assertEquals(View.VISIBLE, crop.handlerView.getVisibility());
    }
}
