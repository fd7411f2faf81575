/*
 * Converts images for passing on as data. Any Drawable becomes a Bitmap, either by reusing a
 * bitmap-backed drawable's own Bitmap or by drawing the drawable onto a new ARGB_8888 canvas. A
 * Bitmap becomes a single-line base64 PNG string.
 */
package com.lanvarel.best.Common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    public static Bitmap DrawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own Bitmap is returned, not a copy, so a caller that recycles it also
            // affects the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Shapes and colours have no size of their own: one pixel then.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into an empty rectangle; with them a 48x32 icon
        // fills the whole 48x32 bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * PNG bytes of the bitmap in base64 on one line; null for no bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
