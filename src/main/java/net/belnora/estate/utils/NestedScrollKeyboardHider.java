package net.belnora.estate.utils;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;

import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;

/**
 * The scroll-view counterpart of RecyclerKeyboardHider: a touch on the content closes the soft
 * keyboard and the input bar's bottom panel, unless RecyclerKeyboardHider.hideOnTouch is off.
 */
public class NestedScrollKeyboardHider {

    public static void attach(final Activity activity, final DetailLayout keyboardLayout, NestedScrollView scrollView) {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (RecyclerKeyboardHider.hideOnTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
                    RecyclerKeyboardHider.hide(activity, keyboardLayout);
                }
                return false;
            }
        });
    }
}
