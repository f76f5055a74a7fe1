/*
 * Draws a count badge over an image button. setNum stores the count and requests a redraw.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 右上角带数量角标的按钮（如购物车），数量为 0 时不显示角标，超过 99 显示 99+。
 */
public class BadgeButton extends ImageButton {

    private int num;
    private Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeButton(Context context) {
        this(context, null);
    }

    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is 10dp converted with the screen density, for example 30 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        badgePaint.setColor(Color.parseColor("#fe4600"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) {
            return;
        }
        String text = num > 99 ? "99+" : String.valueOf(num);
        float density = getResources().getDisplayMetrics().density;
        // The radius is at least 8dp and grows to fit half the text width plus 3dp. The circle is
        // then placed touching the top and right edges.
        float radius = Math.max(8 * density, textPaint.measureText(text) / 2 + 3 * density);
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
        // cy.
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
