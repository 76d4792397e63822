/*
 * Keeps at most one loading dialog per object: every show dismisses the previous dialog before
 * building a new one from the loading layout, and dismiss clears the field so later calls start
 * fresh. The show, showDialog and showLoading variants all reach show(Activity, String, boolean),
 * and both cancel variants reach dismiss.
 */
package net.belnora.baselibrary.commonwidget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.belnora.baselibrary.R;

/**
 * 加载中的对话框：转圈加一行提示文字。一个对象同一时间只显示一个对话框。
 */
public class LoadingDialog {

    private Dialog dialog;

    /**
     * 显示加载框，不可取消
     */
    public void show(Activity activity) {
        show(activity, null, false);
    }

    /**
     * 显示加载框
     *
     * @param cancelable 返回键是否可以取消
     */
    public void show(Activity activity, boolean cancelable) {
        show(activity, null, cancelable);
    }

    /**
     * 显示加载框，与show(Activity, boolean)相同
     */
    public void showDialog(Activity activity, boolean cancelable) {
        show(activity, null, cancelable);
    }

    /**
     * 显示加载框，与show(Activity)相同
     */
    public void showLoading(Activity activity) {
        show(activity, null, false);
    }

    /**
     * 显示带提示文字的加载框，msg为空时显示默认文字
     */
    public void show(Activity activity, String msg, boolean cancelable) {
        // A missing or finishing activity is ignored, so no dialog is attached to a window that is
        // going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading_base, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_loading_msg_base);
        // A null or empty msg leaves the text from the layout unchanged.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }
        dialog = new Dialog(activity, R.style.LoadingDialog_base);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // Touching outside never closes the dialog; only the back key can, and only when
        // cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window was already removed with its activity.
                }
            }
            // The field is cleared even when the dialog was no longer showing, such as after the
            // back key cancelled it.
            dialog = null;
        }
    }

    /**
     * 关闭加载框，与dismiss相同
     */
    public void cancelDialog() {
        dismiss();
    }

    /**
     * 关闭加载框，与dismiss相同
     */
    public void cancelLoading() {
        dismiss();
    }

    public boolean isShowing() {
        // This is false after dismiss, and also after a back-key cancel because the dialog then
        // reports that it is not showing.
        return dialog != null && dialog.isShowing();
    }
}
