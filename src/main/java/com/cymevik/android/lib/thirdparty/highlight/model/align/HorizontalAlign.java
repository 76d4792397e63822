/*
 * Five horizontal placement choices held by HorizontalPosition.
 */
package com.cymevik.android.lib.thirdparty.highlight.model.align;

public enum HorizontalAlign {
    LEFT_OF,
    RIGHT_OF,
    ALING_PARENT_LEFT,
    ALIGN_PARENT_RIGHT,
    CENTER_HORIZONTAL
}
