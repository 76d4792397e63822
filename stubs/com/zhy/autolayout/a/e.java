/*
 * Stand-in for the AutoLayout library's margin bottom attribute (minified name kept): scales the design
 * px value and sets it on the view.
 */
package com.zhy.autolayout.a;

import android.view.View;
import android.view.ViewGroup;

public class e extends b {

    public e(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int flag() {
        return MARGIN_BOTTOM;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int value) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = value;
        }
    }
}
