/*
 * Runs a poster editor: a photo inside fl_main, covered by a frame image that is either an asset
 * from the "chevron" folder or a solid picked color, plus stickers and text bitmaps added on top.
 * Stickers and text come back from other activities through their static fields and are placed as
 * StickerImageView children, whose ids are kept in stickerviewId so removeBorder can hide every
 * sticker's controls. Saving hides those controls, renders fl_main to a bitmap trimmed of
 * transparent edges, writes it as a JPEG and passes the bitmap and path to ShareActivity through
 * Glob. Two interstitial ad clients are created in onCreate, and the AdClient one also follows the
 * activity lifecycle.
 */
package dratera.postermaker.LatterPhotoposter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import dratera.postermaker.Adapters.FrameAdapter;
import dratera.postermaker.Demotextsticker.DemoStickerView;
import dratera.postermaker.Demotextsticker.StickerImageView;
import dratera.postermaker.Glob;
import dratera.postermaker.HorizontalListView;
import dratera.postermaker.MyTouch.MultiTouchListener;
import dratera.postermaker.R;
import dratera.postermaker.ShareActivity;
import dratera.postermaker.TextSticker.Stickermain_activity;
import dratera.postermaker.TextSticker.TextActivity;

/**
 * All toolbar buttons share this activity as their click listener and are told apart by view id in
 * onClick.
 */
public class PeoplePoster_Edit extends AppCompatActivity implements View.OnClickListener {

    /**
     * Horizontal strip of frame thumbnails, fed by frameAdapter from frameList.
     */
    private HorizontalListView hl_frame;
    private ImageView image_Visi_gone, ff_frame, colorpicker,save
            , ff_sticker, ff_text;
    private Bitmap bitmap;
    private LinearLayout parent_drawing_screen, ll_framelist;
    /**
     * Holds only the most recently added sticker or text view; earlier ones are reached through
     * stickerviewId.
     */
    private StickerImageView sticker;
    private ImageView image, frame_image;

    //popup
    private LinearLayout ll_list;
    private FrameAdapter frameAdapter;
    /**
     * Asset paths of the form "folder/file", indexed by the same position the frame strip reports
     * on click.
     */
    private ArrayList<String> frameList;
    private FrameLayout fl_main;
    private String frameName;

    ProgressDialog progressDialog;

