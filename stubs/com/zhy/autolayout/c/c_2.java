/*
 * Stand-in for the AutoLayout library's dimension helper (minified name kept): a(TypedValue) is
 * true when the value is a dimension written in px, the only unit the library scales.
 */
package com.zhy.autolayout.c;

import android.util.TypedValue;

public class c_2 {

    public static boolean a(TypedValue value) {
        return value != null && value.type == TypedValue.TYPE_DIMENSION
                && (value.data & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_PX;
    }
}
