package com.rs.dhb.view.other;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在可滚动页面里的网格列表：按全部内容撑开高度，自己不再竖向滚动，由外层页面滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false hands all vertical scrolling to the outer page; the grid itself never
        // scrolls.
        return false;
    }
}
