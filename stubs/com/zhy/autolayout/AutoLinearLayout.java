/*
 * Stand-in for the AutoLayout library's AutoLinearLayout (the library is not served by any registry).
 * BaseActivity swaps every plain LinearLayout tag for this class; the project sets up no design size,
 * so it lays out exactly as a LinearLayout.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
