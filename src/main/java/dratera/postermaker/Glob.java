package dratera.postermaker;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values the editors hand on to ShareActivity.
 */
public class Glob {

    /** The folder under external storage that saved posters go to. */
    public static String app_name = "PosterMaker";

    /** The poster just saved. */
    public static Bitmap finalEditedBitmapImage;

    /** The saved file's path, and its content Uri once the media scanner has given one. */
    public static String savedPath;
    public static Uri savedUri;
}
