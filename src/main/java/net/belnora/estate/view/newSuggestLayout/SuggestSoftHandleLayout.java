package net.belnora.estate.view.newSuggestLayout;

import android.content.Context;
import android.util.AttributeSet;

import cn.hadcn.keyboard.view.SoftHandleLayout;

/**
 * Base of the new-suggestion input: the keyboard library's SoftHandleLayout, which swaps the soft
 * keyboard and the bottom panel (mKeyboardState, showAutoView / hideAutoView,
 * openSoftKeyboard / closeSoftKeyboard, OnSoftKeyboardPop).
 */
public class SuggestSoftHandleLayout extends SoftHandleLayout {

    public SuggestSoftHandleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
