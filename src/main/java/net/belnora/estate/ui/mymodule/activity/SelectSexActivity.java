/*
 * Lets the user set the sex value in the profile. The stored user info decides which check mark is
 * visible, and a tap on the other row submits the new value through the presenter. onSubmitResult
 * then applies the value, saves it, posts EventCenter(11) and closes the screen. sex holds the
 * value on screen and pendingSex the value last asked for, so a tap never changes the display
 * before the server agrees.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.ImageView;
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
import net.belnora.estate.ui.mymodule.contract.FeedbackContract;
import net.belnora.estate.ui.mymodule.presenter.ListingAuditPresenter;
import net.belnora.estate.ui.mymodule.model.ListingAuditApiModel;
import net.belnora.estate.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;

public class SelectSexActivity extends BaseActivity<ListingAuditPresenter, ListingAuditApiModel> implements FeedbackContract.View {
    @Bind(R.id.iv_man)
    ImageView iv_man;
    @Bind(R.id.iv_woman)
    ImageView iv_woman;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    private int sex;//0：男，1：女
    /**
     * Written only just before a submit, and onSubmitResult copies it into sex.
     */
    private int pendingSex;
    /**
     * Read only in initViewAndEvent to pick the starting choice; onSubmitResult reads a fresh copy
     * from PrefsStore instead.
     */
    private LoginBean.UserInfoBean userInfo;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        this.finish();
    }

    @OnClick(R.id.ll_man)
    void ll_man() {
        // Tapping the current choice sends nothing. sex changes only when onSubmitResult
        // arrives, which reads the requested value from pendingSex.
        if (sex != 0) {
            pendingSex = 0;
            HashMap params = new HashMap<>();
            // The value goes in as an Integer, not a string, because the map has no type
            // parameters.
            params.put("sex", 0);
            mPresenter.submit(params);
        }
    }

    @OnClick(R.id.ll_woman)
    void ll_woman() {
        if (sex != 1) {
            pendingSex = 1;
            HashMap params = new HashMap<>();
            params.put("sex", 1);
            mPresenter.submit(params);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_sex;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("性别");
        userInfo = PrefsStore.getUserInfo(this, "user_info");

        // Any stored value other than 0 is treated as 1, so the screen always starts with exactly
        // one check mark.
        if (userInfo.getSex() == 0) {
            sex = 0;
            iv_man.setVisibility(View.VISIBLE);
            iv_woman.setVisibility(View.INVISIBLE);
        } else {
            sex = 1;
            iv_man.setVisibility(View.INVISIBLE);
            iv_woman.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }


    @Override
    public void onSubmitResult(CommonResponse result) {
        // Only code 200 updates the check marks, stores sex and closes the screen. Any other code
        // shows the server's message and leaves the screen as it was.
        if (result.getCode() != 200) {
            ToastUitl.showShort(result.getMsg());
            return;
        }
        sex = pendingSex;
        if (sex == 0) {
            iv_man.setVisibility(View.VISIBLE);
            iv_woman.setVisibility(View.INVISIBLE);
        } else {
            iv_man.setVisibility(View.INVISIBLE);
            iv_woman.setVisibility(View.VISIBLE);
        }
        LoginBean.UserInfoBean userRealName = PrefsStore.getUserInfo(SelectSexActivity.this, "user_info");
        userRealName.setSex(sex);
        // The event is posted only if the save does not throw. finish runs either way, so a failed
        // save still closes the screen.
        try {
            PrefsStore.saveUserInfo(SelectSexActivity.this, "user_info", userRealName);
            EventBus.getDefault().post(new EventCenter(11));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        finish();
    }
}
