/*
 * Stand-in for the AutoLayout library's margin left attribute (minified name kept): scales the design
 * px value and sets it on the view.
 */
package com.zhy.autolayout.a;

import android.view.View;
import android.view.ViewGroup;

public class f extends b {

    public f(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int flag() {
        return MARGIN_LEFT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int value) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = value;
        }
    }
}
