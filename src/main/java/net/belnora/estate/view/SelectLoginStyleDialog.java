/*
 * Builds a bottom sheet that lists login methods and, when one is picked, replaces the current
 * activity with the chosen login activity. Entries are hidden in two passes before the dialog is
 * built: first the entry named by the style argument, then the face entry unless the stored user
 * info reports a face id. Unlike the other pickers here it posts no events; switchTo() dismisses
 * the sheet, starts the target and finishes the host, in that order.
 */
package net.belnora.estate.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.login.activity.FaceLoginActivity;
import net.belnora.estate.ui.login.activity.LoginCodeActivity;
import net.belnora.estate.ui.login.activity.LoginPswActivity;
import net.belnora.estate.utils.PrefsStore;

/**
 * Bottom picker of the other ways to log in. The "style" argument names the screen it was opened
 * from ("0" face, "1" code, "2" password), whose own entry is hidden. Picking an entry opens that
 * login screen and finishes the current one. Face login is offered only to a stored user with a face.
 */
public class SelectLoginStyleDialog extends DialogFragment {

    public static SelectLoginStyleDialog newInstance() {
        return new SelectLoginStyleDialog();
    }

    public SelectLoginStyleDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_login_style, null);
        TextView tv_face_login = (TextView) view.findViewById(R.id.tv_face_login);
        TextView tv_code_login = (TextView) view.findViewById(R.id.tv_code_login);
        TextView tv_psw_login = (TextView) view.findViewById(R.id.tv_psw_login);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // With no arguments or no "style" key the value is "", which matches no branch, so all
        // three entries stay visible apart from the face check below.
        String style = getArguments() == null ? "" : getArguments().getString("style", "");
        if ("0".equals(style)) {
            tv_face_login.setVisibility(View.GONE);
        } else if ("1".equals(style)) {
            tv_code_login.setVisibility(View.GONE);
        } else if ("2".equals(style)) {
            tv_psw_login.setVisibility(View.GONE);
        }
        // Face login needs a stored user with a face, as SplashNewActivity routes.
        LoginBean.UserInfoBean userInfo = PrefsStore.getUserInfo(getActivity(), "user_info");
        // This check can only hide entries and never shows one again. So style "0" with a user who
        // has a face id still hides face login, and a null user hides it just as a flag of 0 does.
        if (userInfo == null || userInfo.getIsset_face_id() == 0) {
            tv_face_login.setVisibility(View.GONE);
        }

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

        tv_face_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(dialog, FaceLoginActivity.class);
            }
        });
        tv_code_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(dialog, LoginCodeActivity.class);
            }
        });
        tv_psw_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(dialog, LoginPswActivity.class);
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

    /**
     * The sheet is dismissed first, while its activity is still alive. The new login screen is
     * then started from the host, and the host finishes, so back does not return to the old login
     * screen.
     */
    private void switchTo(Dialog dialog, Class<?> target) {
        dialog.dismiss();
        getActivity().startActivity(new Intent(getActivity(), target));
        getActivity().finish();
    }
}
