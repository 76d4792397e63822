/*
 * Mutable placement for a tip: a HorizontalAlign plus left and top margins stored exactly as
 * passed, with no range checks, so negative margins are kept.
 */
package com.cymevik.android.lib.thirdparty.highlight.model;

import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;

public class HorizontalPosition {
    private HorizontalAlign align;
    private int leftMargin;
    private int topMargin;

    /**
     * align may be null; nothing here rejects it.
     */
    public HorizontalPosition(HorizontalAlign align, int leftMargin, int topMargin) {
        this.align = align;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    public HorizontalAlign getAlign() {
        return align;
    }

    /**
     * Setters change the object in place, so a shared instance moves every item holding it.
     */
    public void setAlign(HorizontalAlign align) {
        this.align = align;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }
}
