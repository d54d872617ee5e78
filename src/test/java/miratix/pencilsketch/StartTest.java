/*
 * Follows a picked picture from the launcher screen to the crop screen, and checks that the pick
 * leads to CropPic and that the crop screen holds the picture's exact pixels.
 */
package miratix.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends Screens {

    @Test
    public void pickedPictureOpensTheCropScreenShowingIt() throws Exception {
        Intent next = pick(pictureFile());
        assertEquals(CropPic.class.getName(), next.getComponent().getClassName());
        // PNG is lossless, so the decoded pick must equal the generated picture pixel for pixel.
        assertTrue(FirstActivity.selectedBitmap.sameAs(picture()));

        CropPic crop = Robolectric.buildActivity(CropPic.class, next).setup().get();
        // Lets work queued on the paused executor and the main looper finish before the crop view
        // is read.
        runTasks();
        Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.cropImage)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(picture()));
        assertTrue(crop.stickerLayout.getWidth() > 0);
    }
}
