package com.rs.dhb.view.other;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * spanCount 列网格的分隔线：每格右边与下边一条 1px 的细线，最后一列不画右线。
 */
public class HomeBrandGridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private Paint paint = new Paint();

    public HomeBrandGridItemDecoration(int spanCount) {
        this.spanCount = spanCount;
        paint.setColor(Color.parseColor("#eeeeee"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Reserves 1px to the right of and below each cell for the lines; the last column reserves
        // no right space. Position -1 counts as not last.
        outRect.set(0, 0, position >= 0 && (position + 1) % spanCount == 0 ? 0 : 1, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The bottom line runs 1px past the right edge to fill the corner where it meets the
            // right line.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + 1, child.getBottom() + 1, paint);
            // Uses the same last-column rule as getItemOffsets, so the lines fall in the space
            // reserved there.
            if (position >= 0 && (position + 1) % spanCount != 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            }
        }
    }
}
