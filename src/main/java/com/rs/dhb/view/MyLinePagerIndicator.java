/*
 * Draws a row of rounded bars along the bottom edge, one under each title slot supplied by the
 * navigator, then draws the selected bar on top. The selected bar's edges are interpolated between
 * the current and next slots using the scroll offset from onPageScrolled, so the bar slides as the
 * pager moves. Each bar is inset by xOffset on both sides.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图下的线条指示器：每个标题下一段圆角短线（左右各缩进 xOffset），未选中的用 unSelectColor，
 * 选中的用 selectColor，并随翻页滑动。
 */
public class MyLinePagerIndicator extends View implements IPagerIndicator {

    private float xOffset;
    private float lineHeight;
    private float roundRadius;
    private int selectColor;
    private int unSelectColor;

    /**
     * Replaced by the list passed to onPositionDataProvide; it is empty until then, so onDraw
     * draws nothing.
     */
    private List<PositionData> positions = new ArrayList<>();
    private int position;
    private float positionOffset;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public MyLinePagerIndicator(Context context) {
        super(context);
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This check also keeps the size-1 clamps below from indexing -1.
        if (positions.isEmpty()) {
            return;
        }
        float bottom = getHeight();
        float top = bottom - lineHeight;
        paint.setColor(unSelectColor);
        for (PositionData data : positions) {
            float left = data.mLeft + xOffset;
            float right = data.mRight - xOffset;
            // Bars whose inset leaves no width are skipped, e.g. a 20px slot with xOffset 10.
            if (right > left) {
                rect.set(left, top, right, bottom);
                canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
            }
        }
        // On the last page next clamps to the same index, so the selected bar does not move.
        int current = Math.min(position, positions.size() - 1);
        int next = Math.min(position + 1, positions.size() - 1);
        PositionData from = positions.get(current);
        PositionData to = positions.get(next);
        // E.g. slots 0–100 and 100–200, xOffset 10 and offset 0.5 give left 10+50=60 and right
        // 90+50=140.
        float left = from.mLeft + xOffset + (to.mLeft - from.mLeft) * positionOffset;
        float right = from.mRight - xOffset + (to.mRight - from.mRight) * positionOffset;
        if (right > left) {
            paint.setColor(selectColor);
            rect.set(left, top, right, bottom);
            canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only scroll events move the selected bar; onPageSelected is ignored.
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }
}
