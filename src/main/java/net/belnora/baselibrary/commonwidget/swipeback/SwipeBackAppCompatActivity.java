/*
 * Watches touches before the views get them. A down inside the left edge strip starts tracking. An
 * up that has moved right by more than a third of the window width, and more than it moved
 * vertically, closes the page through onBackPressed. All other events, including moves during a
 * swipe, pass on to the views unchanged.
 */
package net.belnora.baselibrary.commonwidget.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * 侧滑返回：从屏幕左边缘向右滑过屏幕宽度的三分之一时关闭页面。
 * enableSwipe(false) 或 isEnableSwipeHere() 返回 false 时不响应。
 */
public class SwipeBackAppCompatActivity extends AppCompatActivity {

    /**
     * 左边缘的宽度，dp
     */
    private static final int EDGE_DP = 24;

    private boolean swipeEnabled = true;
    private boolean tracking;
    private float downX;
    private float downY;

    /**
     * 开关侧滑返回
     */
    public void enableSwipe(boolean enable) {
        swipeEnabled = enable;
    }

    /**
     * 当前页面是否允许侧滑返回，子类可覆写
     */
    public boolean isEnableSwipeHere() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Converts the edge width to pixels: 24 dp at density 3 is 72 px.
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                // Both switches are checked only at touch-down, so changing them mid-gesture does
                // not affect that gesture.
                tracking = swipeEnabled && isEnableSwipeHere() && ev.getX() <= edge;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    int width = getWindow().getDecorView().getWidth();
                    // With a 1080 px window the finger must travel more than 360 px right, and
                    // further right than up or down.
                    if (dx > width / 3f && dx > dy) {
                        // The views that got the gesture receive a cancel instead of the up.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        onBackPressed();
                        // The original up is consumed and never reaches the views.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture stops tracking, so a later up cannot close the page.
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
