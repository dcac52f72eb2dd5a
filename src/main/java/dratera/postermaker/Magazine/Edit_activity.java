/*
 * Builds a poster in fl_main from a frame image, a gallery photo, and any number of sticker and
 * text images, then saves it as a JPEG and opens the share screen. Picks come back through
 * onActivityResult, and sticker and text bitmaps are read from static fields of the activities
 * that made them. Each added sticker gets a random id stored in stickerviewId, so removeBorder can
 * hide every sticker's handles before a capture or a new pick. Saving renders fl_main, trims
 * transparent edges, writes the file under the app folder in external storage, records its path in
 * Glob and asks the media scanner to index it. An interstitial ad is loaded at start and reloaded
 * each time one closes.
 */
package dratera.postermaker.Magazine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import dratera.postermaker.Demotextsticker.DemoStickerView;
import dratera.postermaker.Demotextsticker.StickerImageView;
import dratera.postermaker.Glob;
import dratera.postermaker.MyTouch.MultiTouchListener;
import dratera.postermaker.R;
import dratera.postermaker.ShareActivity;
import dratera.postermaker.TextSticker.Stickermain_activity;
import dratera.postermaker.TextSticker.TextActivity;

public class Edit_activity extends AppCompatActivity implements View.OnClickListener{

    private ImageView Back,ff_gallary,ff_sticker,ff_text,save;
    private FrameLayout fl_main;

    private StickerImageView sticker;
    /**
     * Ids of every sticker and text view added so far. removeBorder finds views only through these
     * ids, so a sticker added without recording its id would keep its handles in the saved image.
     */
    ArrayList<Integer> stickerviewId=new ArrayList<>();

    private ImageView iv_frame_image;
    private ImageView iv_gallary_image;
    private Uri selectedImage;
    /**
     * REQ_GALLERY, REQ_STICKER and REQ_TEXT must stay distinct, because onActivityResult tells the
     * three results apart only by these values.
     */
    private static final int REQ_GALLERY=1;

    private int view_id;
    private Bitmap bitmap;

    private static final int REQ_STICKER = 2;


    private InterstitialAd mInterstitialAdMob;

