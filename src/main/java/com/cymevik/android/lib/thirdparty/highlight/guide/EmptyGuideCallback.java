/*
 * No-op GuideCallback: all four methods have empty bodies, so subclasses override only the events
 * they need.
 */
package com.cymevik.android.lib.thirdparty.highlight.guide;

public class EmptyGuideCallback implements GuideCallback {

    @Override
    public void onShow() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onStepChanged(int stepIndex) {

    }

    @Override
    public void onDismiss() {

    }
}
