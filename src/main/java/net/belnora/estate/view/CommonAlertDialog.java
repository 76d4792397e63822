/*
 * Shows a modal dialog with one HTML-capable message and one positive button, sized to 70% of the
 * default display's width. Construct it, then call builder(), which inflates the layout and
 * creates the Dialog, then call the setters, then show(). The setters, isShowing(), show() and
 * setCanceledOnTouchOutside() use fields that builder() assigns, so calling them before builder()
 * dereferences null. Text is 20 sp when the instance is created as big and 16 sp otherwise.
 */
package net.belnora.estate.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.belnora.estate.R;

public class CommonAlertDialog {
    private Display display;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_msg;
    private TextView btn_pos;
    private Context context;
    private boolean showInput = false, showPosBtn = false, showNegBtn = false;
    private boolean isDismiss = true;
    /**
     * Read only in getView, so it must be set before builder() to affect text sizes.
     */
    private boolean is_big = false;

    public CommonAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is captured once here, and builder() reads its width when it sizes the
        // dialog.
        display = windowManager.getDefaultDisplay();
    }

    public CommonAlertDialog(Context context, boolean is_big) {
        this.context = context;
        this.is_big = is_big;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * getView must run first because it assigns lLayout_bg and dialog. The width is truncated to
     * int: a 1080 px wide display gives 756 px, and the height wraps the content.
     */
    public CommonAlertDialog builder() {
        View view = getView();
        dialog.setContentView(view);
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Each call inflates a new view and replaces dialog, lLayout_bg, txt_msg and btn_pos, so a
     * dialog created by an earlier call is no longer referenced.
     */
    public View getView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.ui_common_alertdialog, null);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        if (is_big) {
            txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            btn_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            btn_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }


        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle) {
            @Override
            public void dismiss() {
                if (showInput) {

                }
                super.dismiss();
            }
        };


        return view;
    }


    public CommonAlertDialog setMsg(String   msg) {

        // An empty string shows a fixed placeholder. Any other text is parsed as HTML, so tags
        // such as <b> render as styling and entities are decoded.
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(Html.fromHtml(msg));
        }
        return this;
    }

    public CommonAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CommonAlertDialog setIsDismiss(boolean isDismiss) {
        this.isDismiss = isDismiss;
        return this;
    }


    /**
     * An empty label falls back to a default caption. The click handler only forwards to the
     * listener and does not close the dialog, so the listener must call dismiss() if the dialog
     * should close. A null listener makes the button do nothing.
     */
    public CommonAlertDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                    if (!isDismiss) {
                        isDismiss = true;
                    }
                }
            }
        });
        return this;
    }

    /**
     * Behaves exactly like setPositiveButton.
     */
    public CommonAlertDialog setPositiveButton2(String text,
                                                final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                    if (!isDismiss) {
                        isDismiss = true;
                    }
                }
            }
        });
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Guarded by both a null check and isShowing, so it does nothing before builder() or when the
     * dialog is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCanceledOnTouchOutside(boolean isCanceledOutside) {
        dialog.setCanceledOnTouchOutside(isCanceledOutside);
    }


}
