// Stand-in for TwinklingRefreshLayout's refresh listener adapter, under its obfuscated name `g`
// (not served): a(layout) is called on pull-down refresh, b(layout) on pull-up load-more; both do
// nothing unless overridden.
package com.lcodecore.tkrefreshlayout;

public abstract class g {

    public void a(TwinklingRefreshLayout refreshLayout) {
    }

    public void b(TwinklingRefreshLayout refreshLayout) {
    }
}
