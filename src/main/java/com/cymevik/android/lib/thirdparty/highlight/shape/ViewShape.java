package com.cymevik.android.lib.thirdparty.highlight.shape;

import android.view.View;

import com.cymevik.android.lib.thirdparty.highlight.model.Margin;

/**
 * Rectangular cutout over a view's bounds, widened by a margin.
 */
public class ViewShape extends RectShape {

    public ViewShape(View v, Margin margin) {
        super(v, margin);
    }
}
