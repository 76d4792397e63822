/*
 * Provides a pull-to-refresh header for the tkrefreshlayout library: it inflates a layout holding
 * an arrow, a label and a SpinKit spinner. It switches these as the refresh layout reports
 * progress. Below a fraction of 1 it shows the pull label with the arrow unrotated; above 1 it
 * shows the release label with the arrow turned 180 degrees. While refreshing, the spinner
 * replaces the arrow, and reset() restores the pull state. The three label strings can be replaced
 * and take effect the next time a callback sets the text.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lcodecore.tkrefreshlayout.d_2;
import com.lcodecore.tkrefreshlayout.e;

import net.belnora.estate.R;

/**
 * 自定义下拉刷新头
 */

public class CustomRefresh extends FrameLayout implements d_2 {

    private ImageView refreshArrow;
    private TextView refreshTextView;
    private SpinKitView loadingView;
    private FrameLayout ll_head_view_bg;

    private String pullDownStr = "下拉刷新";
    private String releaseRefreshStr = "释放刷新";
    private String refreshingStr = "正在刷新";

    public CustomRefresh(@NonNull Context context) {
        this(context, null);
    }

    public CustomRefresh(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefresh(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflates with no parent and then adds the result as this FrameLayout's single child, so
        // the header's content lives inside this view.
        View view = View.inflate(getContext(), R.layout.view_costom_header, null);
        refreshArrow = view.findViewById(R.id.iv_arrow);
        refreshTextView = view.findViewById(R.id.tv);
        loadingView =view.findViewById(R.id.iv_loading);
        ll_head_view_bg=view.findViewById(R.id.iv_head_bg);
        addView(view);
    }

    public void setArrowResource(@DrawableRes int resId) {
        refreshArrow.setImageResource(resId);
    }

    public void setTextColor(@ColorInt int color) {
        refreshTextView.setTextColor(color);
    }

    public void setPullDownStr(String pullDownStr) {
        this.pullDownStr = pullDownStr;
    }

    public void setReleaseRefreshStr(String releaseRefreshStr) {
        this.releaseRefreshStr = releaseRefreshStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    /**
     * Returns the header itself, so the refresh layout places this FrameLayout directly.
     */
    @Override
    public View getView() {
        return this;
    }


    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        refreshArrow.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        // When fraction is exactly 1, neither text branch runs and the previous label stays, but
        // the arrow still turns to 180.
        if (fraction < 1f)
            refreshTextView.setText(pullDownStr);
        if (fraction > 1f)
            refreshTextView.setText(releaseRefreshStr);
        if (fraction < 1f) {
            refreshArrow.setRotation(0);
        } else {
            refreshArrow.setRotation(180);
        }

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // While releasing below the threshold, the rotation scales with the pull. For example,
        // fraction 0.5, head 100 and max 200 give 180*0.5*100/200 = 45 degrees.
        if (fraction < 1f) {
            refreshTextView.setText(pullDownStr);
            refreshArrow.setRotation(180 * fraction * headHeight / maxHeadHeight);
        }
    }


    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText(refreshingStr);
        refreshArrow.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onFinish(e finishingListener) {
        finishingListener.a();
    }

    @Override
    public void reset() {
        refreshArrow.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        refreshTextView.setText(pullDownStr);
    }

}
