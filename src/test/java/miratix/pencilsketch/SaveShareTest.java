/*
 * Checks saving and sharing. saveSketch renders a sketch, answers the Save dialog with the
 * positive button and idles the looper. The JPEG file, the media scan, the toast and the start of
 * ShareActivity are then checked. Answering no must leave nothing behind, and ShareActivity must
 * show the saved snapshot and share its file. The share button must save and send in one step, and
 * sharedFile unwraps the chooser and checks that the send Intent points at savedFile.
 */
package miratix.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveShareTest extends Screens {

    static File folder() {
        // The folder named SketchDraw at the external storage root, where saved sketches go.
        return new File(Environment.getExternalStorageDirectory(), "SketchDraw");
    }

    /** The effects screen after a sketch, saved through the confirm dialog. */
    MainAct saveSketch() throws Exception {
        MainAct main = openEffects();
        main.findViewById(R.id.b1).performClick();
        // The effect is rendered first, so a sketch is on screen when save is pressed.
        runTasks();
        main.saveButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** The chooser's ACTION_SEND with the saved JPEG as its stream. */
    static Intent sharedFile(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertEquals(Uri.fromFile(MainAct.savedFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void saveWritesTheSketchAsAJpegAndOpensShare() throws Exception {
        MainAct main = saveSketch();
        File saved = MainAct.savedFile;
        assertEquals(folder(), saved.getParentFile());
        // The name is six two-digit groups, joined by dashes within each three with a space
        // between the two threes, and a .jpeg extension.
        assertTrue(saved.getName().matches("\\d\\d-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG is as wide as the captured view, so it is saved unscaled.
        assertEquals(main.findViewById(R.id.RelativeImageViews).getWidth(), jpeg.getWidth());
        assertTrue(MainAct.snapshot.sameAs(MainAct.captureView(main.findViewById(R.id.RelativeImageViews))));
        // JPEG keeps each pixel close, though not exact at sharp edges.
        assertTrue(difference(MainAct.snapshot, jpeg)[1] < 3);
        // The media scanner must have been told about the saved file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertEquals("Sketch Saved in Sketch Draw Folder", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answeringNoSavesNothing() throws Exception {
        MainAct main = openEffects();
        main.saveButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Either the folder is missing or it is empty.
        assertFalse(folder().exists() && folder().list().length > 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareScreenShowsTheSketchAndSharesItsFile() throws Exception {
        MainAct main = saveSketch();
        // Built from the Intent MainAct started, as the real hand-over would be.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView shown = share.findViewById(R.id.finalimage);
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(MainAct.snapshot));
        share.findViewById(R.id.share).performClick();
        sharedFile(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void shareButtonSavesAndOffersTheJpeg() throws Exception {
        MainAct main = openEffects();
        main.findViewById(R.id.b1).performClick();
        runTasks();
        main.shareButton.performClick();
        // Sharing also writes the file into the same folder first.
        assertTrue(MainAct.savedFile.isFile());
        assertEquals(folder(), MainAct.savedFile.getParentFile());
        Intent send = sharedFile(shadowOf(main).getNextStartedActivity());
        // Besides the stream, the send carries a subject and a text that starts with Hi.
        assertEquals("See This Cool Android App", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi,"));
    }
}
