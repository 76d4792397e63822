package net.belnora.estate.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import net.belnora.estate.R;

/**
 * Dialogs of the Bluetooth door opening.
 */
public class BleDoorDialogUtil {

    /**
     * How long the success notice stays up, in milliseconds.
     */
    private static final int SUCCESS_SHOW_TIME = 1500;

    /**
     * Shows the "door opened" notice over the activity and closes it by itself after
     * SUCCESS_SHOW_TIME; a tap closes it earlier. Nothing is shown for a finishing activity.
     */
    public static void OpenDoorSuccessDialogShow(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_open_door_success, null);
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }, SUCCESS_SHOW_TIME);
    }
}
