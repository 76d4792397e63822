/*
 * Behaves exactly as RefreshHelper; the constructor only hands the content view to it.
 */
package net.belnora.baselibrary.commonwidget.loadview;

import android.view.View;

import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;

/**
 * 页面状态切换，与RefreshHelper相同
 */
public class LoadViewHelper extends RefreshHelper {

    public LoadViewHelper(View contentView) {
        super(contentView);
    }
}
