/*
 * Edits the user's nickname. The field is prefilled from the stored user info, the save button
 * sends the text to the server through the presenter, and a 200 reply writes the new name back
 * into local storage. After a successful save the screen shows a toast, posts an EventBus event
 * with code 40 and closes. On any other code it shows the server's message and stays open.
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
import net.belnora.estate.ui.mymodule.contract.SimpleSubmitContract;
import net.belnora.estate.ui.mymodule.model.ListingDetailApiModel;
import net.belnora.estate.ui.mymodule.presenter.ListingDetailPresenter;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改昵称
 */

public class ChangeNameActivity extends BaseActivity<ListingDetailPresenter, ListingDetailApiModel> implements SimpleSubmitContract.View {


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
        String editName = et_name.getText().toString();
        // Only an empty string is rejected here; text made of spaces passes and is sent unchanged
        // as the "name" parameter.
        if (TextUtils.isEmpty(editName)) {
            ToastUitl.showShort("昵称不能为空");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("name", editName);
            mPresenter.submit(params);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_name;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("修改昵称");
        title_right_tv.setText("保存");
        //设置昵称长度上限
        et_name.setLength(15);
        // Stored user info is read under the "user_info" key. The cursor is then placed after the
        // last character of the prefilled name, so typing continues at its end.
        LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(this, "user_info");
        et_name.setText(userInfoBean.getNick_name());
        et_name.setSelection(userInfoBean.getNick_name().length());
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onSubmitResult(CommonResponse response) {
        if (response.getCode() == 200) {
            //更新登录信息
            LoginBean.UserInfoBean userinfo = PrefsStore.getUserInfo(ChangeNameActivity.this, "user_info");
            userinfo.setNick_name(et_name.getText().toString());
            // A failure while saving is only printed. The success toast, the event and finish
            // still follow, so the locally stored name may keep its old value.
            try {
                PrefsStore.saveUserInfo(ChangeNameActivity.this, "user_info", userinfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ToastUitl.showShort("修改成功");
            EventBus.getDefault().post(new EventCenter(40));
            finish();
        } else {
            ToastUitl.showShort(response.getMsg());
        }
    }
}
