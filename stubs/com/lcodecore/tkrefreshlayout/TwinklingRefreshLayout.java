// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): pull-down-to-refresh around one content view, driving a header view; c() = finishRefreshing.
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;

    private final FrameLayout headerContainer;
    private final int touchSlop;
    private d_2 headerView;
    private View content;
    private RefreshListenerAdapter listener;
    private float headHeight;
    private float maxHeadHeight;
    private boolean autoLoadMore;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean refreshing;
    private boolean dragging;
    private float offset;
    private float downY;
    private float lastY;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The XML attributes are ignored here, whereas the library reads its header heights and its
     * load-more and over-scroll switches from them.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = 80 * density;
        maxHeadHeight = 180 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerContainer) {
                content = getChildAt(i);
                return;
            }
        }
    }

    public void setHeaderView(d_2 header) {
        if (header == null) {
            return;
        }
        headerView = header;
        headerContainer.removeAllViews();
        View view = header.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        headerContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.BOTTOM));
    }

    /** Load-more and over-scroll bounce are kept as flags only: this stand-in pulls down to refresh. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    /** How far, in dp, the header can be pulled. */
    public void setWaveHeight(float waveHeightDp) {
        maxHeadHeight = Math.max(headHeight, waveHeightDp * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** finishRefreshing: the header finishes, then slides away. */
    public void c() {
        if (!refreshing) {
            return;
        }
        if (headerView == null) {
            endRefresh();
            return;
        }
        headerView.onFinish(new e() {
            @Override
            public void a() {
                endRefresh();
            }
        });
    }

    private void endRefresh() {
        animateTo(0f, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshing = false;
                if (headerView != null) {
                    headerView.reset();
                }
            }
        });
    }

    private boolean canContentScrollUp() {
        if (content == null) {
            findContent();
        }
        return content != null && content.canScrollVertically(-1);
    }

    /** A pull starts once the finger has moved down past the touch slop while the content is at its top. */
    private boolean startDragIfPulled(MotionEvent ev) {
        if (!refreshing && ev.getY() - downY > touchSlop && !canContentScrollUp()) {
            dragging = true;
            lastY = ev.getY();
            if (animator != null) {
                animator.cancel();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfPulled(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDragIfPulled(ev)) {
                    return super.onTouchEvent(ev);
                }
                float dy = (ev.getY() - lastY) * DRAG_RATE;
                lastY = ev.getY();
                setOffset(Math.max(0f, Math.min(maxHeadHeight, offset + dy)));
                float fraction = offset / headHeight;
                if (headerView != null) {
                    headerView.onPullingDown(fraction, maxHeadHeight, headHeight);
                }
                if (listener != null) {
                    listener.a(this, fraction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                if (offset >= headHeight) {
                    startRefresh();
                } else {
                    releaseBack();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startRefresh() {
        refreshing = true;
        animateTo(headHeight, null);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.a(this);
        }
    }

    private void releaseBack() {
        animateTo(0f, null);
    }

    private void animateTo(float target, AnimatorListenerAdapter end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
                if (!refreshing) {
                    float fraction = offset / headHeight;
                    if (headerView != null) {
                        headerView.onPullReleasing(fraction, maxHeadHeight, headHeight);
                    }
                    if (listener != null) {
                        listener.c(TwinklingRefreshLayout.this, fraction);
                    }
                }
            }
        });
        if (end != null) {
            animator.addListener(end);
        }
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        if (content == null) {
            findContent();
        }
        if (content != null) {
            content.setTranslationY(offset);
        }
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = (int) offset;
        headerContainer.setLayoutParams(params);
    }
}
