/*
 * Immutable anchor: a view plus x and y offsets, all fixed at construction and exposed through
 * getters only.
 */
package com.cymevik.android.lib.thirdparty.highlight.model;

import android.view.View;

public class ViewAnchor {
    private View anchorView;
    private int offsetX;
    private int offsetY;

    public ViewAnchor(View anchorView, int offsetX, int offsetY) {
        this.anchorView = anchorView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
