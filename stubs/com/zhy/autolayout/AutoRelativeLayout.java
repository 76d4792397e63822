/*
 * Stand-in for the AutoLayout library's AutoRelativeLayout (the library is not served by any registry).
 * BaseActivity swaps every plain RelativeLayout tag for this class; the project sets up no design size,
 * so it lays out exactly as a RelativeLayout.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
