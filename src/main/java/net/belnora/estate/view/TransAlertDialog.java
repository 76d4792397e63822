/*
 * A builder-style wrapper around a Dialog with a custom layout. The constructor only stores the
 * message fields and the default display. builder() inflates the layout, fills it and creates the
 * Dialog, so it has to run before setNegativeButton, setPositiveButton or show(), which use the
 * views and dialog it creates. Each setter returns this, so calls chain, as in new
 * TransAlertDialog(...).builder().setPositiveButton(...).show().
 */
package net.belnora.estate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;

/**
 * Confirms forwarding a message to one contact. It shows the contact's avatar and name and the
 * content: text for type "0", otherwise the content is an image address and the image is shown.
 * The negative button closes the dialog; the positive one leaves it open, so the caller closes it
 * once the message is sent.
 */
public class TransAlertDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private String content;
    private String type;
    private String name;
    private String avatar;
    private TextView btn_neg;
    private TextView btn_pos;

    public TransAlertDialog(Context context, String content, String type, String name, String avatar) {
        this.context = context;
        this.content = content;
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates new views and creates a new Dialog, replacing the fields and leaving any
     * earlier dialog as it was.
     */
    public TransAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_trans_alert_dialog, null);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);

        tv_name.setText(name);
        ImageLoader.getInstance().displayImage(context, avatar, iv_avatar);
        // Any type other than "0", including null, takes the image branch and passes content to
        // Glide as the image to load.
        if ("0".equals(type)) {
            tv_content.setVisibility(View.VISIBLE);
            iv_content.setVisibility(View.GONE);
            tv_content.setText(content);
        } else {
            tv_content.setVisibility(View.GONE);
            iv_content.setVisibility(View.VISIBLE);
            Glide.with(context).load(content).into(iv_content);
        }

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Set after setContentView, this makes the card 80% of the display width, for example
        // 864px on a display 1080px wide. Its height wraps the content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public TransAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the caller's listener, so that listener still sees the dialog open.
                dismiss();
            }
        });
        return this;
    }

    public TransAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The guard makes dismiss() do nothing before builder() has run or once the dialog is
        // already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
