/*
 * Watches touches on their way to its children. On a press inside the registered EditText, it asks
 * the registered ScrollView not to intercept the rest of that gesture. Both setParentScrollview
 * and setEditeText must be called first; until then every event passes through unchanged.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Holds a multi-line EditText inside a ScrollView. While a touch starts on the EditText and its
 * text can scroll, the outer ScrollView is kept from taking the gesture, so the text scrolls
 * instead of the page.
 */
public class MyLinearLayout extends LinearLayout {

    private ScrollView parentScrollview;
    private EditText editText;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollview(ScrollView parentScrollview) {
        this.parentScrollview = parentScrollview;
    }

    public void setEditeText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollview != null && editText != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Needs the text to scroll in at least one direction. Short text that fits
                    // returns false both ways, so the page scrolls as usual.
                    if (isInEditText(ev) && (editText.canScrollVertically(1) || editText.canScrollVertically(-1))) {
                        parentScrollview.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Released on up or cancel, so the next gesture that starts outside the field
                    // can scroll the page again.
                    parentScrollview.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        // This layout never intercepts by itself; it only limits the ScrollView. Children
        // therefore still receive the events.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Compares raw screen coordinates with the EditText's on-screen rectangle, so the views in
     * between do not matter. For example, a field at (40, 600) sized 500x200 accepts a press at
     * (300, 700).
     */
    private boolean isInEditText(MotionEvent ev) {
        int[] location = new int[2];
        editText.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x <= location[0] + editText.getWidth()
                && y >= location[1] && y <= location[1] + editText.getHeight();
    }
}
