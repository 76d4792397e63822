/*
 * Disables swiping between pages by default; setIsPagingEnabled turns it on. While swiping is off,
 * both touch hooks return false without calling the ViewPager logic, so the pager neither handles
 * nor intercepts drags. IllegalArgumentException thrown during touch handling is caught and
 * reported as an unhandled event.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带有是否要滑动的ViewPager.
 */

public class CustomViewPager extends ViewPager {
    private boolean mIsPagingEnabled=false;

    public CustomViewPager( Context context) {
        super(context);
    }

    public CustomViewPager( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent( MotionEvent event) {
        try {
            // Short-circuit evaluation means super is not called at all while paging is disabled.
            return mIsPagingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        try {
            return mIsPagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }


    /**
     * 设置是否可滑动
     */
    public void setIsPagingEnabled(boolean mIsPagingEnabled) {
        this.mIsPagingEnabled = mIsPagingEnabled;
    }
}
