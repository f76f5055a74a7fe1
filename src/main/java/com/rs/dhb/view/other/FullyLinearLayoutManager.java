package com.rs.dhb.view.other;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在可滚动页面里的竖向列表：列表按全部内容撑开高度，自己不再竖向滚动，由外层页面滚动。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false stops the list's own vertical scrolling; the outer page scrolls it.
        return false;
    }
}
