package com.cymevik.android.lib.thirdparty.highlight.model;

import android.view.View;

/**
 * The tip view of a highlight step, given with its width and height (pixels, or a LayoutParams
 * constant such as WRAP_CONTENT). HighLightActivity reads them as the anchor's offsets.
 */
public class TipView extends ViewAnchor {

    public TipView(View tipView, int width, int height) {
        super(tipView, width, height);
    }
}
