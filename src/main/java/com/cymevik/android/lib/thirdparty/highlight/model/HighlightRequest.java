/*
 * Holds the state of one highlight session: the context and host view it was made for, the
 * highlight items to show, and the activity, popup window, dialog or dialog fragment set as host.
 * Fields are plain get/set pairs, and nothing here checks that they agree or that only one host is
 * set. reset drops the context, view and host references and empties the items, but keeps name,
 * tag, dismissible, touchDismiss and the overlay component.
 */
package com.cymevik.android.lib.thirdparty.highlight.model;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.cymevik.android.lib.thirdparty.highlight.guide.GuideCallback;
import com.cymevik.android.lib.thirdparty.highlight.shape.Shape;

import java.util.ArrayList;
import java.util.List;

public class HighlightRequest {
    private String name;
    private Context context;
    private View hostView;
    private String tag;
    private boolean shown;
    private boolean touchDismiss;
    private Activity activity;
    private PopupWindow popupWindow;
    private Dialog dialog;
    private DialogFragment dialogFragment;
    /**
     * Support-library DialogFragment, kept apart from the platform android.app.DialogFragment
     * field above.
     */
    private android.support.v4.app.DialogFragment supportDialogFragment;
    private List<HighlightItem> highlightItems;
    /**
     * Not cleared by reset, unlike the host references.
     */
    private GuideCallback overlayComponent;
    private boolean dismissible;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    /**
     * tag, shown, touchDismiss and every host reference start as null or false; only the items
     * list is created here, so addHighlightItem works at once.
     */
    public HighlightRequest(Context context, View hostView,
                            String name, boolean dismissible) {
        this.context = context;
        this.hostView = hostView;
        this.name = name;
        highlightItems = new ArrayList<>();
        this.dismissible = dismissible;
    }

    /**
     * Items keep insertion order; null and duplicates are not rejected.
     */
    public void addHighlightItem(HighlightItem item) {
        highlightItems.add(item);
    }

    /**
     * Live list, so callers that add or clear through it change this request.
     */
    public List<HighlightItem> getHighlightItems() {
        return highlightItems;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public View getHostView() {
        return hostView;
    }

    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isTouchDismiss() {
        return touchDismiss;
    }

    public void setTouchDismiss(boolean touchDismiss) {
        this.touchDismiss = touchDismiss;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public DialogFragment getDialogFragment() {
        return dialogFragment;
    }

    public void setDialogFragment(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public android.support.v4.app.DialogFragment getSupportDialogFragment() {
        return supportDialogFragment;
    }

    public void setSupportDialogFragment(
            android.support.v4.app.DialogFragment supportDialogFragment) {
        this.supportDialogFragment = supportDialogFragment;
    }

    public GuideCallback getOverlayComponent() {
        return overlayComponent;
    }

    public void setOverlayComponent(GuideCallback overlayComponent) {
        this.overlayComponent = overlayComponent;
    }

    /**
     * Order matters: each shape's view is detached before its list is cleared, since the shapes
     * cannot be reached through this request afterwards. Shapes still held elsewhere keep their
     * last bounds but no longer have a view.
     */
    public void reset() {
        context = null;
        hostView = null;
        for (HighlightItem item : highlightItems) {
            for (Shape shape : item.getShapes()) {
                shape.detachView();
            }
            item.getShapes().clear();
        }
        highlightItems.clear();
        // shown goes back to false, while dismissible, touchDismiss, name and tag keep their
        // values.
        shown = false;
        activity = null;
        popupWindow = null;
        dialog = null;
        dialogFragment = null;
        supportDialogFragment = null;
    }
}
