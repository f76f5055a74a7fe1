package rs.dhb.manager.goods.model;

import android.graphics.Bitmap;

/**
 * One picture of the add-goods form: its URL, or a Bitmap not yet uploaded.
 */
public class MGoodsImage {

    private String url;
    private Bitmap bitmap;

    /**
     * Nothing here checks that exactly one of the two is set. Callers go by which one is non-null.
     */
    public MGoodsImage(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
