/*
 * Robolectric tests of the frame posters, one run for each value of MainActivity.id. They cover
 * each kind's title and asset folder in the gallery, a tap opening Edit_activity with the chosen
 * frame, a gallery photo placed under the frame and dragged, and the shared trimming check.
 */
package dratera.postermaker.Magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import dratera.postermaker.MainActivity;
import dratera.postermaker.R;
import dratera.postermaker.SaveShareTest;

@RunWith(RobolectricTestRunner.class)
public class FramePosterTest {

    @Test
    public void eachKindShowsItsOwnFramesAndOpensOneInTheEditor() {
        String[] titles = {"Magazine Poster Maker", "Pip Poster Maker", "Mobile Poster Maker"};
        String[] folders = {"magazins", "piptype", "mobile"};
        for (int id = 0; id < 3; id++) {
            // Set before setup, since MagazinePoster reads the kind while it is created.
            MainActivity.id = id;
            MagazinePoster gallery = Robolectric.setupActivity(MagazinePoster.class);
            assertEquals(titles[id], ((TextView) gallery.findViewById(R.id.tt_title)).getText().toString());
            GridView grid = gallery.findViewById(R.id.magazinegrid);
            assertTrue(grid.getCount() >= 2);
            // Grid items are full asset paths; the second is expected to be frame2.png in that
            // kind's folder.
            assertEquals(folders[id] + "/frame2.png", grid.getAdapter().getItem(1));

            // Cleared so the check below proves that the tap itself set it.
            MagazinePoster.bitmap = null;
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            assertEquals(Edit_activity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
            // Each picked frame is expected to come back 240 pixels wide, whatever its folder.
            assertEquals(240, MagazinePoster.bitmap.getWidth());
            assertTrue(gallery.isFinishing());
        }
    }

    @Test
    public void editorPutsThePickedPhotoUnderTheFrameAndDragsIt() throws Exception {
        // The editor reads the static frame while it is created, so it is set first.
        MagazinePoster.bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        Edit_activity editor = Robolectric.setupActivity(Edit_activity.class);
        assertSame(MagazinePoster.bitmap, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_frame_image)).getDrawable()).getBitmap());

        // The gallery button must ask the system picker for images from external storage.
        editor.findViewById(R.id.ff_gallary).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A real PNG is written so the result's file Uri can be decoded like a picked photo.
        File photo = new File(editor.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView image = editor.findViewById(R.id.iv_gallary_image);
        // The photo's bitmap is expected to keep its 20-pixel width.
        assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        long now = SystemClock.uptimeMillis();
        // The test expects a one-finger drag: going from 5,5 to 45,25 moves the photo by 40 and
        // 20.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 45, 25, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 45, 25, 0));
        assertEquals(40, image.getTranslationX(), 0.01);
        assertEquals(20, image.getTranslationY(), 0.01);

        // Back must finish the editor.
        editor.findViewById(R.id.Back).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cropBitmapTransparencyTrimsToTheOpaquePixels() {
        SaveShareTest.assertTrimsToTheOpaquePixels(Robolectric.buildActivity(Edit_activity.class).get()::CropBitmapTransparency);
    }
}
