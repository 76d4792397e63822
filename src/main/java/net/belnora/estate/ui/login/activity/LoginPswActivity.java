/*
 * Password login screen. Text watchers enable the login button only while both fields hold text,
 * and a click checks the account and password before passing them to the presenter's
 * loginByPassword. showPasswordLogin stores the token, then either opens a company picker or
 * completes the login at once. Event 33 carries a chosen company id to onEventComming, which asks
 * the presenter to bind it, and showBindCompany then completes the login from the response saved
 * earlier in passwordLoginBean. Both completion paths apply the font theme, save user info,
 * register the push alias and tags, and leave through DoorOpenHelper.
 */
package net.belnora.estate.ui.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.theme.ThemeManager;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.ui.door.helper.DoorOpenHelper;
import net.belnora.estate.ui.login.presenter.CompanyBindPresenter;
import net.belnora.estate.ui.login.model.CompanyBindRemoteSource;
import net.belnora.estate.ui.login.contract.BindCompanyContract;
import net.belnora.estate.ui.login.dialog.CompanySelectDialog;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.ClearEditText;
import net.belnora.estate.view.SelectLoginStyleDialog;

public class LoginPswActivity extends BaseActivity<CompanyBindPresenter, CompanyBindRemoteSource> implements BindCompanyContract.BindCompanyView {

    @Bind(R.id.et_phone)
    ClearEditText et_phone;
    @Bind(R.id.et_password)
    ClearEditText et_password;
    @Bind(R.id.iv_password)
    ImageView iv_password;
    @Bind(R.id.btn_login)
    TextView btn_login;

    /**
     * These mirror the two input fields and are written only by their text watchers. They stay
     * null until the first edit.
     */
    private String username;
    private String password;
    /**
     * Values received under phone_ext and password_ext. They are used once, at the end of
     * initViewAndEvent, to prefill the fields.
     */
    private String initialPassword;
    private String initialPhone;
    private LoadingDialog loadingDialog;
    /**
     * Set only in showPasswordLogin. showBindCompany reads its user info after a company is
     * chosen.
     */
    private PasswordLoginBean passwordLoginBean;

    //判断密码是否可见
    private boolean passwordVisible = true;
    /**
     * Each password character is matched against this pattern on its own. Any character that does
     * not match sets containsChinese.
     */
    final String chinesePattern = "[^[\u4e00-\u9fa5]]";
    /**
     * The flag is set during a scan and cleared once the field is emptied, so it never carries
     * over from one edit to the next.
     */
    private boolean containsChinese = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_psw;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        initialPassword = getIntent().getStringExtra("password_ext");
        initialPhone = getIntent().getStringExtra("phone_ext");

        et_phone.setLength(15);
        et_password.setLength(16);
        loadingDialog = new LoadingDialog();

