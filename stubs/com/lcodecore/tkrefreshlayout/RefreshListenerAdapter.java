// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): refresh callbacks with empty bodies; a(layout) = onRefresh, a(layout, f) = onPullingDown, c(layout, f) = onPullDownReleasing.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void a(TwinklingRefreshLayout refreshLayout) {
    }

    public void a(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void c(TwinklingRefreshLayout refreshLayout, float fraction) {
    }
}
