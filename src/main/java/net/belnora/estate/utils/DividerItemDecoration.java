package net.belnora.estate.utils;

import android.content.Context;

/**
 * A list divider drawn with the theme's listDivider between the rows, for a vertical (1) or
 * horizontal (0) list. It is the support library's decoration under the project's name.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
