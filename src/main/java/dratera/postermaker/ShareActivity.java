/*
 * Shows the poster bitmap left in Glob and, on Share, offers the saved file to other apps through
 * the system chooser as an image/jpeg ACTION_SEND.
 */
package dratera.postermaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the poster just saved and shares its JPEG.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.iv_final)).setImageBitmap(Glob.finalEditedBitmapImage);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The media scanner's content Uri is preferred; until it arrives, a file Uri is
                // built from the saved path.
                share.putExtra(Intent.EXTRA_STREAM, Glob.savedUri != null ? Glob.savedUri : Uri.fromFile(new File(Glob.savedPath)));
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
