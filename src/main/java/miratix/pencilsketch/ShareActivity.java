/*
 * Shows MainAct.snapshot and, when the share button is pressed, offers MainAct.savedFile through
 * an ACTION_SEND chooser as a file URI of type image/jpg. Both static fields are read as they
 * stand, so MainAct must have saved a sketch before this screen starts.
 */
package miratix.pencilsketch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the sketch MainAct saved last and shares its file.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.finalimage)).setImageBitmap(MainAct.snapshot);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(MainAct.savedFile));
                startActivity(Intent.createChooser(share, "Share Via"));
            }
        });
    }
}
