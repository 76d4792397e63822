/*
 * Entry points that find the view a guide attaches to and register it with the GuideManager
 * singleton under a name. Activities, fragments and dialog fragments use the host activity
 * window's decor view, a Dialog uses its own window's decor view, and a PopupWindow uses its
 * content view. Each method returns the GuideManager from the bind call so configuration can
 * continue on it.
 */
package com.cymevik.android.lib.thirdparty.highlight.guide;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;

public class GuideStarter {

    public static final String DEFAULT_NAME = "Guide";

    public static GuideManager create(String name, Activity activity) {
        return GuideManager.getInstance().bindActivity(name,activity.getWindow().getDecorView(), activity);
    }

    /**
     * The fragment must be attached, since getActivity() is dereferenced directly.
     */
    public static GuideManager create(String name, android.support.v4.app.Fragment fragment) {
        return GuideManager.getInstance().bindActivity(name,fragment.getActivity().getWindow().getDecorView(), fragment.getActivity());
    }

    public static GuideManager create(String name, android.app.Fragment fragment) {
        return GuideManager.getInstance().bindActivity(name,fragment.getActivity().getWindow().getDecorView(), fragment.getActivity());
    }

    public static GuideManager create(String name, Dialog dialog) {
        return GuideManager.getInstance().bindDialog(name,dialog.getWindow().getDecorView(), dialog);
    }

    /**
     * Binds to the host activity's window rather than the dialog's own window, and the fragment
     * must be attached.
     */
    public static GuideManager create(String name, android.app.DialogFragment dialogFragment) {
        return GuideManager.getInstance().bindDialogFragment(name,dialogFragment.getActivity().getWindow().getDecorView(), dialogFragment);
    }

    public static GuideManager create(String name, android.support.v4.app.DialogFragment dialogFragment) {
        return GuideManager.getInstance().bindDialogFragment(name,dialogFragment.getActivity().getWindow().getDecorView(), dialogFragment);
    }

    public static GuideManager create(String name, PopupWindow popupWindow, Activity activity) {
        return GuideManager.getInstance().bindPopup(name,popupWindow.getContentView(), popupWindow, activity);
    }
}
