/*
 * Robolectric tests of saving and sharing, run against each editor in StickerTest.EDITORS. A save
 * first asks for storage permission. Once that is granted it writes a JPEG into the app's folder,
 * leaves the sticker controls hidden, finishes and starts ShareActivity, whose Share button sends
 * that same file. A poster folder that cannot be created keeps the editor open with a toast, and a
 * shared check pins down how each editor trims transparency.
 */
package dratera.postermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.function.Function;

import dratera.postermaker.LatterPhotoposter.PhotoPoster;
import dratera.postermaker.Magazine.MagazinePoster;
import dratera.postermaker.TextSticker.Stickermain_activity;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void saveAsksForStorageThenWritesThePosterAndShareSendsIt() throws Exception {
        // Each editor reads one of these static bitmaps as its source, and the sticker picker's
        // static result is what a RESULT_OK adds.
        PhotoPoster.b = solid(60, 20, Color.RED);
        MagazinePoster.bitmap = solid(30, 40, Color.BLUE);
        Stickermain_activity.stickerbitmap = solid(50, 50, Color.GREEN);
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.app_name);
        for (Class<?> type : StickerTest.EDITORS) {
            Activity editor = (Activity) Robolectric.setupActivity(type.asSubclass(Activity.class));
            editor.findViewById(R.id.ff_sticker).performClick();
            // The result carries no data; the sticker comes from the static field set above.
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
            ViewGroup poster = editor.findViewById(R.id.fl_main);
            // The sticker just added is expected to be fl_main's last child.
            ViewGroup sticker = (ViewGroup) poster.getChildAt(poster.getChildCount() - 1);

            shadowOf(editor.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Cleared so the next check proves that a denied save writes nothing.
            Glob.savedPath = null;
            editor.findViewById(R.id.save).performClick();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
            assertNull(Glob.savedPath);
            // Robolectric records the permission prompt as a started activity, which this also
            // takes off the queue.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(editor).getNextStartedActivity().getAction());

            shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            editor.findViewById(R.id.save).performClick();
            // Child 2 of a sticker is its delete handle, after the main view and the border;
            // saving leaves it hidden.
            assertEquals(View.INVISIBLE, sticker.getChildAt(2).getVisibility());
            File jpeg = new File(Glob.savedPath);
            assertEquals(folder, jpeg.getParentFile());
            assertTrue(jpeg.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
            Bitmap written = BitmapFactory.decodeStream(new FileInputStream(jpeg));
            assertEquals(Glob.finalEditedBitmapImage.getWidth(), written.getWidth());
            assertEquals(Glob.finalEditedBitmapImage.getHeight(), written.getHeight());
            // The JPEG matches the bitmap left in Glob and is narrower than the poster view, so
            // what is saved is not a copy of the whole view.
            assertTrue(written.getWidth() < poster.getWidth());
            assertTrue(editor.isFinishing());

            Intent next = shadowOf(editor).getNextStartedActivity();
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
            ImageView shown = share.findViewById(R.id.iv_final);
            assertSame(Glob.finalEditedBitmapImage, ((BitmapDrawable) shown.getDrawable()).getBitmap());
            share.findViewById(R.id.share).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            // With this setup the share is expected to carry the file Uri of the JPEG just
            // written.
            assertEquals(Uri.fromFile(jpeg), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void aSaveThatCannotBeWrittenStaysInTheEditor() throws Exception {
        PhotoPoster.b = solid(60, 20, Color.RED);
        MagazinePoster.bitmap = solid(30, 40, Color.BLUE);
        // A file where the poster folder should be makes the write fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Glob.app_name).createNewFile());
        for (Class<?> type : StickerTest.EDITORS) {
            Activity editor = (Activity) Robolectric.setupActivity(type.asSubclass(Activity.class));
            // Permission is granted so the failure comes from the write alone.
            shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            editor.findViewById(R.id.save).performClick();
            assertEquals(editor.getString(R.string.poster_not_saved), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(editor).getNextStartedActivity());
            assertFalse(editor.isFinishing());
        }
    }

    /** The rule each editor's CropBitmapTransparency keeps: trim to the opaque pixels, null when there are none. */
    public static void assertTrimsToTheOpaquePixels(Function<Bitmap, Bitmap> crop) {
        // A fully transparent bitmap has no opaque pixel, so the crop must return null.
        Bitmap src = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        assertNull(crop.apply(src));
        // Half-alpha red at 10,5 and blue at 19,14 bound the box, x 10 to 19 and y 5 to 14, which
        // is 10 by 10, so any nonzero alpha counts.
        src.setPixel(10, 5, 0x80FF0000);
        src.setPixel(19, 14, Color.BLUE);
        Bitmap cropped = crop.apply(src);
        assertEquals(10, cropped.getWidth());
        assertEquals(10, cropped.getHeight());
        // The shift keeps the alpha byte, which must survive the crop unchanged.
        assertEquals(0x80, cropped.getPixel(0, 0) >>> 24);
        assertEquals(Color.BLUE, cropped.getPixel(9, 9));
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
