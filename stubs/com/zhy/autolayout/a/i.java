/*
 * Stand-in for the AutoLayout library's max height attribute (minified name kept): scales the design
 * px value and sets it on the view.
 */
package com.zhy.autolayout.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class i extends b {

    public i(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int flag() {
        return MAX_HEIGHT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int value) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxHeight(value);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxHeight(value);
        }
    }
}
