/*
 * Changes the account's user name. initViewAndEvent fills the field from the stored user info and
 * puts the cursor at the end. The save button's handler checks the name locally and passes it to
 * the presenter. On code 200, onSubmitResult writes the field's text into the stored user info,
 * posts an event with code 60 and closes.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.mymodule.contract.LoginContract;
import net.belnora.estate.ui.mymodule.model.ListingUpdateApiModel;
import net.belnora.estate.ui.mymodule.presenter.ListingUpdatePresenter;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换用户名
 */

public class ChangeUserAccountActivity extends BaseActivity<ListingUpdatePresenter, ListingUpdateApiModel> implements LoginContract.View {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.et_name)
    ClearEditText et_name;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        // The name is sent untrimmed, so spaces count toward it and a name of only spaces passes
        // the empty check.
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUitl.showShort("用户名不能为空");
        } else if (name.substring(0, 1).matches("[0-9]+")){
            ToastUitl.showShort("用户名首字符不能为数字");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("username", name);
            mPresenter.submit(map);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_user_account;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("修改用户名");
        title_right_tv.setText("保存");
        et_name.setLength(15);

        LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(this, "user_info");
        et_name.setText(userInfoBean.getAccount_name());
        // Putting the cursor after the existing name lets the user edit from its end.
        et_name.setSelection(userInfoBean.getAccount_name().length());
    }

    @Override
    public void onSubmitResult(CommonResponse data) {
        if (data.getCode() == 200) {
            LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(this, "user_info");
            // The stored name is read from the field when the response arrives, not taken from the
            // submitted map.
            userInfoBean.setAccount_name(et_name.getText().toString());
            try {
                // A failed save is only logged; the success toast, event and finish still follow.
                PrefsStore.saveUserInfo(this, "user_info", userInfoBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUitl.showShort("修改成功");
            EventBus.getDefault().post(new EventCenter(60));
            finish();
        } else
            ToastUitl.showShort(data.getMsg());
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {
    }
}