    /**
     * Request code passed with the storage permission prompt started by save.
     */
    private int MY_REQUEST_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_activity);

        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();
        bind();

    }

    private void bind()
    {
        Back = findViewById(R.id.Back);
        Back.setOnClickListener(this);

        fl_main = findViewById(R.id.fl_main);
        fl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeBorder();
            }
        });

        iv_gallary_image = findViewById(R.id.iv_gallary_image);

        iv_frame_image = findViewById(R.id.iv_frame_image);
        // The frame image is read from MagazinePoster's static bitmap field when the screen is
        // built.
        iv_frame_image.setImageBitmap(MagazinePoster.bitmap);

        ff_gallary = findViewById(R.id.ff_gallary);
        ff_gallary.setOnClickListener(this);

        ff_sticker = findViewById(R.id.ff_sticker);
        ff_sticker.setOnClickListener(this);

        ff_text = findViewById(R.id.ff_text);
        ff_text.setOnClickListener(this);

        save = findViewById(R.id.save);
        save.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.Back:
                finish();
                break;
            case R.id.ff_gallary:
                openGallery();
                break;

            case R.id.ff_sticker:
                // Hides every sticker's handles before leaving for the sticker picker.
                removeBorder();
                startActivityForResult(new Intent(Edit_activity.this,Stickermain_activity.class),REQ_STICKER);
                break;

            case R.id.ff_text:
                removeBorder();
                startActivityForResult(new Intent(Edit_activity.this, TextActivity.class),REQ_TEXT);
                break;

            case R.id.save:

                // From API 23 on, storage writes need a runtime grant. If it is missing, this tap
                // only asks for it and writes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {

                        // Handles are hidden before capture so they don't appear in the saved
                        // bitmap.
                        removeBorder();
                        create_Save_Image();

                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {

                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, MY_REQUEST_CODE);
                    }
                }
                else {
                    removeBorder();
                    create_Save_Image();
                }

                break;
        }
    }

    /**
     * Passed to each StickerImageView. Touching any sticker hides the handles on all of them,
     * while the click listener set in addsticker and addtext shows the clicked one's again.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker=new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };
    private static final int REQ_TEXT = 100;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick adds nothing.
        if(resultCode== Activity.RESULT_OK)
        {
            if (requestCode==REQ_STICKER)
            {
                addsticker();
            }

            else if (requestCode == REQ_TEXT) {
                addtext();
            }

            // Sticker and text results were handled above; this switch covers only the gallery
            // pick.
            switch (requestCode){
                case REQ_GALLERY:

                    // The picked image's content URI is opened and decoded at full size, and the
                    // stream closes when the try block ends.
                    selectedImage = data.getData();
                    try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                        Bitmap debitmap=BitmapFactory.decodeStream(in);
                        iv_gallary_image.setImageBitmap(debitmap);

                        // Each gallery pick attaches a fresh MultiTouchListener to the photo view.
                        iv_gallary_image.setOnTouchListener(new MultiTouchListener());

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    private void openGallery(){

        // Picks from the external images collection; the result returns to onActivityResult under
        // REQ_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,REQ_GALLERY);

    }

    private void addsticker(){

        sticker = new StickerImageView(Edit_activity.this, onTouchSticker);

        // Reads the bitmap left in Stickermain_activity's static field. This method runs only
        // after that activity returns RESULT_OK.
        Bitmap bitmap1 = Stickermain_activity.stickerbitmap;

        sticker.setImageBitmap(bitmap1);

        Random random = new Random();
        // nextInt can be negative, and x - 2x equals -x, so -7 becomes -7 + 14 = 7.
        view_id = random.nextInt();
        if (view_id < 0) {
            view_id = view_id - 2 * view_id;
        }
        sticker.setId(view_id);
        stickerviewId.add(view_id);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        // The sticker goes on top of every earlier child of fl_main.
        fl_main.addView(sticker);
    }

    private void addtext(){

        sticker = new StickerImageView(Edit_activity.this, onTouchSticker);

        // Same steps as addsticker, except the image is the rendered text from TextActivity's
        // static field.
        Bitmap bitmap1 = TextActivity.finalBitmapText;

        sticker.setImageBitmap(bitmap1);

        Random random = new Random();
        view_id = random.nextInt();
        if (view_id < 0) {
            view_id = view_id - 2 * view_id;
        }
        sticker.setId(view_id);
        stickerviewId.add(view_id);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        fl_main.addView(sticker);
    }

    /**
     * Looks each recorded id up inside fl_main. Ids that find no view, or a view that is not a
     * StickerImageView, fail the instanceof check and are skipped.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = fl_main.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Capture, write, then open the share screen. finish() keeps Back on the share screen from
     * returning to the editor. When nothing is written, a toast says so and the editor stays.
     */
    private void create_Save_Image() {

        // The trimmed capture is stored in Glob.finalEditedBitmapImage before the write, whether
        // or not the write then succeeds.
        Log.v("TAG","saveImageInCache is called");
        Glob.finalEditedBitmapImage = getMainFrameBitmap(fl_main);
        if (!saveImage(Glob.finalEditedBitmapImage)) {
            Toast.makeText(this, R.string.poster_not_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(Edit_activity.this,ShareActivity.class));
        finish();
    }

    private boolean saveImage(Bitmap bitmap) {

        Log.v("TAG","saveImageInCache is called");
        // get date
        Date curDate = new Date();
        // Names the file by the current time to the second. Two saves within one second share a
        // name, and the later write replaces the earlier file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = formatter.format(curDate) + ".jpeg";

        // Files go into a folder named by Glob.app_name at the root of external storage. If the
        // folder can't be created, opening the stream throws and the method returns false.
        File external_Dir = Environment.getExternalStorageDirectory();

        File appDir = new File(external_Dir.getAbsolutePath() + "/" + Glob.app_name);

        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File mypath = new File(appDir, fileName);

        String filePath = external_Dir.getAbsolutePath() + "/" + Glob.app_name + "/" + fileName;

        // Set before writing. When the scan completes later, its callback replaces this with the
        // scanner's path and also sets Glob.savedUri.
        Glob.savedPath = external_Dir.getAbsolutePath() + "/" + Glob.app_name + "/" + fileName;

        Log.e("cache uri=", filePath);

        try (OutputStream out = new FileOutputStream(mypath))

        {
            // An all-transparent capture makes CropBitmapTransparency return null, so compress
            // throws here. The catch below turns that into false, just as it does for I/O errors.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            out.flush();
            out.close();

            // Requests two scans: the broadcast and a MediaScannerConnection scan, and only the
            // connection reports back the content URI.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
            MediaScannerConnection.scanFile(Edit_activity.this,
                    new String[]{Glob.savedPath}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Glob.savedPath = path;
                            Glob.savedUri = uri;
                        }
                    });
            // Returns true as soon as the file is written, before the scan callback runs.
            // Glob.savedUri may not yet point to this file when the share screen opens.
            return true;

        } catch (Exception e)

        {
            e.printStackTrace();
        }
        return false;
    }

    private Bitmap getMainFrameBitmap(View v){
        // Renders fl_main at its current on-screen size, which must be positive in both dimensions
        // for createBitmap to succeed.
        Bitmap b1 = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888 );
        Canvas c = new Canvas(b1);
        v.draw(c);
        return CropBitmapTransparency( b1 );

    }

    /**
     * Crops to the bounding box of pixels with any alpha. In a 4x3 bitmap whose only visible
     * pixels are (1,1) and (2,2), minX=1, maxX=2, minY=1 and maxY=2, giving a 2x2 crop at (1,1).
     * If no pixel is visible, maxX stays -1 and the method returns null.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // The top byte of the ARGB int is alpha. getPixel is called once per pixel, so the
                // scan makes width × height calls.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {

                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null;
        return Bitmap.createBitmap(sourceBitmap, minX, minY,
                (maxX - minX) + 1, (maxY - minY) + 1);
    }

    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitialAdmob = new InterstitialAd(this);
        interstitialAdmob.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        // Only onAdClosed acts: it loads the next ad so one is ready for a later show.
        interstitialAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });

        return interstitialAdmob;
    }

    private void loadAdmobAd() {
        AdRequest adRequest =
                new AdRequest.Builder().
                        build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // Shows the ad only once it has finished loading; otherwise the call does nothing.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
