/*
 * Builds the logout confirmation as a full-width dialog pinned to the bottom of the window, with a
 * slide-up animation. Its only output is an EventBus post when the user confirms; nothing comes
 * back to the caller. Whatever performs the logout must therefore be registered on the default
 * EventBus before the user taps.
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
 * Bottom dialog that asks before logging out. Confirming posts EventCenter(21), which MyFragment
 * answers with the logout request; cancelling only closes the dialog.
 */
public class ExitDialog extends DialogFragment {

    public static ExitDialog newInstance() {
        return new ExitDialog();
    }

    public ExitDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the Dialog supplies the window. The layout must
        // contain tv_exit_sure and tv_cancle, or setting the listeners below throws.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_exit, null);
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit_sure);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        // The attributes are changed after setContentView, on the window that now holds the
        // content. BOTTOM gravity with MATCH_PARENT width lays the dialog across the foot of the
        // screen.
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before dismissing. A tap outside or the back key closes the dialog
                // without posting anything, just as cancel does.
                EventBus.getDefault().post(new EventCenter(21));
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
