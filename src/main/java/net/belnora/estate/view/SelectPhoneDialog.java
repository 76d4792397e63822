/*
 * Builds a bottom sheet from dialog_select_phone with three actions for a phone number plus
 * cancel. Each action posts its EventCenter code on the default EventBus and closes the sheet,
 * leaving the real work to subscribers. Cancel, back and an outside touch close it silently. The
 * window is placed at the bottom at full width.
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
 * Bottom picker for a phone number: call (EventCenter 12), copy (13) or add to contacts (14, which opens SelectAddContactsDialog). Cancel only closes it.
 */
public class SelectPhoneDialog extends DialogFragment {

    public static SelectPhoneDialog newInstance() {
        return new SelectPhoneDialog();
    }

    public SelectPhoneDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the view is set as the Dialog's content and not
        // added to the activity.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_phone, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        // Each action entry pairs one event code with a dismiss. Since cancel and outside touches
        // post nothing, subscribers only hear about a real choice.
        view.findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter(12));
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter(13));
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_add_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 14 is posted like the others, and this sheet opens nothing by itself.
                EventBus.getDefault().post(new EventCenter(14));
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
