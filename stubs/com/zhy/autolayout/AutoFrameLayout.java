/*
 * Stand-in for the AutoLayout library's AutoFrameLayout (the library is not served by any registry).
 * BaseActivity swaps every plain FrameLayout tag for this class; the project sets up no design size,
 * so it lays out exactly as a FrameLayout.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
