/*
 * Scales a bitmap into a bounded box in one of two modes. scaleBitmap asks cropRect which part of
 * the source to draw and fitRect how big the output is, then draws the first into the second with
 * bitmap filtering. CROP cuts the source to the box's aspect ratio around its center and fills the
 * whole box. FIT keeps the whole source and sizes it to fit inside the box.
 */
package dratera.postermaker.LatterPhotoposter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Brushstyles {
    /**
     * Both are overwritten by every CROP call to cropRect and hold only the most recent crop
     * length and its centering offset.
     */
    private static int cropSize;
    private static int cropOffset;
    public static enum FitMode {
        CROP,
        FIT;
    }
    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight, FitMode fitMode) {
        // Determine the constrained dimension, which determines both dimensions.
        int width;
        int height;
        Rect srcRect = cropRect(src.getWidth(), src.getHeight(), maxWidth, maxHeight, fitMode);
        Rect dstRect = fitRect(src.getWidth(), src.getHeight(), maxWidth, maxHeight, fitMode);
        width = dstRect.width();
        height = dstRect.height();
        // Draw the bitmap to an offscreen buffer and return it.
        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(src, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return dst;
    }

    public static Rect cropRect(int srcWidth, int srcHeight, int maxWidth, int maxHeight, FitMode fitMode) {
        // Determine the constrained dimension, which determines both dimensions.
        if (fitMode != FitMode.CROP) {
            // Scale down to fit.
            return new Rect(0, 0, srcWidth, srcHeight);
        }
        float srcAspect = (float) srcWidth / srcHeight;
        float maxAspect = (float) maxWidth / maxHeight;
        // Example: a 400x200 source into a 100x100 box gives aspect 2.0 > 1.0, so the width is cut
        // to 200*1.0 = 200 with offset (400-200)/2 = 100, giving Rect(100, 0, 300, 200).
        if (srcAspect > maxAspect) {
            // Crop to right aspect ratio.
            cropSize = (int) ((float) srcHeight * maxAspect);
            cropOffset = (srcWidth - cropSize) / 2;
            return new Rect(cropOffset, 0, cropSize + cropOffset, srcHeight);
        } else {
            cropSize = (int) ((float) srcWidth / maxAspect);
            cropOffset = (srcHeight - cropSize) / 2;
            return new Rect(0, cropOffset, srcWidth, cropSize + cropOffset);
        }
    }

    public static Rect fitRect(int srcWidth, int srcHeight, int maxWidth, int maxHeight, FitMode fitMode) {
        int width;
        int height;
        if (fitMode != FitMode.FIT) {
            width = maxWidth;
            height = maxHeight;
            return new Rect(0, 0, width, height);
        }
        float srcAspect = (float) srcWidth / srcHeight;
        float maxAspect = (float) maxWidth / maxHeight;
        Rect r;
        // Same 400x200 source with FIT: aspect 2.0 > 1.0, so the width is pinned to 100 and the
        // height becomes 100/2.0 = 50, giving Rect(0, 0, 100, 50).
        if (srcAspect > maxAspect) {
            r = new Rect(0, 0, maxWidth, (int) ((float) maxWidth / srcAspect));
        } else {
            r =  new Rect(0, 0, (int) ((float) maxHeight * srcAspect), maxHeight);
        }
        return r;

    }
}
