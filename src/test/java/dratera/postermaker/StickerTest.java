/*
 * Drives both poster editors under Robolectric through the sticker flows: picking an image
 * sticker, typing a text sticker, and touching stickers to select, drag, pinch, turn and delete
 * them. Each test repeats its steps for every class in EDITORS, so both editors must share the
 * same view ids and sticker layout. The editor's started intent is read back, the picker or text
 * activity is built from it by hand, and its result is fed to the editor with receiveResult. The
 * sticker bitmap reaches the editor through static fields (Stickermain_activity.stickerbitmap,
 * TextActivity.finalBitmapText), not through the result intent, so those fields carry over between
 * loop rounds and tests.
 */
package dratera.postermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dratera.postermaker.Demotextsticker.StickerImageView;
import dratera.postermaker.LatterPhotoposter.PeoplePoster_Edit;
import dratera.postermaker.Magazine.Edit_activity;
import dratera.postermaker.TextSticker.Stickermain_activity;
import dratera.postermaker.TextSticker.TextActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * Adding an editor here means it must also have fl_main, ff_sticker and ff_text, and stickers
     * whose children 0, 1 and 2 are the image and two controls.
     */
    static final Class<?>[] EDITORS = {PeoplePoster_Edit.class, Edit_activity.class};

    @Test
    public void pickedStickersAreAddedInBothEditors() {
        for (Class<?> type : EDITORS) {
            // asSubclass turns the Class<?> into a Class<? extends Activity> for setupActivity,
            // which runs the activity up to resumed.
            Activity editor = (Activity) Robolectric.setupActivity(type.asSubclass(Activity.class));
            ViewGroup poster = editor.findViewById(R.id.fl_main);
            int before = poster.getChildCount();
            for (int i = 0; i < 2; i++) {
                editor.findViewById(R.id.ff_sticker).performClick();
                // Robolectric records the started intent without launching anything, so the picker
                // is built from it on the next line.
                Intent pick = shadowOf(editor).getNextStartedActivity();
                Stickermain_activity picker = Robolectric.buildActivity(Stickermain_activity.class, pick).setup().get();
                GridView grid = picker.findViewById(R.id.magazinegrid);
                // Item i, so the two rounds pick different grid entries, 0 then 1.
                grid.performItemClick(grid.getChildAt(i), i, i);
                assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
                assertTrue(picker.isFinishing());
                // The result data is null; the editor must take the picked image from the static
                // field.
                shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
            }
            assertEquals(before + 2, poster.getChildCount());
            // Index before + 1 is the second, newest sticker, so its image must be the bitmap
            // picked last.
            StickerImageView sticker = (StickerImageView) poster.getChildAt(before + 1);
            assertSame(Stickermain_activity.stickerbitmap, bitmapOf(sticker.getChildAt(0)));
            // The 128 x 128 sticker is fitted into Constants' 256 x 256 box.
            assertEquals(256, Stickermain_activity.stickerbitmap.getHeight());
        }
        // Back must finish the picker with RESULT_CANCELED.
        Stickermain_activity picker = Robolectric.setupActivity(Stickermain_activity.class);
        picker.findViewById(R.id.Back).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void typedTextIsAddedAsAStickerInBothEditors() {
        for (Class<?> type : EDITORS) {
            Activity editor = (Activity) Robolectric.setupActivity(type.asSubclass(Activity.class));
            editor.findViewById(R.id.ff_text).performClick();
            Intent write = shadowOf(editor).getNextStartedActivity();
            TextActivity text = Robolectric.buildActivity(TextActivity.class, write).setup().get();
            text.findViewById(R.id.done).performClick();
            // With the field empty, Done only shows a toast and keeps the activity open.
            assertEquals(text.getString(R.string.enter_some_text), ShadowToast.getTextOfLatestToast());
            assertFalse(text.isFinishing());

            ((EditText) text.findViewById(R.id.et_text)).setText("Sale");
            text.findViewById(R.id.done).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
            Bitmap words = TextActivity.finalBitmapText;
            assertTrue(words.getWidth() > words.getHeight());
            // Shifting the ARGB int right by 24 leaves its alpha, so 0 means the corner around the
            // text is transparent.
            assertEquals(0, words.getPixel(0, 0) >>> 24);

            ViewGroup poster = editor.findViewById(R.id.fl_main);
            shadowOf(editor).receiveResult(write, Activity.RESULT_OK, null);
            StickerImageView sticker = (StickerImageView) poster.getChildAt(poster.getChildCount() - 1);
            assertSame(words, bitmapOf(sticker.getChildAt(0)));
            // A second result adds a second text sticker; the clicks then select the first one and
            // check that its child 2 control shows.
            shadowOf(editor).receiveResult(write, Activity.RESULT_OK, null);
            poster.performClick();
            sticker.performClick();
            assertEquals(View.VISIBLE, sticker.getChildAt(2).getVisibility());
        }
    }

    @Test
    public void stickersShowTheirOwnControlsMoveAndDelete() {
        // Setting the static bitmap directly lets the picker be skipped: its started intent is
        // answered at once below.
        Stickermain_activity.stickerbitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (Class<?> type : EDITORS) {
            Activity editor = (Activity) Robolectric.setupActivity(type.asSubclass(Activity.class));
            ViewGroup poster = editor.findViewById(R.id.fl_main);
            for (int i = 0; i < 2; i++) {
                editor.findViewById(R.id.ff_sticker).performClick();
                shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
            }
            ViewGroup older = (ViewGroup) poster.getChildAt(poster.getChildCount() - 2);
            ViewGroup newest = (ViewGroup) poster.getChildAt(poster.getChildCount() - 1);
            // Child 2 is the delete control, as the click on it further down proves.
            View olderDelete = older.getChildAt(2);

            // A tap on the poster hides the controls of every sticker.
            poster.performClick();
            assertEquals(View.INVISIBLE, olderDelete.getVisibility());
            assertEquals(View.INVISIBLE, newest.getChildAt(1).getVisibility());
            // Down and up at the same point count as a tap, selecting older and hiding newest's
            // controls.
            touch(older, MotionEvent.ACTION_DOWN, 100, 100);
            touch(older, MotionEvent.ACTION_UP, 100, 100);
            assertEquals(View.VISIBLE, olderDelete.getVisibility());
            assertEquals(View.VISIBLE, older.getChildAt(1).getVisibility());
            assertEquals(View.INVISIBLE, newest.getChildAt(2).getVisibility());

            touch(older, MotionEvent.ACTION_DOWN, 100, 100);
            // Moving from (100, 100) to (130, 90) must shift older by the same (30, -10), and a
            // drag hides its controls.
            touch(older, MotionEvent.ACTION_MOVE, 130, 90);
            touch(older, MotionEvent.ACTION_UP, 130, 90);
            assertEquals(30, older.getTranslationX(), 0.01);
            assertEquals(-10, older.getTranslationY(), 0.01);
            assertEquals(View.INVISIBLE, olderDelete.getVisibility());

            // Two fingers 100 apart on a line end 200 apart on a line turned a quarter.
            touch(newest, MotionEvent.ACTION_DOWN, 50, 50);
            // The pointer index 1 is shifted into the action's index bits, so this reports the
            // second finger landing at (150, 50).
            touch(newest, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 50, 150, 50);
            // The second finger goes from (150, 50) to (50, 250): the span from the first finger
            // changes from (100, 0) to (0, 200), doubling the length and turning it 90 degrees.
            touch(newest, MotionEvent.ACTION_MOVE, 50, 50, 50, 250);
            assertEquals(2, newest.getScaleX(), 0.01);
            assertEquals(90, newest.getRotation(), 0.01);

            touch(older, MotionEvent.ACTION_DOWN, 100, 100);
            touch(older, MotionEvent.ACTION_UP, 100, 100);
            // Deleting older must leave newest in the poster.
            olderDelete.performClick();
            assertEquals(-1, poster.indexOfChild(older));
            assertSame(poster, newest.getParent());
        }
    }

    /**
     * Assumes the view is an ImageView holding a BitmapDrawable; anything else throws
     * ClassCastException.
     */
    private static Bitmap bitmapOf(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    /** A touch event whose pointers stand at the given x, y pairs. */
    static void touch(View view, int action, float... xy) {
        // An odd trailing value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, so each id stays the same across the events of one
            // gesture.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state and unit precision; the event
        // is delivered at once through the view's normal touch dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
