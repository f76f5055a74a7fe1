/*
 * Takes the place of its text range with a drawable. getSize returns the drawable's width scaled
 * to the text height, plus a 4dp gap, and copies the paint's font metrics into fm so the line
 * keeps the height of normal text. draw places the image from the baseline's ascent down to its
 * descent. A resId of 0 gives no drawable, so the span has zero width and draws nothing.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

/**
 * 商品名前的标签图（促销、新品…）：用图片替换所覆盖的文字，高度与文字一致、按比例缩放，后面留一点间距。
 */
public class TagSpan extends ReplacementSpan {

    private Drawable drawable;
    private int gap;

    public TagSpan(Context context, int resId) {
        drawable = resId == 0 ? null : ContextCompat.getDrawable(context, resId);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) {
            return 0;
        }
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The image height is the text height. For example, ascent -30 and descent 8 give 38.
        int height = metrics.descent - metrics.ascent;
        if (fm != null) {
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        return scaledWidth(height) + gap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) {
            return;
        }
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int height = metrics.descent - metrics.ascent;
        int left = (int) x;
        // y is the baseline and ascent is negative, so adding them gives the top of the text.
        int tagTop = y + metrics.ascent;
        drawable.setBounds(left, tagTop, left + scaledWidth(height), tagTop + height);
        drawable.draw(canvas);
    }

    private int scaledWidth(int height) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Keeps the aspect ratio with integer division. A 120×48 image at height 38 gives 120 × 38
        // / 48 = 95. A drawable with no intrinsic size is drawn square.
        return w <= 0 || h <= 0 ? height : w * height / h;
    }
}
