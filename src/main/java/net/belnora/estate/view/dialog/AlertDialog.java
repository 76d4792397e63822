/*
 * Wraps a platform Dialog built from an inflated layout. The constructor only captures the default
 * display. builder() inflates the views and creates the dialog, and the setters then write into
 * those views, so any of them called earlier finds null fields. Each setter returns this so calls
 * can be chained.
 */
package net.belnora.estate.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.belnora.estate.R;

/**
 * Two-button confirm dialog in the builder style of CommonAlertDialog: builder() must run first.
 * Either button closes the dialog after calling its listener.
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private LinearLayout lLayout_bg;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;

    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is captured once and read only by builder() to size the card.
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialog builder() {
        // The view is inflated without a parent, because setContentView attaches it to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Example: a 1080 px wide display gives an 864 px card; the int cast drops any fraction.
        dialog.setContentView(view);
        // The card is 80% of the display width.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * The message is read as HTML, so tags in it are rendered.
     */
    public AlertDialog setMsg(String msg) {
        // A null message is shown as empty text.
        txt_msg.setText(Html.fromHtml(msg == null ? "" : msg));
        return this;
    }

    /**
     * The message shown as plain text.
     */
    public AlertDialog setText(String text) {
        // Unlike setMsg, the value is passed to the TextView unchanged.
        txt_msg.setText(text);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setText(text);
        btn_neg.setVisibility(View.VISIBLE);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; it runs before dismiss, and with a null listener the
                // button only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setVisibility(View.VISIBLE);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public boolean isShowing() {
        // Returns false before builder() has created the dialog, instead of failing.
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The guard means repeated taps, or a call before builder() or after closing, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
