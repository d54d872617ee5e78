package miratix.pencilsketch;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Walks the app as a user does: the launcher, the gallery pick (answered with a picture the test
 * writes), the crop screen and the effects screen. AsyncTask work waits on a paused executor until
 * runTasks() lets it and the main looper run out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PausedExecutorService executor;

    @Before
    public void pauseTasks() {
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        CropPic.orientationCount = 0;
        CropPic.croppedBitmap = null;
        MainAct.paintMode = false;
        MainAct.brushSize = 1;
        MainAct.snapshot = null;
        MainAct.savedFile = null;
    }

    @After
    public void resumeTasks() {
        ShadowPausedAsyncTask.overrideExecutor(null);
        executor.shutdown();
    }

    void runTasks() {
        do {
            shadowOf(getMainLooper()).idle();
        } while (executor.runAll() > 0);
        shadowOf(getMainLooper()).idle();
    }

    /** A finger put on the middle of the view, moved by dx, dy in steps, and lifted. */
    void drag(Activity activity, View view, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 4; step++) {
            touch(activity, down, MotionEvent.ACTION_MOVE, x + dx * step / 4f, y + dy * step / 4f);
        }
        touch(activity, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private void touch(Activity activity, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(getMainLooper()).idle();
    }

    /** The largest and the mean difference of a channel between two bitmaps of one size. */
    static double[] difference(Bitmap a, Bitmap b) {
        int max = 0;
        long sum = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                for (int shift = 0; shift <= 16; shift += 8) {
                    int d = Math.abs((p >> shift & 255) - (q >> shift & 255));
                    max = Math.max(max, d);
                    sum += d;
                }
            }
        }
        return new double[]{max, sum / (3.0 * a.getWidth() * a.getHeight())};
    }

    /** A 400 by 300 picture: a horizontal red ramp over a vertical blue ramp, so each place differs. */
    static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                bitmap.setPixel(x, y, Color.rgb(x * 255 / 399, 128, y * 255 / 299));
            }
        }
        return bitmap;
    }

    File pictureFile() throws Exception {
        File file = folder.newFile("picture.png");
        FileOutputStream out = new FileOutputStream(file);
        picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Launches FirstActivity as the launcher does and answers its pick request with the file. */
    static Intent pick(File file) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("miratix.pencilsketch", "miratix.pencilsketch.FirstActivity");
        Activity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        first.findViewById(R.id.GallaryStart).performClick();
        ShadowActivity shadow = shadowOf(first);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next = shadow.getNextStartedActivity();
        // The pick request is listed as started too; it is answered above.
        shadow.getNextStartedActivity();
        return next;
    }

    CropPic openCrop() throws Exception {
        CropPic crop = Robolectric.buildActivity(CropPic.class, pick(pictureFile())).setup().get();
        runTasks();
        return crop;
    }

    /** Crops with the box where the crop screen puts it and opens the effects screen. */
    MainAct openEffects() throws Exception {
        CropPic crop = openCrop();
        crop.findViewById(R.id.doneB).performClick();
        MainAct main = Robolectric.buildActivity(MainAct.class, shadowOf(crop).getNextStartedActivity()).setup().get();
        runTasks();
        return main;
    }
}
