package miratix.pencilsketch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, doing the host's part only: launches FirstActivity as the
 * launcher does, answers its gallery pick with the picture named by -Dpicture=FILE, starts the
 * activity the app asks for next and writes the screen it shows to target/screen.png. Not part of
 * the test run; the README gives its command.
 */
public class StartApp extends Screens {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent next = pick(new File(System.getProperty("picture")));
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        runTasks();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Showing " + screen.getSimpleName() + "; screen written to target/screen.png");
    }
}
