/*
 * Five vertical placement choices held by VerticalPosition.
 */
package com.cymevik.android.lib.thirdparty.highlight.model.align;

public enum VerticalAlign {
    BELOW,
    ABOVE,
    ALIGN_PARFENT_TOP,
    ALIGN_PARENT_BOTTOM,
    CENTER_VERTICAL
}
