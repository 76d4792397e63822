package com.cymevik.android.lib.thirdparty.highlight.model;

/**
 * Padding under the name the dialogs use: the values are added to the matching edges of a shape's
 * bounds, in the same order (left, right, top, bottom).
 */
public class Margin extends Padding {

    public Margin(int left, int right, int top, int bottom) {
        super(left, right, top, bottom);
    }
}
