/*
 * Builds a bottom-anchored dialog whose rows, when tapped, broadcast an integer-coded EventCenter
 * on the default EventBus and then close the dialog. onCreateDialog inflates the layout, binds the
 * row views into fields, pins the window to the bottom at full width, and wires the click
 * listeners. The cancel row only dismisses. No choice is kept on the fragment, so subscribers on
 * the default bus learn the pick only from the posted code.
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
 * Bottom-anchored picker. Each option passes an EventCenter with its own fixed code to
 * EventBus.getDefault().post(...) and then closes the dialog.
 */
public class WorkSortDialog extends DialogFragment {
    /**
     * These fields are assigned only inside onCreateDialog, so they stay null until the framework
     * builds the dialog.
     */
    private TextView mCancle,tv_all,tv_approval,tv_task,tv_forms,tv_repair,tv_suggest;

    public static WorkSortDialog newInstance() {
        return new WorkSortDialog();
    }

    public WorkSortDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null parent the root view's own layout width is not applied, so the full-width
        // size is set on the window below instead.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_work_sort, null);
        mCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_all= (TextView) view.findViewById(R.id.tv_all);
        tv_approval= (TextView) view.findViewById(R.id.tv_approval);
        tv_task= (TextView) view.findViewById(R.id.tv_task);
        tv_forms= (TextView) view.findViewById(R.id.tv_forms);
        tv_repair= (TextView) view.findViewById(R.id.tv_repair);
        tv_suggest= (TextView) view.findViewById(R.id.tv_suggest);

        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // The platform needs this before setContentView, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        //设置动画时的显示和关闭效果
        dialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // getAttributes hands back the window's layout params, and changes to them take effect
        // only once passed back through setAttributes.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is the only data subscribers receive, and it is posted before dismiss
                // so it goes out even though the dialog then closes.
                EventBus.getDefault().post(new EventCenter(24));
                dialog.dismiss();
            }
        });
        tv_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter(25));
                dialog.dismiss();
            }
        });
        tv_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter(26));
                dialog.dismiss();
            }
        });
        tv_forms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter(27));
                dialog.dismiss();
            }
        });
        tv_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter(28));
                dialog.dismiss();
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter(24));
                dialog.dismiss();
            }
        });
        tv_suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter(30));
                dialog.dismiss();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The DialogFragment shows and keeps this Dialog, so the listeners above live as long as
        // it does.
        return dialog;
    }

}
