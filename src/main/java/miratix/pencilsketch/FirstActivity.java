/*
 * Lets the user pick a gallery image and hands it to the crop screen. The button starts a pick
 * request, and onActivityResult decodes the returned content into the static selectedBitmap.
 * CropPic is started only once that field holds a bitmap. The picture travels through that shared
 * field, not through the Intent, so it must be set before CropPic starts.
 */
package miratix.pencilsketch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;

/**
 * The launcher: picks a photo from the gallery and hands it to the crop screen.
 */
public class FirstActivity extends Activity {
    static final int PICK_IMAGE = 1;
    /**
     * The picked photo, read by CropPic.
     */
    static Bitmap selectedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        findViewById(R.id.GallaryStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no returned Intent, leaves the screen as it is.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            selectedBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decodeStream yields null for content it cannot decode, so the user is asked to pick
        // again.
        if (selectedBitmap == null) {
            Toast.makeText(getApplicationContext(), "Try Again!", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(getApplicationContext(), CropPic.class));
    }
}
