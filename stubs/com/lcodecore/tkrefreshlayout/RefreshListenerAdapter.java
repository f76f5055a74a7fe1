// Stand-in for TwinklingRefreshLayout's refresh listener adapter (not served): onRefresh(layout) is
// called on pull-down refresh, onLoadMore(layout) on pull-up load-more; both do nothing unless overridden.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
