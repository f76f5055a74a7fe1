package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：每列之间与每行之间留同样的空隙，两边贴边。
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int space = (int) (5 * view.getResources().getDisplayMetrics().density);
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // The column is position % spanCount, which holds only when every item takes one span.
        int column = position % spanCount;
        // Every item gives up the same width. E.g. 3 columns and 15px give 0/10, 5/5 and 10/0, so
        // each gap is 15px.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // The first row gets no top gap.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
