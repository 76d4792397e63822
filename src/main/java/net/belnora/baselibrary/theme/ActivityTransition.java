/*
 * Applies the slide-left enter and exit animations to the pending activity transition, and does
 * nothing when the given Context is not an Activity.
 */
package net.belnora.baselibrary.theme;

import android.app.Activity;
import android.content.Context;

import net.belnora.baselibrary.R;

public class ActivityTransition {


    /**
     * 覆写activity过渡动画
     *
     * @param mContext
     */
    public void overrideTransition(Context mContext) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }
}
