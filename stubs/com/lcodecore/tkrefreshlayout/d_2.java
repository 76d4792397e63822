// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): minified IHeaderView, the pull-to-refresh header the layout drives.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface d_2 {
    View getView();

    /** fraction: pulled distance / headHeight (1 = far enough to refresh). */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(e animEndListener);

    void reset();
}
