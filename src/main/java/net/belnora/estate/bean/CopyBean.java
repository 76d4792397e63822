/*
 * Pairs a text string with a view held only through a WeakReference, so the view can be
 * garbage-collected, after which getView returns null.
 */
package net.belnora.estate.bean;

import android.view.View;

import java.lang.ref.WeakReference;

public class CopyBean {
    private String text;
    private WeakReference<View> viewRtf;

    public CopyBean(String text, android.view.View v) {
        this.text = text;
        this.viewRtf = new WeakReference<>(v);

    }

    public String getText() {
        return text;
    }

    public android.view.View getView() {
        return viewRtf.get();
    }


}
