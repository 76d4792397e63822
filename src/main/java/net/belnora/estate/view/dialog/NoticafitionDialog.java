/*
 * A DialogFragment whose onCreateDialog builds a plain Dialog from the notification layout. Both
 * buttons dismiss the fragment. The open button then starts a settings screen chosen by platform
 * version.
 */
package net.belnora.estate.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.belnora.estate.R;

/**
 * Reminds that the app's notifications are switched off. "Open" leads to the system notification
 * settings of this app; "Later" only closes the reminder.
 */
public class NoticafitionDialog extends DialogFragment {

    public static NoticafitionDialog newInstance() {
        return new NoticafitionDialog();
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment, for example
     * after a configuration change.
     */
    public NoticafitionDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_notification, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_open = (TextView) view.findViewById(R.id.tv_open);

        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Touches outside do not close the reminder, so the user has to pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The reminder is dismissed before the settings screen is started.
                openNotificationSettings();
            }
        });
        return dialog;
    }

    private void openNotificationSettings() {
        String packageName = getActivity().getPackageName();
        Intent intent;
        // Android 8.0 and later offer a per-app notification screen, addressed through the package
        // extra. Older versions fall back to the app details screen, addressed through a package:
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        }
        startActivity(intent);
    }
}