        // The button starts grey and disabled. The watchers switch it to the red selector once
        // both fields have text.
        btn_login.setBackgroundResource(R.drawable.bg_btn_enable_gray);
        btn_login.setEnabled(false);
        //默认输完密码可以看见
        et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // The open-eye image matches passwordVisible starting as true and the plain-text
        // transformation set above.
        iv_password.setImageResource(R.drawable.face_login_page_wuguan_seeing);
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // Enter key events on the phone field are consumed and do nothing. An action with
                // no key event, such as an IME action, returns false and gets the default
                // handling.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both watchers run the same enable check, so an edit to either field re-checks
                // the button against the latest value of the other.
                username = editable.toString();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    btn_login.setBackgroundResource(R.drawable.bg_red_solid_selector);
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                    btn_login.setEnabled(false);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = editable.toString();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    btn_login.setBackgroundResource(R.drawable.bg_red_solid_selector);
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                    btn_login.setEnabled(false);
                }
                // A single character that fails chinesePattern rejects the whole password.
                if (!TextUtils.isEmpty(password)) {
                    char[] chars = password.toCharArray();
                    for (int i = 0; i < password.length(); i++) {
                        String str = String.valueOf(chars[i]);
                        if (!str.matches(chinesePattern)) {
                            containsChinese = true;
                        }
                    }
                    if (containsChinese) {
                        ToastUitl.showShort("密码不能为中文，请重新输入！");
                        // Clearing the field runs this watcher again with an empty password. That
                        // pass greys the button and resets containsChinese in its else branch. The
                        // reset on the next line covers the return to this call.
                        et_password.setText("");
                        containsChinese = false;
                    }
                } else {
                    containsChinese = false;
                }
            }
        });
        // The prefill comes after both watchers are installed, so setText runs them and username,
        // password and the button state all match the values passed in.
        if (!TextUtils.isEmpty(initialPhone)) {
            et_phone.setText(initialPhone);
        }
        if (!TextUtils.isEmpty(initialPassword)) {
            et_password.setText(initialPassword);
        }
    }

    @OnClick({
            R.id.btn_login,
            R.id.tv_Protocol,
            R.id.tv_code_login,
            R.id.iv_password,
            R.id.tv_more_login
    })
    void onClickView(View v) {
        switch (v.getId()) {
            // username and password are non-null here because the button is enabled only after
            // both watchers have seen non-empty text.
            case R.id.btn_login:
                // All-digit input is treated as a phone number and must be 11 digits that pass
                // PhoneUtils. Only other input gets the 4 to 15 length and first-character rules.
                // For example, "12345" gives the phone error, "abc" is too short, and "1abcd"
                // fails on its leading digit.
                if (username.length() != 11 && username.matches("[0-9]+")) {
                    ToastUitl.showShort("请填写正确的手机号码");
                    return;
                } else if (username.length() == 11 && username.matches("[0-9]+")) {
                    if (!PhoneUtils.isMobileNumber(username.trim())) {
                        ToastUitl.showShort("请填写正确的手机号码");
                        return;
                    }
                } else if (username.length() < 4 || username.length() > 15) {
                    ToastUitl.showShort("用户名不能小于4位或者大于15位");
                    return;
                } else if (username.substring(0, 1).matches("[0-9]+")) {
                    ToastUitl.showShort("用户名首字符不能为数字");
                    return;
                }
                // 6 to 16 characters are accepted. For example, "12345" (5) is rejected, "123456"
                // passes, and 17 characters are rejected.
                if (password.length() <= 5 || password.length() > 16) {
                    ToastUitl.showShort("密码不能小于6位或者大于16位");
                    return;
                }
                // The presenter receives the map under the keys username and password.
                HashMap<String, String> map = new HashMap<>();
                map.put("username", username);
                map.put("password", password);
                mPresenter.loginByPassword(map);
                break;
            case R.id.tv_more_login:
                // The dialog gets "2" under the key style in its arguments and is shown with an
                // empty tag.
                SelectLoginStyleDialog selectLoginStyleDialog = SelectLoginStyleDialog.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("style", "2");
                selectLoginStyleDialog.setArguments(bundle);
                selectLoginStyleDialog.show(getFragmentManager(), "");
                break;
            case R.id.iv_password:

                // passwordVisible being true means the text is shown. A click rotates the eye 180
                // degrees over 500 ms, and the transformation and image change only when the
                // rotation ends.
                if (passwordVisible) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(iv_password, "rotationY", 0.f, -180.f);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(500);
                    set.play(animator);
                    set.start();
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            //不可见
                            iv_password.setImageResource(R.drawable.face_login_page_wuguan_invisible);
                            // The cursor is placed at the end of the text after the transformation
                            // changes.
                            et_password.setSelection(et_password.getText().toString().length());
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                } else {
                    // This branch rotates the other way, to +180, then restores plain text and the
                    // open-eye image.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(iv_password, "rotationY", 0.f, 180.f);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(500);
                    set.play(animator);
                    set.start();
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            //可见
                            iv_password.setImageResource(R.drawable.face_login_page_wuguan_seeing);
                            et_password.setSelection(et_password.getText().toString().length());
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
                // The flag flips at click time, not when the animation ends. A second click within
                // 500 ms therefore takes the other branch while the field still shows the old
                // state.
                passwordVisible = !passwordVisible;
                break;
            case R.id.tv_Protocol:
                // This only shows a toast; no page is opened.
                ToastUitl.showShort("跳转协议Webview");
                break;
            case R.id.tv_code_login:
                Bundle bundle1 = new Bundle();
                // The current text goes out under the same phone_ext and password_ext keys that
                // initViewAndEvent reads. This screen finishes after starting the code login
                // screen.
                bundle1.putString("phone_ext", et_phone.getText().toString());
                bundle1.putString("password_ext", et_password.getText().toString());
                startActivity(LoginCodeActivity.class, bundle1);
                finish();
                break;
        }
    }

    @Override
    public void showPasswordLogin(PasswordLoginBean loginBean) {
        // The response is kept because the multi-company path completes later in showBindCompany,
        // which needs this response's user info.
        this.passwordLoginBean = loginBean;
        // The token is stored with a "Bearer " prefix, along with its expiry and refresh token,
        // before the branch, so both paths have them saved.
        SPUtils.putAndApply(this, "Authorization", "Bearer " + loginBean.getToken().getUser_token());
        SPUtils.putAndApply(this, "Expired_in", loginBean.getToken().getExpires_in());
        SPUtils.putAndApply(this, "Refresh_token", loginBean.getToken().getRefresh_token());
        // Only the value 1 opens the company picker. Any other value completes the login with the
        // single company here.
        if (loginBean.getIs_multi_company() == 1) {//账号对应多个企业
            //弹出企业选择列表 选择完企业以后登陆
            CompanySelectDialog selectCompanyDialog = CompanySelectDialog.newInstance(loginBean.getCompany_list());
            selectCompanyDialog.show(getFragmentManager(), "");
        } else {//账号对应唯一企业
            // The loading dialog is dismissed here only on the single-company path; on the
            // multi-company path showBindCompany dismisses it.
            loadingDialog.dismiss();
            SPUtils.putAndApply(this, "IS_LOGIN", "0");
            applyFontSize(loginBean.getUser_info());
            // An exception while reading the screen setting or saving user info is printed and
            // does not stop the login.
            try {
                AppApplication.keepScreenOn = loginBean.getUser_info().getIs_long_light();
                PrefsStore.saveUserInfo(this, "user_info", loginBean.getUser_info());
            } catch (Exception e) {
                e.printStackTrace();
            }
            configurePush(loginBean);
            //判断当前手机号是否跳转人脸录入页面
            DoorOpenHelper.gotoFaceOrMain(loginBean.getUser_info().getIsset_face_id(), this);
        }
    }

    /**
     * Positions 0 to 5 select AppTheme0 to AppTheme5. Any other value leaves the current theme as
     * it is.
     */
    private void applyFontSize(LoginBean.UserInfoBean userInfo) {
        switch (userInfo.getFont_size_position()) {
            case 0:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme0, false);
                break;
            case 1:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme1, false);
                break;
            case 2:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme2, false);
                break;
            case 3:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme3, false);
                break;
            case 4:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme4, false);
                break;
            case 5:
                ThemeManager.getInstance().setTheme(this, R.style.AppTheme5, false);
                break;
        }
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // For event 33 the data must be an Integer. The cast unboxes it, and it is sent as a
        // decimal string under the key id.
        if (eventCenter.getEventCode() == 33) {
            int companyId = (int) eventCenter.getData();
            LogUtils.loge("companyId::" + companyId);
            //绑定企业
            HashMap<String, String> map = new HashMap<>();
            map.put("id", companyId + "");
            mPresenter.bindCompany(map);
        }
        // Event 132 closes this screen.
        if (eventCenter.getEventCode() == 132) {//销毁Activity
            finish();
        }
    }

    @Override
    public void showMessage(String string) {
        ToastUitl.showShort(string);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showLoginError(String errorMsg) {
        ToastUitl.showShort(errorMsg);
    }

    @Override

    public void showBindCompany(BindCompanyBean bindCompanyBean) {
        // Push data comes from the bind response, while the user info still comes from the earlier
        // password login response.
        SPUtils.putAndApply(this, "IS_LOGIN", "0");
        String[] tags = null;
        if (!TextUtils.isEmpty(bindCompanyBean.getPush().getPush_tag())) {
            tags = bindCompanyBean.getPush().getPush_tag().split(",");
        }
        Set<String> sets = null;
        // Tags come from a comma-separated string. "a,b" gives {a, b}, a repeated tag is kept
        // once, and "a," gives {a} because split drops trailing empty pieces. ",a" starts with an
        // empty piece, so no set is built and only the alias is set.
        if (tags != null && !tags[0].equals("")) {
            sets = new HashSet<String>();
            for (String tag : tags) {
                sets.add(tag);
            }
        }
        //推送：停止、重新启动
        if (JPushInterface.isPushStopped(this)) {
            //恢复极光推送
            JPushInterface.resumePush(this);
        }
        //极光推送
        if (sets != null) {
            // With tags, the alias and tags are set together. The callback only logs the result
            // code, the alias and the set.
            JPushInterface.setAliasAndTags(this, bindCompanyBean.getPush().getPush_alias(), sets, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String s, Set<String> set) {
                    LogUtils.loge("极光推送1：code:" + code + "|uid:" + s + "|set：" + set);
                }
            });
        } else {
            JPushInterface.setAlias(this, bindCompanyBean.getPush().getPush_alias(), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String s, Set<String> set) {
                    LogUtils.loge("极光推送2：code:" + code + "|uid:" + s + "|set：" + set);
                }
            });
        }
        // passwordLoginBean must already hold the response from showPasswordLogin, or this line
        // has no user info to read.
        applyFontSize(passwordLoginBean.getUser_info());
        try {
            AppApplication.keepScreenOn = passwordLoginBean.getUser_info().getIs_long_light();
            PrefsStore.saveUserInfo(this, "user_info", passwordLoginBean.getUser_info());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.dismiss();
        //判断当前手机号是否跳转人脸录入页面
        DoorOpenHelper.gotoFaceOrMain(passwordLoginBean.getUser_info().getIsset_face_id(), this);
    }

    /**
     * This repeats the push registration in showBindCompany, fed from the password login response.
     * Push is resumed if it was stopped, then the alias is set with or without tags.
     */
    private void configurePush(PasswordLoginBean loginBean) {
        String[] tags = null;
        // An empty push_tag leaves tags null, so only setAlias is called.
        if (!TextUtils.isEmpty(loginBean.getPush().getPush_tag())) {
            tags = loginBean.getPush().getPush_tag().split(",");
        }
        Set<String> sets = null;
        if (tags != null && !tags[0].equals("")) {
            sets = new HashSet<String>();
            for (String tag : tags) {
                sets.add(tag);
            }
        }
        //推送：停止、重新启动
        if (JPushInterface.isPushStopped(this)) {
            //恢复极光推送
            JPushInterface.resumePush(this);
        }
        //极光推送
        if (sets != null) {
            JPushInterface.setAliasAndTags(this, loginBean.getPush().getPush_alias(), sets, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String s, Set<String> set) {
                    LogUtils.loge("极光推送1：code:" + code + "|uid:" + s + "|set：" + set);
                }
            });
        } else {
            JPushInterface.setAlias(this, loginBean.getPush().getPush_alias(), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String s, Set<String> set) {
                    LogUtils.loge("极光推送2：code:" + code + "|uid:" + s + "|set：" + set);
                }
            });
        }
    }
}
