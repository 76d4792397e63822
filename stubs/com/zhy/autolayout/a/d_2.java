/*
 * Stand-in for the AutoLayout library's margin attribute (minified name kept): scales the design
 * px value and sets it on the view.
 */
package com.zhy.autolayout.a;

import android.view.View;
import android.view.ViewGroup;

public class d_2 extends b {

    public d_2(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int flag() {
        return MARGIN;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int value) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = value;
            params.topMargin = value;
            params.rightMargin = value;
            params.bottomMargin = value;
        }
    }
}
