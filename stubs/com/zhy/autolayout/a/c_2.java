/*
 * Stand-in for the AutoLayout library's layout height attribute (minified name kept): scales the design
 * px value and sets it on the view.
 */
package com.zhy.autolayout.a;

import android.view.View;
import android.view.ViewGroup;

public class c_2 extends b {

    public c_2(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int flag() {
        return HEIGHT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int value) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = value;
        }
    }
}
