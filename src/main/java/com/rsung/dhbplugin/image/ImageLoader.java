/*
 * Static helpers that hand a Uri to a Fresco view, decode a file into a bitmap, draw one bitmap
 * over a corner of another and turn any drawable into a bitmap. Paired names such as decodeFile
 * and loadBitmap, or overlayBitmap and overlayBitmaps and combineBitmap, each forward to one
 * shared body.
 */
package com.rsung.dhbplugin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/** Pictures for the pages: files read into bitmaps, marks drawn over them, URLs handed to Fresco. */
public class ImageLoader {

    public static void load(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    /**
     * Decodes at full size with no sampling options, and the context is not used;
     * BitmapFactory.decodeFile gives null when the file cannot be decoded.
     */
    public static Bitmap loadBitmap(Context context, File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap decodeFile(Context context, File file) {
        return loadBitmap(context, file);
    }

    /** A copy of the picture with the mark drawn in its top right corner. */
    public static Bitmap combineBitmap(Bitmap picture, Bitmap mark) {
        Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(picture, 0, 0, null);
        // The mark's x is the picture's width minus its own, so a 100-wide mark on a 640-wide
        // picture starts at x 540 and ends flush with the right edge.
        canvas.drawBitmap(mark, picture.getWidth() - mark.getWidth(), 0, null);
        return result;
    }

    public static Bitmap overlayBitmap(Bitmap picture, Bitmap mark) {
        return combineBitmap(picture, mark);
    }

    public static Bitmap overlayBitmaps(Bitmap picture, Bitmap mark) {
        return combineBitmap(picture, mark);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap comes back, not a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects a side below 1,
        // so such a drawable is drawn into a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
