/*
 * Mutable vertical placement: a VerticalAlign and left and top margins, stored as passed with no
 * checks.
 */
package com.cymevik.android.lib.thirdparty.highlight.model;

import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;

public class VerticalPosition {
    private VerticalAlign align;
    private int marginLeft;
    private int marginTop;

    /**
     * Same layout as HorizontalPosition, but the getters are named getMarginLeft and getMarginTop
     * rather than getLeftMargin and getTopMargin.
     */
    public VerticalPosition(VerticalAlign align, int marginLeft, int marginTop) {
        this.align = align;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
    }

    public VerticalAlign getAlign() {
        return align;
    }

    public void setAlign(VerticalAlign align) {
        this.align = align;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
