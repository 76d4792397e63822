/*
 * Single callback that RefreshHelper calls when its error view is clicked.
 */
package net.belnora.baselibrary.commonwidget.loading;

/**
 * 点击失败页重试的回调
 */
public interface OnRetryListener {
    void onRetry();
}
