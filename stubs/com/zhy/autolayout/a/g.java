/*
 * Stand-in for the AutoLayout library's margin right attribute (minified name kept): scales the design
 * px value and sets it on the view.
 */
package com.zhy.autolayout.a;

import android.view.View;
import android.view.ViewGroup;

public class g extends b {

    public g(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int flag() {
        return MARGIN_RIGHT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int value) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = value;
        }
    }
}
