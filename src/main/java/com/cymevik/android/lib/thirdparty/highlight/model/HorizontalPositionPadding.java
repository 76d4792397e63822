/*
 * Immutable variant of HorizontalPosition carrying margins on all four sides; it has getters only,
 * so values are fixed at construction.
 */
package com.cymevik.android.lib.thirdparty.highlight.model;

import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;

public class HorizontalPositionPadding {
    private HorizontalAlign align;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    /**
     * Argument order is left, top, right, bottom, unlike Padding's left, right, top, bottom; since
     * all are ints, swapping them compiles and silently mixes edges.
     */
    public HorizontalPositionPadding(HorizontalAlign align,
                                     int marginLeft,
                                     int marginTop,
                                     int marginRight,
                                     int marginBottom) {
        this.align = align;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    public HorizontalAlign getAlign() {
        return align;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }
}
