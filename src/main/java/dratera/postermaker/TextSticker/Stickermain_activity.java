/*
 * Lists every file under assets/stickers as a full asset path and shows them through FrameAdapter1
 * in the frame gallery's grid. On a tap it decodes the chosen file at full size, fits it with
 * Brushstyles and hands it back through the static field.
 */
package dratera.postermaker.TextSticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import dratera.postermaker.Adapters.FrameAdapter1;
import dratera.postermaker.LatterPhotoposter.Brushstyles;
import dratera.postermaker.LatterPhotoposter.Constants;
import dratera.postermaker.R;

/**
 * Sticker picker: a grid of the pictures in assets/stickers. A tap leaves the picture, fitted into
 * Constants.width by Constants.height, in stickerbitmap and returns RESULT_OK.
 */
public class Stickermain_activity extends AppCompatActivity {

    /**
     * Static so the calling editor can read it after RESULT_OK; it keeps the last pick until
     * another replaces it.
     */
    public static Bitmap stickerbitmap;
    private final ArrayList<String> stickerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame gallery's screen: Back, a title and a grid.
        setContentView(R.layout.activity_magazine_poster);
        ((TextView) findViewById(R.id.tt_title)).setText("Stickers");
        findViewById(R.id.Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try {
            for (String file : getAssets().list("stickers")) {
                // The folder prefix is needed because the adapter and AssetManager.open both take
                // paths from the assets root.
                stickerList.add("stickers/" + file);
            }
        } catch (IOException e) {
            // If listing fails the grid is simply left empty.
            e.printStackTrace();
        }
        GridView grid = findViewById(R.id.magazinegrid);
        grid.setAdapter(new FrameAdapter1(stickerList, this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try (InputStream is = getAssets().open(stickerList.get(position))) {
                    // FIT keeps the aspect ratio inside the box, e.g. 400 by 200 into 100 by 100
                    // gives 100 by 50.
                    stickerbitmap = Brushstyles.scaleBitmap(BitmapFactory.decodeStream(is),
                            Constants.width, Constants.height, Brushstyles.FitMode.FIT);
                    setResult(RESULT_OK);
                    finish();
                } catch (IOException e) {
                    // On a read failure the picker stays open and no result is set.
                    e.printStackTrace();
                }
            }
        });
    }
}