    /**
     * Last id generated for a sticker or text view; the full set lives in stickerviewId.
     */
    private int view_id;
    private static final int REQ_TEXT = 100;
    private static final int REQ_STICKER = 2;
    /**
     * Ids of every sticker and text view added to fl_main, in order of creation; removeBorder
     * looks each one up again.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();
    /**
     * Request code passed with the storage permission request in the save branch.
     */
    private int MY_REQUEST_CODE = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_poster__edit);
        // hide status bar from activity
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The AdMob ad must be assigned before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();
        bind();
        // createAdClientInterstitial assigns interstitial, so it has to run before load() on the
        // next line.
        createAdClientInterstitial();
        interstitial.load();
    }

    /**
     * Looks up the views and attaches their listeners; listframe has to run before the adapter is
     * built because it fills frameList.
     */
    private void bind() {

        save = findViewById(R.id.save);
        save.setOnClickListener(this);

        fl_main = findViewById(R.id.fl_main);
        // Tapping an empty part of the poster hides the controls of every sticker.
        fl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeBorder();
            }
        });
        parent_drawing_screen = findViewById(R.id.parent_drawing_screen);

        image = findViewById(R.id.image);
        image.setImageBitmap(PhotoPoster.b);
        image.setOnTouchListener(new MultiTouchListener());

        frame_image = findViewById(R.id.frame_image);


        image_Visi_gone = findViewById(R.id.image_Visi_gone);
        image_Visi_gone.setOnClickListener(this);


        ll_list = findViewById(R.id.ll_list);
        ll_framelist = findViewById(R.id.ll_framelist);

        colorpicker = findViewById(R.id.colorpicker);
        colorpicker.setOnClickListener(this);

        ff_frame = findViewById(R.id.ff_frame);
        ff_frame.setOnClickListener(this);


        hl_frame = findViewById(R.id.hl_frame);
        listframe("chevron");
        frameAdapter = new FrameAdapter(frameList, this);
        hl_frame.setAdapter(frameAdapter);


        hl_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears any color chosen in colorPickerDialog; that dialog in turn clears the
                // image, so a color and an asset frame replace each other.
                frame_image.setBackgroundColor(Color.TRANSPARENT);

                AssetManager asset = getAssets();
                try {
                    // The asset is opened by its relative path; if opening fails, the stack trace
                    // is printed and the previous frame stays on screen.
                    InputStream is = asset.open(frameList.get(position));
                    Bitmap b = BitmapFactory.decodeStream(is);
                    is.close();
                    frame_image.setImageBitmap(b);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        ff_sticker = findViewById(R.id.ff_sticker);
        ff_sticker.setOnClickListener(this);

        ff_text = findViewById(R.id.ff_text);
        ff_text.setOnClickListener(this);
    }


    /**
     * Both animations are built on every click, though only the panel toggles and the sticker and
     * text branches use them.
     */
    @Override
    public void onClick(View v) {

        // Slides a view up from 200 px below its place over one second and keeps it at its end
        // position.
        Animation animFromBottom = new TranslateAnimation(0, 0, 200, 0);
        animFromBottom.setDuration(1000); // duration - one second
        animFromBottom.setFillAfter(true);

        Animation animToBottom = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        switch (v.getId()) {


            case R.id.image_Visi_gone:

                // Each tap flips the panel between shown and hidden, animating it in or out to
                // match.
                if (ll_list.getVisibility() == View.GONE) {
                    ll_list.startAnimation(animFromBottom);
                    ll_list.setVisibility(View.VISIBLE);
                } else {
                    ll_list.startAnimation(animToBottom);
                    ll_list.setVisibility(View.GONE);
                }
                break;

            case R.id.ff_frame:

                if (ll_framelist.getVisibility() == View.GONE) {
                    ll_framelist.startAnimation(animFromBottom);
                    ll_framelist.setVisibility(View.VISIBLE);
                } else {
                    ll_framelist.startAnimation(animToBottom);
                    ll_framelist.setVisibility(View.GONE);
                }

                break;

            case R.id.colorpicker:

                colorPickerDialog();

                break;

            case R.id.save:


                // From API 23 the storage permission is checked at run time; without it this
                // branch only requests it and saves nothing on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                            .PERMISSION_GRANTED) {

                        // Hiding the controls first keeps sticker handles out of the captured
                        // bitmap.
                        removeBorder();

                        create_Save_Image();
                    } else {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                                .PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_REQUEST_CODE);
                        }
                    }
                } else {

                    removeBorder();
                    create_Save_Image();
                }

                break;

            case R.id.ff_sticker:
                // Controls are hidden and the frame strip closed before the sticker picker opens;
                // the picked sticker is added in onActivityResult under REQ_STICKER.
                removeBorder();

                ll_framelist.startAnimation(animToBottom);
                ll_framelist.setVisibility(View.GONE);

                Intent stic = new Intent(this, Stickermain_activity.class);
                startActivityForResult(stic, REQ_STICKER);

                break;


            case R.id.ff_text:

                // Same flow as stickers, but the text editor's result is handled under REQ_TEXT.
                removeBorder();

                ll_framelist.startAnimation(animToBottom);
                ll_framelist.setVisibility(View.GONE);

                Intent t = new Intent(this, TextActivity.class);
                startActivityForResult(t, REQ_TEXT);

                break;
        }
    }


    /**
     * A new list is created on each call, so the clear() right after has nothing to remove. A
     * missing or empty folder leaves the list empty, and an IOException leaves it holding whatever
     * was added before the failure.
     */
    private void listframe(String folderName) {


        frameList = new ArrayList<>();
        frameList.clear();
        AssetManager asset = getResources().getAssets();
        try {
            String[] files = asset.list(folderName);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    frameList.add(folderName + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a flower color wheel with density 12, starting at the white color resource. Only the
     * positive button acts: it removes the frame image and paints the frame view's background in
     * the chosen color. Live selection and cancel do nothing.
     */
    private void colorPickerDialog() {


        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(getResources().getColor(R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })

                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        frame_image.setImageBitmap(null);
                        frame_image.setBackgroundColor(selectedColor);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }


    /**
     * Only RESULT_OK is handled; the new bitmap is not read from the result Intent but from a
     * static field of the activity that just finished.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {


            switch (requestCode) {

                case REQ_TEXT:
                    addtext();
                    break;

                case REQ_STICKER:
                    addsticker();
                    break;
            }
        }
    }


    /**
     * Creates a sticker view from Stickermain_activity.stickerbitmap, gives it a random
     * non-negative id, records that id, and adds the view on top of fl_main.
     */
    private void addsticker() {
        sticker = new StickerImageView(PeoplePoster_Edit.this, onTouchSticker);

        Bitmap b = Stickermain_activity.stickerbitmap;

        sticker.setImageBitmap(b);

        view_id = new Random().nextInt();
        // The subtraction negates the value: -7 - (-14) = 7. For Integer.MIN_VALUE the doubling
        // wraps to 0, so the id stays negative.
        if (view_id < 0) {
            view_id = view_id - view_id * 2;
        }
        sticker.setId(view_id);
        stickerviewId.add(view_id);

        // A click shows this sticker's controls again after removeBorder has hidden them.
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        fl_main.addView(sticker);
    }

    /**
     * Passed to each sticker view; when a sticker reports a touch, controls are hidden on every
     * registered sticker.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };


    /**
     * Same steps as addsticker, but the bitmap comes from TextActivity.finalBitmapText.
     */
    private void addtext() {


        sticker = new StickerImageView(this, onTouchSticker);


        Bitmap b = TextActivity.finalBitmapText;
        sticker.setImageBitmap(b);

        view_id = new Random().nextInt();
        if (view_id < 0) {
            view_id = view_id - view_id * 2;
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
     * Ids whose view is no longer found give null, which fails the instanceof check and is
     * skipped.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = fl_main.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) ((StickerImageView) view).setControlItemsHidden(true);
        }
    }

    /**
     * Draws the view at its current laid-out size onto an ARGB_8888 bitmap, then trims transparent
     * borders. Bitmap.createBitmap throws if the view's width or height is 0.
     */
    private Bitmap getMainFrameBitmap(View mainFrame) {
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(),
                mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        mainFrame.draw(c);
        return CropBitmapTransparency(bitmap);
    }

    /**
     * Scans every pixel and tracks the bounding box of those with non-zero alpha. Example: if only
     * (2,3) and (5,7) are visible, the crop starts at (2,3) and is (5-2)+1 = 4 wide and (7-3)+1 =
     * 5 high. If no pixel is visible, maxX stays -1, below minX, and null is returned.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // The color int is ARGB, so alpha is in the top 8 bits; the mask is needed because
                // >> copies the sign bit.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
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
            return null; // Bitmap is entirely transparent
        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    private void create_Save_Image() {
        Log.v("TAG", "saveImageInCache is called");
        // Kept in Glob for ShareActivity. If it is null, or the file cannot be written, a toast
        // says so and the editor stays open.
        Glob.finalEditedBitmapImage = getMainFrameBitmap(fl_main);

        if (!saveImage(Glob.finalEditedBitmapImage)) {
            Toast.makeText(this, R.string.poster_not_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        // The share screen starts first, the AdClient ad is shown only if already loaded, and
        // finish() removes the editor so going back does not return here.
        startActivity(new Intent(PeoplePoster_Edit.this, ShareActivity.class));
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
        }

        finish();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to <external
     * storage>/<Glob.app_name>/yyyyMMdd_HHmmss.jpeg and returns whether writing succeeded. Two
     * saves within the same second share a name, and the second overwrites the first.
     */
    private boolean saveImage(Bitmap bitmap) {

        Log.v("TAG", "saveImageInCache is called");
        File sdcard = Environment.getExternalStorageDirectory();
        File file = new File(sdcard.getAbsolutePath() + "/" + Glob.app_name);
        file.mkdirs();


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String photoFile = dateFormat.format(date) + ".jpeg";

        File newFile = new File(file, photoFile);

        String filename = sdcard.getAbsolutePath() + "/" + Glob.app_name + "/" + photoFile;
        // Set before writing, so ShareActivity has a path even if the media scan has not finished.
        Glob.savedPath = sdcard.getAbsolutePath() + "/" + Glob.app_name + "/" + photoFile;


        Log.e("cache uri=", filename);

        // The stream is closed by try-with-resources; a null bitmap or any write error ends in the
        // catch block and returns false.
        try (OutputStream fOut = new FileOutputStream(newFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                return false;
            }
            fOut.flush();
            fOut.close();

            // Broadcasts a media-scan request for the new file so gallery apps can find it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filename))));


            // The scan finishes asynchronously. onScanCompleted may replace Glob.savedPath and set
            // Glob.savedUri after ShareActivity has already started.
            MediaScannerConnection.scanFile(this,
                    new String[]{Glob.savedPath},
                    null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {


                        }

                        public void onScanCompleted(String path, Uri uri) {
                            Glob.savedPath = path;
                            Glob.savedUri = uri;
                        }
                    });
            // Returns as soon as the file is written, without waiting for the scan callback.
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //implemt all admob ad

    private InterstitialAd mInterstitialAdMob;

    // admob ad
    private InterstitialAd createAdmobInterstitial() {
        // Each time the ad is closed, a new one is requested so a fresh ad is ready for the next
        // show.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadAdmobAd();

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        return interstitialAd;
    }

    /**
     * Requires mInterstitialAdMob to be assigned, as onCreate does just before the first call.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    @SuppressWarnings("unused")
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the editor directly; nothing is saved on this path.
        finish();
    }


    private AdClientInterstitial interstitial;

    /**
     * Assigns interstitial and configures it with the placement key from resources, the
     * interstitial ad type, a 30-second refresh interval and a custom parameter map. Its listener
     * only logs each ad event.
     */
    public void createAdClientInterstitial() {

        interstitial = new AdClientInterstitial(this);

        HashMap<ParamsType, Object> config = new HashMap<ParamsType, Object>();
        config.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));//Required
        config.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        config.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
        // optionals
        config.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        config.put(ParamsType.TEXT_ALIGN, "center");
        config.put(ParamsType.REFRESH_INTERVAL, 30); // refresh interval
        Map<String, Object> customParams = new HashMap<String, Object>();
        customParams.put("param", "1234");
        config.put(ParamsType.CUSTOM, customParams);
        interstitial.setConfiguration(config);
        interstitial.addClientAdListener(new ClientAdListener() {
            @Override
            public void onReceivedAd(AbstractAdClientView abstractAdViewer) {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView abstractAdViewer) {
                Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
            }

            @Override
            public void onClickedAd(AbstractAdClientView abstractAdViewer) {
                Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView abstractAdViewer, String url) {
                // A loading callback does not mean the ad is ready, so isAdLoaded is checked and
                // both outcomes are logged.
                if (interstitial.isAdLoaded()) {
                    Log.d("TestApp", "--> Ad loaded (interstitial).");

                } else {
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");

                }
            }

            @Override
            public void onClosedAd(AbstractAdClientView abstractAdViewer) {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the ad client; the null check covers any call before
        // createAdClientInterstitial has run.
        if (interstitial != null) {
            interstitial.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (interstitial != null) {
            interstitial.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad client is destroyed together with the activity so it is not kept past its
        // lifetime.
        super.onDestroy();
        if (interstitial != null) {
            interstitial.destroy();
        }
    }
}
