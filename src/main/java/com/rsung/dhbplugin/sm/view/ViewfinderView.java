/*
 * Darkens everything around a centered square, drawn as four rectangles so the square itself stays
 * clear.
 */
package com.rsung.dhbplugin.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码框：在预览上画出取景框四周的遮罩
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent black, alpha 0x60 out of 0xFF.
        paint.setColor(0x60000000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A 1080x1920 view gives a 648 square at left 216, top 636; the top and bottom bands span
        // the full width, the side strips only the square's height.
        int size = Math.min(width, height) * 3 / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, top + size, paint);
        canvas.drawRect(left + size, top, width, top + size, paint);
        canvas.drawRect(0, top + size, width, height, paint);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
