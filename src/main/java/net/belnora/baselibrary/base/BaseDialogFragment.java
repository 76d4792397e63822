/*
 * Base for dialog fragments that build their own Dialog from a layout. onAttach gives subclasses
 * the context and marks the fragment attached. onCreateDialog inflates the layout, passes it to
 * initViews, then wraps it in a titleless styled Dialog, with gravity and size from overridable
 * getters and the outside-touch behaviour from the subclass. showSafely adds the fragment with
 * state-loss commits, and both dismiss paths clear attached.
 */
package net.belnora.baselibrary.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import net.belnora.baselibrary.R;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View rootView;
    /**
     * True from onAttach until dismiss or dismissAllowingStateLoss is called.
     */
    public boolean attached;

    public abstract void setupWithContext(Context context);

    public abstract int getLayoutResId();

    public abstract void initViews(View rootView);

    public abstract boolean isCancelableOnTouchOutside();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupWithContext(context);
        attached = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout size in XML has no effect; the window
        // size comes from getDialogWidth and getDialogHeight instead. initViews runs before the
        // Dialog exists.
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), null);
        initViews(rootView);
        Dialog dialog = new Dialog(getActivity(), R.style.GrayBlackgroundDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = getGravity();
        lp.height = getDialogHeight();
        lp.width = getDialogWidth();
        // The edited attributes are pushed to the window here, which applies the gravity and size.
        dialog.onWindowAttributesChanged(lp);
        if (isCancelableOnTouchOutside()) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    /**
     * An instance that is already added is first removed in its own transaction, then added again
     * under tag. Both commits allow state loss, so this does not throw after the state is saved,
     * but the change may be lost if the state is restored.
     */
    public void showSafely(FragmentManager manager, String tag) {
        // 防止同时出现两个同样的dialog
        if (isAdded()) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        attached = false;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        attached = false;
        super.dismiss();
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getDialogWidth() {
        // The defaults wrap the content and center the dialog; subclasses override these to change
        // its size or position.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
