/*
 * Stand-in for the AutoLayout library's logger (minified name kept): a(String) writes a debug line.
 */
package com.zhy.autolayout.c;

import android.util.Log;

public class d_2 {

    private static final String TAG = "AUTO_LAYOUT";

    public static void a(String msg) {
        Log.d(TAG, msg);
    }
}
