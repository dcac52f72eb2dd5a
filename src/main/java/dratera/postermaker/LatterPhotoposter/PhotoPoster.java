/*
 * Lets the user spell a word by tapping letter and symbol keys. Each tap appends one character to
 * typedText and a matching glyph image to a horizontal strip, which then scrolls to its end. Erase
 * removes the last glyph and the last character together, so the text length tracks the strip's
 * child count. On done, a non-empty word is uppercased and the strip is rendered into the static
 * bitmap b. The word then goes as the "name" extra to PeoplePoster_Edit.
 */
package dratera.postermaker.LatterPhotoposter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import dratera.postermaker.R;

public class PhotoPoster extends AppCompatActivity {


    private ImageView Back,iv_done;
    private HorizontalScrollView horizontalScrollViewPreview;
    private LinearLayout containerAlphabets;
    /**
     * Shared by every glyph ImageView made in getdrawableimage. It is a square of the
     * texture_view_size dimension with 5-pixel margins, built once in bind().
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Holds the latest rendering of the glyph strip, written by takeScreenShot just before the
     * next screen starts. Being static, it outlives this activity instance.
     */
    public static Bitmap b;

    /**
     * Plain-text mirror of the strip: one character per child of containerAlphabets, which the
     * erase branch relies on.
     */
    private String typedText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_poster);
        // Hides the status bar while the user types.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bind();
    }

    private void bind()
    {
        Back = findViewById(R.id.Back);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_done = findViewById(R.id.iv_done);
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDone();
            }
        });

        horizontalScrollViewPreview = findViewById(R.id.horizontalScrollViewPreview);
        containerAlphabets = findViewById(R.id.containerAlphabets);

        // getDimension returns pixels as a float, and the cast truncates, so 48.6 becomes 48.
        int sizeSymbolImage = (int) getResources().getDimension(R.dimen.texture_view_size);
        layoutParams = new LinearLayout.LayoutParams(sizeSymbolImage, sizeSymbolImage);
        layoutParams.setMargins(5, 5, 5, 5);
        // Starts with the info card shown and the message hidden; the first key tap swaps them.
        findViewById(R.id.custom_message).setVisibility(View.GONE);
        findViewById(R.id.custom_info_card).setVisibility(View.VISIBLE);
    }

    /**
     * Each key maps to exactly one character and one drawable. A new key needs both, or erase
     * would cut typedText by the wrong length.
     */
    public void onClick(View view) {

        // Every call swaps the info card for the message view, including erase and ids that match
        // no case.
        findViewById(R.id.custom_message).setVisibility(View.VISIBLE);
        findViewById(R.id.custom_info_card).setVisibility(View.GONE);

        switch (view.getId()) {
            case R.id.text_erase:
                int sizeOfContainerOfAlphabets = containerAlphabets.getChildCount();
                if (sizeOfContainerOfAlphabets > 0) {
                    containerAlphabets.removeViewAt(containerAlphabets.getChildCount() - 1);
                    // The child count taken before removal equals the old text length. With 3
                    // glyphs, removeViewAt(2) drops the last image and substring(0, 2) drops the
                    // last character.
                    typedText = typedText.substring(0, sizeOfContainerOfAlphabets - 1);
                }
                break;

            case R.id.text_a:
                typedText += "A";
                getdrawableimage(R.drawable.aa);
                break;

            case R.id.text_b:
                typedText += "B";
                getdrawableimage(R.drawable.bb);
                break;

            case R.id.text_c:
                typedText += "C";
                getdrawableimage(R.drawable.cc);
                break;

            case R.id.text_d:
                typedText += "D";
                getdrawableimage(R.drawable.dd);
                break;

            case R.id.text_e:
                typedText += "E";
                getdrawableimage(R.drawable.ee);
                break;

            case R.id.text_f:
                typedText += "F";
                getdrawableimage(R.drawable.ff);
                break;

            case R.id.text_g:
                typedText += "G";
                getdrawableimage(R.drawable.gg);
                break;

            case R.id.text_h:
                typedText += "H";
                getdrawableimage(R.drawable.hh);
                break;

            case R.id.text_i:
                typedText += "I";
                getdrawableimage(R.drawable.ii);
                break;

            case R.id.text_j:
                typedText += "J";
                getdrawableimage(R.drawable.jj);
                break;

            case R.id.text_k:
                typedText += "K";
                getdrawableimage(R.drawable.kk);
                break;

            case R.id.text_l:
                typedText += "L";
                getdrawableimage(R.drawable.ll);
                break;

            case R.id.text_m:
                typedText += "M";
                getdrawableimage(R.drawable.mm);
                break;

            case R.id.text_n:
                typedText += "N";
                getdrawableimage(R.drawable.nn);
                break;

            case R.id.text_o:
                typedText += "O";
                getdrawableimage(R.drawable.oo);
                break;

            case R.id.text_p:
                typedText += "P";
                getdrawableimage(R.drawable.pp);
                break;

            case R.id.text_q:
                typedText += "Q";
                getdrawableimage(R.drawable.qq);
                break;

            case R.id.text_r:
                typedText += "R";
                getdrawableimage(R.drawable.rr);
                break;

            case R.id.text_s:
                typedText += "S";
                getdrawableimage(R.drawable.ss);
                break;

            case R.id.text_t:
                typedText += "T";
                getdrawableimage(R.drawable.tt);
                break;

            case R.id.text_u:
                typedText += "U";
                getdrawableimage(R.drawable.uu);
                break;

            case R.id.text_v:
                typedText += "V";
                getdrawableimage(R.drawable.vv);
                break;

            case R.id.text_w:
                typedText += "W";
                getdrawableimage(R.drawable.ww);
                break;

            case R.id.text_x:
                typedText += "X";
                getdrawableimage(R.drawable.xx);
                break;

            case R.id.text_y:
                typedText += "Y";
                getdrawableimage(R.drawable.yy);
                break;

            case R.id.text_z:
                typedText += "Z";
                getdrawableimage(R.drawable.zz);
                break;

            case R.id.text_and:
                typedText += "&";
                getdrawableimage(R.drawable.and);
                break;

            case R.id.text_close :
                typedText += ")";
                getdrawableimage(R.drawable.close_c);
                break;

            case R.id.text_doller :
                typedText += "$";
                getdrawableimage(R.drawable.doller);
                break;

            case R.id.text_equal :
                typedText += "=";
                getdrawableimage(R.drawable.equal);
                break;

            case R.id.text_ex :
                typedText += "!";
                getdrawableimage(R.drawable.ec);
                break;

            case R.id.text_mod :
                typedText += "%";
                getdrawableimage(R.drawable.mod);
                break;

            case R.id.text_open :
                typedText += "(";
                getdrawableimage(R.drawable.open);
                break;

            case R.id.text_plus :
                typedText += "+";
                getdrawableimage(R.drawable.plus);
                break;

            case R.id.text_questionmark :
                typedText += "?";
                getdrawableimage(R.drawable.questionmark);
                break;

            // Space also gets a glyph image, so the strip and the character count stay in step.
            case R.id.button_space :
                typedText += " ";
                getdrawableimage(R.drawable.space);
                break;
        }

    }

    /**
     * Appends one glyph at the right end of the strip, sized by the shared params and using the
     * drawable id as its view id.
     */
    private void getdrawableimage(int drawable_id) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(drawable_id);
        // Typing the same letter twice gives several children the same id.
        imageView.setId(drawable_id);
        containerAlphabets.addView(imageView);
        // Posting defers the scroll until after the layout pass that addView triggers, so the
        // scroll range already includes the new glyph.
        horizontalScrollViewPreview.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewPreview.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    public void onDone() {
        // An empty word, whether nothing was typed or everything was erased, only shows a toast
        // and stays on this screen.
        if (TextUtils.isEmpty(typedText)) {

            Toast.makeText(this, getString(R.string.enter_some_text), Toast.LENGTH_LONG).show();

        }
        else{

            typedText = typedText.toUpperCase();
            // Runs before startActivity, so b already holds this word's picture when the next
            // screen is launched.
            takeScreenShot();

            Intent intent = new Intent(PhotoPoster.this, PeoplePoster_Edit.class);
            // The word travels as an extra, while its picture travels through the static field b.
            intent.putExtra("name", typedText);
            startActivity(intent);
        }


    }

    private Bitmap takeScreenShot() {

        // Measures the scroll view's content child rather than the scroll view, so the bitmap is
        // sized to the whole strip, including glyphs scrolled out of sight.
        int totalHeight = horizontalScrollViewPreview.getChildAt(0).getHeight();
        int totalWidth = horizontalScrollViewPreview.getChildAt(0).getWidth();

        b = getBitmapFromView(horizontalScrollViewPreview, totalHeight, totalWidth);

        return b;
    }

    public Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {

        // A new ARGB_8888 bitmap starts fully transparent. Width and height must both be positive,
        // or createBitmap throws IllegalArgumentException.
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The view's background is painted first so the glyphs land on top; with no background the
        // pixels stay transparent.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);

        return returnedBitmap;
    }
}
