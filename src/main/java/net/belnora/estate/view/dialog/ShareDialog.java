/*
 * The bean enters through newInstance, which stores it in the fragment arguments, so it survives
 * re-creation of the fragment. onCreateDialog reads it back and builds a full-width dialog pinned
 * to the bottom with three actions, each of which first closes the dialog. The fragment is the
 * platform android.app one, not the support version.
 */
package net.belnora.estate.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.ShareDoorAuthBean;

/**
 * Bottom dialog that shares a link the server prepared (a door key for a guest, or a news item):
 * through the system share sheet, or by copying the link.
 */
public class ShareDialog extends DialogFragment {

    /**
     * newInstance and onCreateDialog must use the same key.
     */
    private static final String KEY_SHARE = "share_bean";

    public static ShareDialog newInstance(ShareDoorAuthBean bean) {
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SHARE, bean);
        dialog.setArguments(bundle);
        return dialog;
    }

    public ShareDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only an instance made through newInstance carries arguments; the bean's title,
        // description and URL feed every action below.
        final ShareDoorAuthBean bean = (ShareDoorAuthBean) getArguments().getSerializable(KEY_SHARE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share, null);
        TextView tv_share_title = (TextView) view.findViewById(R.id.tv_share_title);
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        TextView tv_copy_link = (TextView) view.findViewById(R.id.tv_copy_link);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_share_title.setText(bean.getTitle());

        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The animation is set on the dialog's window after setContentView.
        dialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Bottom gravity with match-parent width makes the dialog a sheet that spans the screen
        // width along the bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A plain-text send goes to a chooser, so any app that accepts text can be picked.
                // The subject is the title, and the body comes from shareText.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, shareText(bean));
                startActivity(Intent.createChooser(intent, "分享到"));
            }
        });
        tv_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the URL is copied, without the title or description.
                cm.setPrimaryClip(ClipData.newPlainText("link", bean.getUrl()));
                ToastUitl.showShort("链接已复制");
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
     * Title, description and link, one per line; empty parts are left out.
     */
    private static String shareText(ShareDoorAuthBean bean) {
        StringBuilder sb = new StringBuilder();
        // Example: title "Gate key", empty description and URL "u" give "Gate key\nu". If the URL
        // is null and a description is present, a trailing newline remains. If all three are null,
        // the result is an empty string.
        if (bean.getTitle() != null && bean.getTitle().length() > 0) {
            sb.append(bean.getTitle()).append('\n');
        }
        if (bean.getDesc() != null && bean.getDesc().length() > 0) {
            sb.append(bean.getDesc()).append('\n');
        }
        if (bean.getUrl() != null) {
            sb.append(bean.getUrl());
        }
        return sb.toString();
    }
}
