package net.belnora.estate.view.fileload;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.belnora.estate.R;

/**
 * App update dialog in the builder style: builder() must run first. It shows the version notes,
 * an update button whose text the caller also reads as state, an optional cancel button and a
 * download progress bar fed by updateNotification with a percentage.
 */
public class UpdateDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private TextView txt_msg;
    private TextView btn_update;
    private TextView btn_cancle;
    private View img_line;
    private ProgressBar pb_progress;
    private TextView tv_progress;
    private LinearLayout ll_progress;

    public UpdateDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public UpdateDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_update_dialog, null);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_update = (TextView) view.findViewById(R.id.btn_update);
        btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        img_line = view.findViewById(R.id.img_line);
        ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
        pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        pb_progress.setMax(100);
        ll_progress.setVisibility(View.GONE);
        btn_cancle.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public UpdateDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public UpdateDialog setShowMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    /**
     * The listener is called on every tap and never closes the dialog.
     */
    public UpdateDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_update.setText(text);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * Shows or hides the cancel button; its listener decides what a tap does.
     */
    public UpdateDialog setCancle(boolean show, final View.OnClickListener listener) {
        btn_cancle.setVisibility(show ? View.VISIBLE : View.GONE);
        img_line.setVisibility(show ? View.VISIBLE : View.GONE);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * True while a download runs: the update button is disabled so it cannot start a second one.
     */
    public void setDownloading(boolean downloading) {
        btn_update.setEnabled(!downloading);
        btn_update.setAlpha(downloading ? 0.5f : 1f);
    }

    public String getBtnText() {
        return btn_update.getText().toString();
    }

    public void setBtnText(String text) {
        btn_update.setText(text);
    }

    public void setPreProgressVisilible(int visibility) {
        ll_progress.setVisibility(visibility);
    }

    public void clearPreProgress() {
        pb_progress.setProgress(0);
        tv_progress.setText("0%");
    }

    /**
     * progress is the downloaded percentage, 0 to 100.
     */
    public void updateNotification(long progress) {
        pb_progress.setProgress((int) progress);
        tv_progress.setText(progress + "%");
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
