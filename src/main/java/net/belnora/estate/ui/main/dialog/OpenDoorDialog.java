/*
 * Shows a dialog that tells the user which door-opening mode is active and where in the app to
 * change it. newInstance puts the mode in the argument Bundle, setupWithContext copies it into
 * style, and initViews picks the two texts from style, so initViews relies on setupWithContext
 * having already run.
 */
package net.belnora.estate.ui.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.belnora.baselibrary.base.BaseDialogFragment;
import net.belnora.estate.R;

public class OpenDoorDialog extends BaseDialogFragment {

    private int style;

    /**
     * The mode goes through the argument Bundle rather than a constructor, so it is restored when
     * the framework recreates the fragment with its no-argument constructor.
     */
    public static OpenDoorDialog newInstance(int style) {
        OpenDoorDialog fragment = new OpenDoorDialog();
        Bundle args = new Bundle();
        args.putInt("style", style);
        fragment.setArguments(args);
        return fragment;
    }

    TextView tvOpenStyle;
    TextView tvChangeStyle;

    @Override
    public void setupWithContext(Context context) {
        style = getArguments().getInt("style");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_new_open_door;
    }

    @Override
    public void initViews(View self) {
        tvOpenStyle = (TextView) self.findViewById(R.id.tv_open_style);
        tvChangeStyle = (TextView) self.findViewById(R.id.tv_change_style);
        // 0 means shake-to-open and 1 means proximity-to-open. Any other value, such as 2 or -1,
        // gets the one-tap-open texts.
        if (style == 0) {
            tvOpenStyle.setText("当前开门方式为：摇一摇开门");
            tvChangeStyle.setText("请在“我的-开门方式”可切换至贴近开门");
        } else if (style == 1) {
            tvOpenStyle.setText("当前开门方式为：贴近开门");
            tvChangeStyle.setText("请在“我的-开门方式”可切换至摇一摇开门");
        } else {
            tvOpenStyle.setText("当前开门方式为：一键开门");
            tvChangeStyle.setText("请在“我的-开门方式”可切换至摇一摇开门\n或贴近开门");
        }

        self.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw if the close button is tapped after the
                // host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }
}
