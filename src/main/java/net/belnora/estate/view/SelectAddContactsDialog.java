/*
 * Builds a bottom sheet from dialog_select_add_contacts with two choices and a cancel entry. A
 * choice posts an EventCenter with its code on the default EventBus and then closes the sheet, so
 * the subscribers to that bus carry out the action. Cancel, an outside touch or back only close
 * the sheet.
 */
package net.belnora.estate.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.estate.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom picker for adding a number to the phone's contacts: a new contact (EventCenter 15) or an existing one (16).
 */
public class SelectAddContactsDialog extends DialogFragment {

    public static SelectAddContactsDialog newInstance() {
        return new SelectAddContactsDialog();
    }

    public SelectAddContactsDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the view goes into a Dialog rather than into the
        // activity's layout.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_add_contacts, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Set on the window after setContentView, this keeps the sheet on the bottom edge at full
        // screen width, and it slides in with BottomToTopAnim.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        view.findViewById(R.id.tv_new_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is posted before the sheet closes. The sheet itself does nothing beyond
                // sending the code.
                EventBus.getDefault().post(new EventCenter(15));
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_exist_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter(16));
                dialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
