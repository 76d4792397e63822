/*
 * Shows a full-screen notice stating which door-opening method is active and where in the app to
 * switch it. initViewAndEvent stretches the window, reads the style extra to choose both texts,
 * and makes the close icon call finish. finish and onBackPressed both apply the same bottom-center
 * enter and exit animations, so leaving by the icon or by back looks the same. No presenter is
 * used: initPresenter is empty.
 */
package net.belnora.estate.ui.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.estate.R;

public class OpenDoorSuccess_70AnniversaryActivity extends BaseActivity{
    @Bind(R.id.tv_open_style)
    TextView tv_open_style;
    @Bind(R.id.tv_change_style)
    TextView tv_change_style;
    @Bind(R.id.close)
    ImageView ivClose;



    @Override
    public int getLayoutId() {
        return R.layout.activity_open_door_success_70_anniversary;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public boolean isDefTheme() {
        return false;
    }

    @Override
    public void initViewAndEvent() {
        // Sets the window to full width and height, overriding any size the theme would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A missing extra defaults to 0, which selects the shake text. 1 selects the proximity
        // text, and any other value, such as 2 or -1, falls through to the one-key text that
        // offers both other methods.
        int style = getIntent().getIntExtra("style",0);
        if (style == 0) {
            tv_open_style.setText("当前开门方式为：摇一摇开门");
            tv_change_style.setText("请在“我的-开门方式”可切换至贴近开门");
        } else if (style == 1) {
            tv_open_style.setText("当前开门方式为：贴近开门");
            tv_change_style.setText("请在“我的-开门方式”可切换至摇一摇开门");

        } else {
            tv_open_style.setText("当前开门方式为：一键开门");
            tv_change_style.setText("请在“我的-开门方式”可切换至摇一摇开门\n或贴近开门");
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so the close icon gets the bottom-center transition.
        this.overridePendingTransition(R.anim.dialog_bottom_center_enter,
                R.anim.dialog_bottom_center_exit);
    }
    @Override
    public void onBackPressed() {
        // Back is given the same transition, set straight after super.onBackPressed ends the
        // screen.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.dialog_bottom_center_enter,
                R.anim.dialog_bottom_center_exit);
    }
}
