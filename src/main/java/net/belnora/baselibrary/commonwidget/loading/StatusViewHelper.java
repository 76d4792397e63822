/*
 * Adds nothing to RefreshHelper; the constructor only passes the content view on.
 */
package net.belnora.baselibrary.commonwidget.loading;

import android.view.View;

/**
 * 页面状态切换，与RefreshHelper相同
 */
public class StatusViewHelper extends RefreshHelper {

    public StatusViewHelper(View contentView) {
        super(contentView);
    }
}
