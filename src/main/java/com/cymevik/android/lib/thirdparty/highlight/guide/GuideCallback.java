/*
 * Receives guide events: show, skip, a change to the given step index, and dismiss.
 */
package com.cymevik.android.lib.thirdparty.highlight.guide;

public interface GuideCallback {
    void onShow();
    void onSkip();
    void onStepChanged(int stepIndex);
    void onDismiss();
}
