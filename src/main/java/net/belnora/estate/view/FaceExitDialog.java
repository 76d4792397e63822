package net.belnora.estate.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.belnora.estate.R;

/**
 * Asks whether to leave the face check. The buttons only close the dialog and report to the
 * DialogClick set with setDialogOnclick: cancel to cancelClick, confirm to sureClick. Back is
 * disabled, so one of the two always answers.
 */
public class FaceExitDialog extends DialogFragment {

    private DialogClick dialogClick;

    public FaceExitDialog() {
    }

    public void setDialogOnclick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_face_exit, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);

        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogClick != null) {
                    dialogClick.cancelClick();
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogClick != null) {
                    dialogClick.sureClick();
                }
            }
        });
        return dialog;
    }

    public interface DialogClick {
        void cancelClick();

        void sureClick();
    }
}
