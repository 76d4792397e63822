/*
 * A login screen where the user signs in with a mobile number and an SMS code. Two text watchers
 * keep the button states in step: get-code is enabled once PhoneUtils.isMobile accepts the number,
 * and login is enabled once a six-character code is also present. Tapping get-code sends the
 * number through the presenter, and a reply with code 200 starts a 60-second countdown that keeps
 * the button disabled until onFinish restores it. Tapping login sends the number and the code, and
 * a successful reply reaches showLogin, which stores the token, its expiry and the user info in
 * preferences. The presenter is attached to this view and to the model inherited from
 * BaseActivity.
 */
package net.belnora.estate.ui.login.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.login.contract.LoginContract;
import net.belnora.estate.ui.login.model.AuthRemoteSource;
import net.belnora.estate.ui.login.presenter.AuthPresenter;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.ClearEditText;

public class LoginActivity extends BaseActivity<AuthPresenter, AuthRemoteSource>
        implements LoginContract.LoginView {
    @Bind(R.id.act_login_et_mobile)
    ClearEditText mMoble;         //手机号
    @Bind(R.id.act_login_et_code)
    ClearEditText mCode;          //验证码
    @Bind(R.id.act_login_btn_regist)
    Button mRegister;             //登录
    @Bind(R.id.act_login_btn_getcode)
    Button mGetCode;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    /**
     * Created in initViewAndEvent, so callbacks that use it assume that method has already run.
     */
    private LoadingDialog loadingDialog;
    private CountDownTimer countDownTimer;
    /**
     * Each watcher caches the latest text here so the other watcher can check both fields without
     * reading the views.
     */
    private String mobile;
    private String verifyCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("短信验证码登录");
        loadingDialog = new LoadingDialog();
        // The timer runs for 60000 ms and ticks every 1000 ms, and onTick gets the milliseconds
        // left. A tick with 42500 ms left shows "42秒", because the integer division drops the
        // remainder.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Disabling on every tick keeps the button locked even if the mobile watcher
                // re-enabled it during the countdown.
                mGetCode.setEnabled(false);
                mGetCode.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                mGetCode.setText(l / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                mGetCode.setEnabled(true);
                mGetCode.setBackgroundResource(R.drawable.bg_red_solid_selector);
                mGetCode.setText("获取验证码");
            }
        };

        mMoble.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mobile = editable.toString();
                if (mobile != null && PhoneUtils.isMobile(mobile.trim())) {
                    mGetCode.setBackgroundResource(R.drawable.bg_red_solid_selector);
                    mGetCode.setEnabled(true);
                    // Login is re-enabled here as well, so fixing the number after the code is
                    // already typed makes login usable without touching the code field.
                    if (verifyCode != null && verifyCode.length() == 6) {
                        mRegister.setBackgroundResource(R.drawable.bg_red_solid_selector);
                        mRegister.setEnabled(true);
                    }
                } else {
                    // An invalid number disables both buttons, whatever the code field holds.
                    mGetCode.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                    mGetCode.setEnabled(false);
                    mRegister.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                    mRegister.setEnabled(false);
                }
            }
        });
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                verifyCode = editable.toString();
                // The code must be exactly six characters, and untrimmed spaces count toward that
                // length.
                if (verifyCode != null && verifyCode.length() == 6 && (mobile != null && PhoneUtils.isMobile(mobile.trim()))) {
                    mRegister.setBackgroundResource(R.drawable.bg_red_solid_selector);
                    mRegister.setEnabled(true);
                } else {
                    mRegister.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                    mRegister.setEnabled(false);
                }
            }
        });
    }


    @OnClick(R.id.act_login_btn_regist)
    void Onclick() {
        // Both fields are checked after trimming, so input made only of whitespace shows a toast
        // instead of sending a request.
        if (TextUtils.isEmpty(mMoble.getText().toString().trim()))
            ToastUitl.showShort("请输入手机号码");
        else if (TextUtils.isEmpty(mCode.getText().toString().trim()))
            ToastUitl.showShort("请输入验证码");
        else {
            // The request uses the keys "username" and "code", and the presenter takes this map as
            // the login request body.
            HashMap<String, String> map = new HashMap<>();
            map.put("username", mMoble.getText().toString().trim());
            map.put("code", mCode.getText().toString().trim());
            mPresenter.loginRequest(map);
        }
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.act_login_btn_getcode)
    void act_login_btn_getcode() {
        // Nothing is validated here, so the call relies on the button being enabled only for a
        // number the watcher accepted.
        HashMap<String, String> map = new HashMap<>();
        map.put("username", mMoble.getText().toString().trim());
        mPresenter.sendCommonRequest(map);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the activity is destroyed.
        countDownTimer.cancel();
    }

    /**
     * The presenter's loading callbacks do nothing here, so no progress indicator appears during
     * requests.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void showLogin(LoginBean bean) {
        // The token is saved with a "Bearer " prefix under "Authorization", next to its expiry
        // value.
        SPUtils.putAndApply(this, "Authorization", "Bearer " + bean.getUser_token());//把授权保存到本地
        SPUtils.putAndApply(this, "Expired_in", bean.getExpires_in());

        // If saving the user info fails, the error is only printed, and the token and expiry saved
        // above stay stored.
        try {
            PrefsStore.saveUserInfo(this, "user_info", bean.getUser_info());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCommonResponse(CommonResponse response) {
        // Only code 200 starts the countdown. Any other code cancels a running countdown, which
        // leaves the button in its current state because onFinish is skipped.
        if (response.getCode() == 200) {
            countDownTimer.start();
            ToastUitl.showShort("默认123456");
        } else countDownTimer.cancel();
    }

    @Override
    public void showSendCodeError(String title) {
        // Cancelling skips onFinish(), so it is called here to restore the get-code button.
        ToastUitl.showShort("请重新获取验证码");
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        // Closes this activity without saving anything.
        finish();
    }
}
