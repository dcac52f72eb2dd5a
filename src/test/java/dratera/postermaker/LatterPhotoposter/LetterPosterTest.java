/*
 * Robolectric tests of the letter poster: the PhotoPoster keyboard turning keys into tiles and
 * handing text and a snapshot to PeoplePoster_Edit, the editor's toggles, frame strip and colour
 * picker, Brushstyles.scaleBitmap's two modes, and the editor's trimming through the shared
 * SaveShareTest check.
 */
package dratera.postermaker.LatterPhotoposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dratera.postermaker.HorizontalListView;
import dratera.postermaker.R;
import dratera.postermaker.SaveShareTest;

@RunWith(RobolectricTestRunner.class)
public class LetterPosterTest {

    @Test
    public void keysWriteTilesAndDoneOpensTheEditor() {
        PhotoPoster keyboard = Robolectric.setupActivity(PhotoPoster.class);
        LinearLayout tiles = keyboard.findViewById(R.id.containerAlphabets);

        // Done with no tiles must warn with the toast and start nothing.
        keyboard.findViewById(R.id.iv_done).performClick();
        assertEquals(keyboard.getString(R.string.enter_some_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(keyboard).getNextStartedActivity());
        // Erasing when there are no tiles is expected to leave zero, not fail.
        keyboard.findViewById(R.id.text_erase).performClick();
        assertEquals(0, tiles.getChildCount());

        // Five keys, the space among them, each add one tile.
        for (int key : new int[]{R.id.text_h, R.id.text_i, R.id.button_space, R.id.text_questionmark, R.id.text_and}) {
            keyboard.findViewById(key).performClick();
        }
        assertEquals(5, tiles.getChildCount());
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.custom_message).getVisibility());
        keyboard.findViewById(R.id.text_erase).performClick();
        // Erase drops only the last tile, the ampersand, leaving the question mark fourth, whose
        // view id is its drawable's resource id.
        assertEquals(4, tiles.getChildCount());
        assertEquals(R.drawable.questionmark, tiles.getChildAt(3).getId());

        // Runs queued main-thread work so the tiles have their laid-out size before Done copies
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        keyboard.findViewById(R.id.iv_done).performClick();
        Intent editor = shadowOf(keyboard).getNextStartedActivity();
        assertEquals(PeoplePoster_Edit.class.getName(), editor.getComponent().getClassName());
        assertEquals("HI ?", editor.getStringExtra("name"));
        // PhotoPoster.b is the static snapshot the editor reads, and it is expected to match the
        // size of the tile row.
        assertEquals(tiles.getWidth(), PhotoPoster.b.getWidth());
        assertEquals(tiles.getHeight(), PhotoPoster.b.getHeight());
    }

    @Test
    public void editorShowsTilesOnAChevronOrPickedColour() throws Exception {
        // Set before setup because the editor reads the static bitmap while it is created.
        PhotoPoster.b = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        PeoplePoster_Edit editor = Robolectric.setupActivity(PeoplePoster_Edit.class);
        ImageView frame = editor.findViewById(R.id.frame_image);
        assertSame(PhotoPoster.b, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap());

        View tools = editor.findViewById(R.id.ll_list);
        // The same button toggles the tools: the first click shows them, the second hides them.
        editor.findViewById(R.id.image_Visi_gone).performClick();
        assertEquals(View.VISIBLE, tools.getVisibility());
        editor.findViewById(R.id.image_Visi_gone).performClick();
        assertEquals(View.GONE, tools.getVisibility());
        editor.findViewById(R.id.ff_frame).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_framelist).getVisibility());

        HorizontalListView strip = editor.findViewById(R.id.hl_frame);
        assertTrue(strip.getCount() >= 2);
        // Item 1 is expected to be chevron/chevron2.png; only the top-left pixel is compared with
        // the asset decoded directly.
        strip.performItemClick(strip.getChildAt(0), 1, 1);
        Bitmap chevron = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        Bitmap asset = BitmapFactory.decodeStream(editor.getAssets().open("chevron/chevron2.png"));
        assertEquals(asset.getPixel(0, 0), chevron.getPixel(0, 0));

        // Confirming the picker with its starting colour is expected to drop the chevron bitmap
        // and paint the frame's background white.
        editor.findViewById(R.id.colorpicker).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((BitmapDrawable) frame.getDrawable()).getBitmap());
        assertEquals(Color.WHITE, ((ColorDrawable) frame.getBackground()).getColor());
    }

    @Test
    public void scaleBitmapCropFillsTheBoxAndFitKeepsTheAspectRatio() {
        // Red, green, green, blue quarters from left to right.
        Bitmap src = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.GREEN);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 100; x++) {
                src.setPixel(x, y, Color.RED);
                src.setPixel(x + 300, y, Color.BLUE);
            }
        }
        // For CROP the test expects the green middle of the source: filling 100 by 100 from 400 by
        // 200 means scaling by 0.5 to 200 by 100 and keeping the centre 100 columns, source x 100
        // to 300.
        Bitmap crop = Brushstyles.scaleBitmap(src, 100, 100, Brushstyles.FitMode.CROP);
        assertEquals(100, crop.getWidth());
        assertEquals(100, crop.getHeight());
        assertEquals(Color.GREEN, crop.getPixel(2, 50));
        assertEquals(Color.GREEN, crop.getPixel(97, 50));

        // For FIT, scaling by the smaller ratio, 0.25, maps the red quarter to x 0 to 24 and the
        // blue one to x 75 to 99.
        Bitmap fit = Brushstyles.scaleBitmap(src, 100, 100, Brushstyles.FitMode.FIT);
        assertEquals(100, fit.getWidth());
        assertEquals(50, fit.getHeight());
        assertEquals(Color.RED, fit.getPixel(2, 25));
        assertEquals(Color.BLUE, fit.getPixel(97, 25));
    }

    @Test
    public void cropBitmapTransparencyTrimsToTheOpaquePixels() {
        // buildActivity(...).get() gives an instance without running onCreate; the method
        // reference is all the shared check needs.
        SaveShareTest.assertTrimsToTheOpaquePixels(Robolectric.buildActivity(PeoplePoster_Edit.class).get()::CropBitmapTransparency);
    }
}
