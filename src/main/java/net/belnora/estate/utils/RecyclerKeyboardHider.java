package net.belnora.estate.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;

/**
 * 点击列表空白区域隐藏软键盘: a touch on the chat list closes the soft keyboard and the input
 * bar's bottom panel (emoticons, media).
 */
public class RecyclerKeyboardHider {
    /**
     * Screens clear this while a voice recording runs, so touches on the list leave the input bar
     * alone, and set it again afterwards.
     */
    public static boolean hideOnTouch = true;

    public static void attach(final Activity activity, final DetailLayout keyboardLayout, RecyclerView recyclerView) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (hideOnTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
                    hide(activity, keyboardLayout);
                }
                return false;
            }
        });
    }

    /**
     * Closes the bottom panel and the soft keyboard.
     */
    static void hide(Activity activity, DetailLayout keyboardLayout) {
        keyboardLayout.hideBottomPop();
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
