/*
 * Shows the user's current phone number, read from stored user info and formatted by
 * RefreshUtils.formatPhone, and offers a button that opens VerifyPhoneActivity. Both the change
 * button and the back button finish this screen, so it is not left on the back stack once the user
 * moves on to verification.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;

/**
 * 更换手机号
 */

public class ChangePhoneActivity extends BaseActivity {


    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_phone)
    TextView tv_phone;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.tv_change_phone)
    void tv_change_phone() {
        startActivity(VerifyPhoneActivity.class);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("更换手机号");
        LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(this, "user_info");
        tv_phone.setText(RefreshUtils.formatPhone(userInfoBean.getMobile_number()));
    }

}
