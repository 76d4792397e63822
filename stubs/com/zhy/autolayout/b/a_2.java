/*
 * Stand-in for the AutoLayout library's configuration (minified name kept, the library is not
 * served by any registry): the screen size and the design size the layouts were drawn for.
 * c() returns the single instance, a(Context) reads both sizes (the design size from the
 * application's meta-data "design_width" / "design_height"), a() checks they are set.
 */
package com.zhy.autolayout.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class a_2 {

    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";

    private static final a_2 INSTANCE = new a_2();

    private int screenWidth;
    private int screenHeight;
    private int designWidth;
    private int designHeight;

    private a_2() {
    }

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                designWidth = metaData.getInt(KEY_DESIGN_WIDTH, 0);
                designHeight = metaData.getInt(KEY_DESIGN_HEIGHT, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("AutoLayout: cannot read the design size from the manifest", e);
        }
    }

    public void a() {
        if (designWidth <= 0 || designHeight <= 0) {
            throw new RuntimeException("AutoLayout: set meta-data " + KEY_DESIGN_WIDTH + " and "
                    + KEY_DESIGN_HEIGHT + " in the manifest");
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }
}
