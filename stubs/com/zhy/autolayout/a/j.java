/*
 * Stand-in for the AutoLayout library's max width attribute (minified name kept): scales the design
 * px value and sets it on the view.
 */
package com.zhy.autolayout.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class j extends b {

    public j(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int flag() {
        return MAX_WIDTH;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int value) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(value);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxWidth(value);
        }
    }
}
