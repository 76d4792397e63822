/*
 * Builds a full-width bottom sheet with three choices: withdraw, resubmit and cancel. The two
 * actions report the choice only through an EventBus post and then close the sheet. Cancel, the
 * back key and a tap outside close it without posting.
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
 * Bottom menu of the approval detail: withdraw (EventCenter 31) or submit again (32).
 */
public class MoreBtnDialog extends DialogFragment {

    public static MoreBtnDialog newInstance() {
        return new MoreBtnDialog();
    }

    public MoreBtnDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // tv_withdraw and tv_recommit are looked up where their listeners are set. The layout must
        // define both, or setOnClickListener throws a NullPointerException.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_more_btn, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Animation, gravity and width are set on the dialog's window after setContentView, so the
        // sheet spans the screen width and sits at the bottom.
        dialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        view.findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers tell the two choices apart only by the number, 31 or 32. These codes
                // must match whatever handles them.
                EventBus.getDefault().post(new EventCenter(31));
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_recommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter(32));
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
