/*
 * Stand-in for the AutoLayout library's min height attribute (minified name kept): scales the design
 * px value and sets it on the view.
 */
package com.zhy.autolayout.a;

import android.view.View;
import android.widget.TextView;

public class k extends b {

    public k(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int flag() {
        return MIN_HEIGHT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int value) {
        view.setMinimumHeight(value);
        if (view instanceof TextView) {
            ((TextView) view).setMinHeight(value);
        }
    }
}
