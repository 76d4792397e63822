/*
 * A LinearLayout that watches touches on their way to its children without consuming them:
 * onInterceptTouchEvent only toggles the RecyclerView's disallow-intercept flag and then returns
 * the default result. Both the RecyclerView and the TextView have to be supplied through the
 * setters, and until then touches pass through unchanged.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a scrollable TextView inside a RecyclerView. While a touch starts on the TextView and its
 * text can scroll, the RecyclerView is kept from taking the gesture, so the text scrolls instead
 * of the list.
 */
public class TextViewLinearLayout extends LinearLayout {

    private RecyclerView parentScrollview;
    private TextView textView;

    public TextViewLinearLayout(Context context) {
        super(context);
    }

    public TextViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollview(RecyclerView parentScrollview) {
        this.parentScrollview = parentScrollview;
    }

    public void setEditeText(TextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollview != null && textView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a down inside the text's on-screen bounds, with room to scroll in
                    // either direction, blocks the list. Text that fits completely leaves the list
                    // scrolling as usual.
                    if (isInTextView(ev) && (textView.canScrollVertically(1) || textView.canScrollVertically(-1))) {
                        parentScrollview.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending or cancelling the gesture gives scrolling back to the list, so the
                    // block lasts for a single gesture.
                    parentScrollview.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isInTextView(MotionEvent ev) {
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        // Raw coordinates are used because getLocationOnScreen reports the TextView in screen
        // coordinates, so both sides are compared in the same space.
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x <= location[0] + textView.getWidth()
                && y >= location[1] && y <= location[1] + textView.getHeight();
    }
}
