package net.belnora.estate.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.estate.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown when the face check failed. "Retry" posts EventCenter(135) and "Leave" posts 134, which
 * FaceLivenessActivity handles. The arguments "is_from" and "is_login" say where the check was
 * started; in login mode the leave button reads as a switch to another way of logging in.
 */
public class FaceTipDialog extends DialogFragment {

    public FaceTipDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_face_tip, null);
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);

        boolean isLogin = getArguments() != null && getArguments().getBoolean("is_login", false);
        if (isLogin) {
            tv_exit.setText("其他方式登录");
        } else {
            tv_exit.setText("退出");
        }

        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new EventCenter(134));
            }
        });
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new EventCenter(135));
            }
        });
        return dialog;
    }
}
