/*
 * Lets the user pick a poster frame image from the app's assets and hands the decoded picture to
 * the editing screen. onCreate wires the views through bind(), which picks an asset folder and
 * title from MainActivity.id, fills frameList with asset paths and gives them to the grid adapter.
 * Tapping a cell decodes that asset into the static bitmap field, starts Edit_activity, shows the
 * interstitial if one has loaded, and closes this screen. The interstitial is built and loaded
 * once in onCreate, then paused, resumed and destroyed along with the activity.
 */
package dratera.postermaker.Magazine;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dratera.postermaker.Adapters.FrameAdapter1;
import dratera.postermaker.MainActivity;
import dratera.postermaker.R;

public class MagazinePoster extends AppCompatActivity {

    private ArrayList<String> frameList;
    /**
     * Public and static so the chosen frame outlives this activity's finish(); it holds only the
     * most recently tapped image.
     */
    public static Bitmap bitmap;
    private FrameAdapter1 frameAdapter;
    private ImageView Back;
    private GridView magazinegrid;
    private TextView tt_title;
    private AdClientInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_poster);

        bind();

        createAdClientInterstitial();
        // Must follow createAdClientInterstitial(), which creates the interstitial; calling load()
        // first would throw a NullPointerException.
        interstitial.load();




    }

    private void bind() {

        Back=findViewById(R.id.Back);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tt_title = findViewById(R.id.tt_title);

        magazinegrid=findViewById(R.id.magazinegrid);

        // The three checks are independent; an id other than 0, 1 or 2 leaves frameList null and
        // the grid without an adapter, so no cells appear and no click can reach the listener.
        if (MainActivity.id==0){
            listframe("magazins");
            tt_title.setText("Magazine Poster Maker");
            frameAdapter = new FrameAdapter1(frameList, MagazinePoster.this);
            magazinegrid.setAdapter(frameAdapter);
        }

        if (MainActivity.id==1){
            listframe("piptype");
            tt_title.setText("Pip Poster Maker");
            frameAdapter = new FrameAdapter1(frameList, MagazinePoster.this);
            magazinegrid.setAdapter(frameAdapter);
        }

        if (MainActivity.id==2){
            listframe("mobile");
            tt_title.setText("Mobile Poster Maker");
            frameAdapter = new FrameAdapter1(frameList, MagazinePoster.this);
            magazinegrid.setAdapter(frameAdapter);
        }


        // The clicked position indexes frameList directly, which lines up with the cells because
        // the adapter was built from that same list.
        magazinegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assetManager = getAssets();
                InputStream istream = null;

                try {
                    // Paths are relative to the assets root, as built by listframe; decodeStream
                    // returns null for a file it cannot decode, and that null is stored unchanged.
                    istream = assetManager.open(frameList.get(position));
                    bitmap = BitmapFactory.decodeStream(istream);
                    istream.close();
                    // The editor is started first, the ad is shown only if it has already loaded,
                    // and finish() then removes this picker so Back from the editor does not
                    // return here.
                    startActivity(new Intent(MagazinePoster.this,Edit_activity.class));
                    if(interstitial != null  && interstitial.isAdLoaded()){
                        interstitial.show();
                    }
                    finish();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Rebuilds frameList from every entry directly under folderName, prefixing each with the
     * folder so it can go straight to AssetManager.open; a folder "mobile" holding "a.png" yields
     * "mobile/a.png". If listing throws, the list stays empty.
     */
    private void listframe(String folderName) {
        frameList = new ArrayList<>();
        frameList.clear();
        AssetManager asset = getResources().getAssets();
        try {
            String[] files = asset.list(folderName);
            if (files != null) {
                for (int i = 0; i < files.length; i++)
                    frameList.add(folderName + "/" + files[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }






    /**
     * Back closes the picker the same way as the Back image.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds the interstitial and its ParamsType-keyed configuration; the placement key comes from
     * a string resource, and the configuration must be set before load() is called in onCreate.
     */
    public void createAdClientInterstitial() {
        interstitial = new AdClientInterstitial(this);

        Map<ParamsType, Object> configuration = new HashMap<ParamsType, Object>();

        configuration.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
        configuration.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        configuration.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");//WEB Sever Url
        configuration.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        configuration.put(ParamsType.TEXT_ALIGN, "center");
        configuration.put(ParamsType.REFRESH_INTERVAL, 30);
        Map<String, Object> custom = new HashMap<String, Object>();
        custom.put("param", "1234");
        configuration.put(ParamsType.CUSTOM, custom);
        interstitial.setConfiguration(configuration);

        // Every callback only writes to the log under the tag TestApp and changes no state, so
        // whether the ad shows depends solely on isAdLoaded() at the moment of the tap.
        interstitial.addClientAdListener(new ClientAdListener() {

            @Override
            public void onReceivedAd(AbstractAdClientView abstractAdViewer) {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView abstractAdViewer, String url) {
                if(interstitial.isAdLoaded()){
                    Log.d("TestApp", "--> Ad loaded (interstitial).");
                }else{
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");
                }
            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView abstractAdViewer) {
                Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
            }

            @Override
            public void onClosedAd(AbstractAdClientView abstractAdViewer) {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");
            }

            @Override
            public void onClickedAd(AbstractAdClientView abstractAdViewer) {
                Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to the ad so its work pauses, resumes and is released
        // together with this screen.
        if(interstitial != null){
            interstitial.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(interstitial != null){
            interstitial.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(interstitial != null){
            interstitial.destroy();
        }
    }

}
