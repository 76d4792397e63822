/*
 * Stand-in for the AutoLayout library's min width attribute (minified name kept): scales the design
 * px value and sets it on the view.
 */
package com.zhy.autolayout.a;

import android.view.View;
import android.widget.TextView;

public class l extends b {

    public l(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int flag() {
        return MIN_WIDTH;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int value) {
        view.setMinimumWidth(value);
        if (view instanceof TextView) {
            ((TextView) view).setMinWidth(value);
        }
    }
}
