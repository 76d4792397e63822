/*
 * Screen for changing the account password by either of two routes: the old password plus a new
 * one, or an SMS code plus a new password. Text watchers mirror each input field into string
 * fields and enable or disable the confirm button (title_right_tv) after every edit. onClick sends
 * the requests through the presenter, and the presenter's answers come back through the on*Result
 * callbacks. A shared 60-second CountDownTimer throttles the get-code button; it starts after a
 * successful send or when event 102 arrives, and onDestroy cancels it.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;

import cn.hadcn.keyboard.a.a_2;
import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.mymodule.contract.TripleSubmitContract;
import net.belnora.estate.ui.mymodule.model.ListingApiModel;
import net.belnora.estate.ui.mymodule.presenter.ListingPresenter;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.ClearEditText;
import net.belnora.estate.view.CodeFragment;

/**
 * Implements the contract's View so the presenter can return the results of its three submit calls
 * to onFirstResult, onSecondResult and onThirdResult.
 */
public class modifyPasswordActivity extends BaseActivity<ListingPresenter, ListingApiModel> implements TripleSubmitContract.View {

    /**
     * These fields are package-private because the generated binder, in the same package, assigns
     * them directly; making them private would break it.
     */
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.et_original_password)
    EditText et_original_password;
    @Bind(R.id.iv_original_password)
    ImageView iv_original_password;
    @Bind(R.id.et_new_password)
    EditText et_new_password;
    @Bind(R.id.iv_new_password)
    ImageView iv_new_password;
    @Bind(R.id.tv_send_phone)
    TextView tv_send_phone;
    @Bind(R.id.tv_getcode)
    TextView tv_getcode;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.et_password)
    ClearEditText et_password;
    @Bind(R.id.iv_password)
    ImageView iv_password;
    /**
     * Created in initViewAndEvent, so any code that runs before that method finds it null, which
     * is why onDestroy checks it.
     */
    private CountDownTimer codeCountDownTimer;
    /**
     * The raw number read from stored user info; the screen shows a formatted copy, but this value
     * is what the code request sends.
     */
    private String mobileNumber;
    /**
     * code and password stay null until their fields are first edited. TextUtils.isEmpty treats
     * null as empty, so the button checks work before any typing.
     */
    private String code;
    private String password;
    /**
     * Each character is matched on its own. A character that does not match this pattern marks the
     * password as containing Chinese, and the field is then cleared.
     */
    final String chineseFilterRegex = "[^[\u4e00-\u9fa5]]";//禁止输入中文
    /**
     * When a *Hidden flag is true, the next tap on its eye icon masks the field. The fields start
     * out in plain text, so the first tap hides them.
     */
    private boolean originalPasswordHidden=true;
    /**
     * Mirrors the field text. Starting as "" rather than null keeps the length() calls in the
     * button check from failing.
     */
    private String originalPassword = "";
    private boolean originalPasswordHasChinese=false;
    private boolean newPasswordHidden=true;
    private String newPassword = "";
    private boolean newPasswordHasChinese=false;
    private boolean canSendCode = true;
    private boolean passwordHidden = true;

    @OnClick(R.id.iv_title_back)
    void iv_title_back(){
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // User info is read once here; later changes to the stored mobile number are not picked up
        // while the screen is open.
        LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(this, "user_info");
        tv_send_phone.setText("验证码发送至手机号码：" + RefreshUtils.formatMobile(userInfoBean.getMobile_number()));
        mobileNumber = userInfoBean.getMobile_number();
        // Caps the old and new password fields at 16 characters, with a_2 as a second filter
        // applied after the length limit.
        et_original_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16),new a_2()});
        et_new_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16),new a_2()});
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("修改密码");
        title_right_tv.setText("确定");
        title_right_tv.setTextColor(getResources().getColor(R.color.code_normal));
        // The confirm button starts disabled and grey (code_normal); the watchers below switch it
        // to color_48baf3 and enable it once their checks pass.
        title_right_tv.setEnabled(false);
        // Both password fields start unmasked, which matches the "seeing" icon and the initial
        // true value of the *Hidden flags.
        et_original_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
        iv_original_password.setImageResource(R.drawable.login_page_wuguan_seeing);
        et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
        iv_new_password.setImageResource(R.drawable.login_page_wuguan_seeing);

        et_original_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                originalPassword = s.toString();
                if (!TextUtils.isEmpty(originalPassword)) {
                    char[] charArray = originalPassword.toCharArray();
                    for (int i = 0; i < originalPassword.length(); i++) {
                        // The loop does not stop at the first hit; one flagged character anywhere
                        // in the text is enough to set the flag.
                        if (!String.valueOf(charArray[i]).matches(chineseFilterRegex)) {
                            originalPasswordHasChinese = true;
                        }
                    }
                    if (originalPasswordHasChinese) {
                        ToastUitl.showShort("密码不能为中文，请重新输入！");
                        // setText("") re-enters this watcher with empty text, which sets
                        // originalPassword to "", resets the flag and disables the button before
                        // the outer call goes on. So after a rejection the check below sees an
                        // empty password.
                        et_original_password.setText("");
                        originalPasswordHasChinese = false;
                    }
                } else {
                    originalPasswordHasChinese = false;
                }

                // Both passwords must be at least 6 characters. For example, "abc123" with
                // "qwerty" enables the button, while "abc12" with "qwerty" disables it. The
                // 16-character cap comes from the input filter.
                if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(originalPassword) && !newPasswordHasChinese && !originalPasswordHasChinese && originalPassword.length() >= 6 && newPassword.length() >= 6) {
                    title_right_tv.setTextColor(getResources().getColor(R.color.color_48baf3));
                    title_right_tv.setEnabled(true);
                } else {
                    title_right_tv.setTextColor(getResources().getColor(R.color.code_normal));
                    title_right_tv.setEnabled(false);
                }
            }
        });
        // Mirror of the old-password watcher for the new-password field. It applies the same
        // rejection and re-entry behaviour and the same pair check.
        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                newPassword = s.toString();
                if (!TextUtils.isEmpty(newPassword)) {
                    char[] charArray = newPassword.toCharArray();
                    for (int i = 0; i < newPassword.length(); i++) {
                        if (!String.valueOf(charArray[i]).matches(chineseFilterRegex)) {
                            newPasswordHasChinese = true;
                        }
                    }
                    if (newPasswordHasChinese) {
                        ToastUitl.showShort("密码不能为中文，请重新输入！");
                        et_new_password.setText("");
                        newPasswordHasChinese = false;
                    }
                } else {
                    newPasswordHasChinese = false;
                }

                // Whichever watcher fired last decides the button state, so a later edit in the
                // code or password fields can override this result.
                if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(originalPassword) && !newPasswordHasChinese && !originalPasswordHasChinese && originalPassword.length() >= 6&& newPassword.length() >= 6) {
                    title_right_tv.setTextColor(getResources().getColor(R.color.color_48baf3));
                    title_right_tv.setEnabled(true);
                } else {
                    title_right_tv.setTextColor(getResources().getColor(R.color.code_normal));
                    title_right_tv.setEnabled(false);
                }
            }
        });

        // Resets the get-code button to its active look before the timer is built; onFinish
        // restores this same state.
        tv_getcode.setTextColor(getResources().getColor(R.color.text_blue));
        tv_getcode.setText("获取验证码");
        tv_getcode.setEnabled(true);
        // Runs 60 seconds with a tick every second, and each tick keeps the get-code button
        // disabled. For example, l = 59000 shows "59秒"; the integer division drops any leftover
        // milliseconds.
        codeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                tv_getcode.setTextColor(getResources().getColor(R.color.code_normal));
                tv_getcode.setText(l / 1000 + "秒");
                tv_getcode.setEnabled(false);
                canSendCode = false;
            }
            @Override
            public void onFinish() {
                tv_getcode.setTextColor(getResources().getColor(R.color.text_blue));
                tv_getcode.setText("获取验证码");
                tv_getcode.setEnabled(true);
                canSendCode = true;
            }
        };
        // Only the masking is set here; the eye icon for this field is not set in this method.
        et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // The SMS code field accepts at most 4 characters, so the ">= 4" test below means exactly
        // 4.
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4),new a_2()});
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable s) {
                code = s.toString();
                // The SMS route needs a 4-character code and a password of 6 to 16 characters. For
                // example, code "1234" with "abcdef" enables the button, while "123" disables it.
                if (!TextUtils.isEmpty(code) && code.length() >= 4&&!TextUtils.isEmpty(password) && password.length() > 5 && password.length() <= 16) {
                    title_right_tv.setTextColor(getResources().getColor(R.color.color_48baf3));
                    title_right_tv.setEnabled(true);
                } else {
                    title_right_tv.setTextColor(getResources().getColor(R.color.code_normal));
                    title_right_tv.setEnabled(false);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                // Same rule as the code watcher. code is checked first, so a null code
                // short-circuits before any use of it. The upper limit of 16 matters here because
                // this field has no length filter set in this method.
                if (!TextUtils.isEmpty(code) && code.length() >= 4 && password.length() > 5 && password.length() <= 16) {
                    title_right_tv.setTextColor(getResources().getColor(R.color.color_48baf3));
                    title_right_tv.setEnabled(true);
                } else {
                    title_right_tv.setTextColor(getResources().getColor(R.color.code_normal));
                    title_right_tv.setEnabled(false);
                }
            }
        });
    }

    /**
     * No progress indicator is shown for either loading callback.
     */
    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Event 102 starts the same countdown that a 200 reply from onFirstResult starts; event
        // 132 closes the screen.
        if (eventCenter.getEventCode() == 102) {
            canSendCode = true;
            codeCountDownTimer.start();
        }
        if (eventCenter.getEventCode() == 132) {
            finish();
        }
    }

    /**
     * One handler for five views, told apart by id. The back arrow has its own method.
     */
    @OnClick({R.id.iv_original_password, R.id.iv_new_password, R.id.tv_getcode, R.id.title_right_tv,R.id.iv_password})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                // The request carries only the stored mobile number under "username"; the
                // countdown waits for onFirstResult.
                HashMap<String, String> map = new HashMap<>();
                map.put("username", mobileNumber);
                mPresenter.submitFirst(map);
                break;
            case R.id.iv_password:
                if (passwordHidden) {
                    // Flips the icon around its vertical axis over 500 ms. Every tap starts from
                    // 0°, and hiding turns toward -180° while showing turns toward +180°.
                    ObjectAnimator iv_showPassword = ObjectAnimator.ofFloat(iv_password, "rotationY", 0F, -180F);
                    AnimatorSet showSet = new AnimatorSet();
                    showSet.setDuration(500);
                    showSet.play(iv_showPassword);
                    showSet.start();
                    // The listener is attached just after start(); the masking change is made in
                    // onAnimationEnd, so the text changes only when the flip completes.
                    showSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                            iv_password.setImageResource(R.drawable.login_page_invisible);
                            // Puts the caret back at the end of the text after the masking change.
                            et_password.setSelection(et_password.getText().toString().length());
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) { }
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });
                } else {
                    ObjectAnimator iv_showPassword = ObjectAnimator.ofFloat(iv_password, "rotationY", 0F, 180F);
                    AnimatorSet showSet = new AnimatorSet();
                    showSet.setDuration(500);
                    showSet.play(iv_showPassword);
                    showSet.start();
                    showSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                            iv_password.setImageResource(R.drawable.login_page_wuguan_seeing);
                            et_password.setSelection(et_password.getText().toString().length());
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) { }
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });
                }
                // The flag flips at tap time, not when the animation ends. A second tap within 500
                // ms therefore already starts the opposite flip.
                passwordHidden = !passwordHidden;
                break;
            // Same toggle pattern as iv_password, applied to the old-password field and its icon.
            case R.id.iv_original_password:
                if (originalPasswordHidden) {
                    ObjectAnimator iv_showPassword = ObjectAnimator.ofFloat(iv_original_password, "rotationY", 0F, -180F);
                    AnimatorSet showSet = new AnimatorSet();
                    showSet.setDuration(500);
                    showSet.play(iv_showPassword);
                    showSet.start();
                    showSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            et_original_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                            iv_original_password.setImageResource(R.drawable.login_page_invisible);
                            et_original_password.setSelection(et_original_password.getText().toString().length());
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) { }
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });
                } else {
                    ObjectAnimator iv_showPassword = ObjectAnimator.ofFloat(iv_original_password, "rotationY", 0F, 180F);
                    AnimatorSet showSet = new AnimatorSet();
                    showSet.setDuration(500);
                    showSet.play(iv_showPassword);
                    showSet.start();
                    showSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            et_original_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                            iv_original_password.setImageResource(R.drawable.login_page_wuguan_seeing);
                            et_original_password.setSelection(et_original_password.getText().toString().length());

                        }
                        @Override
                        public void onAnimationCancel(Animator animation) { }
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });
                }
                originalPasswordHidden = !originalPasswordHidden;
                break;
            // Same toggle pattern again, for the new-password field.
            case R.id.iv_new_password://新密码可见性
                if (newPasswordHidden) {
                    ObjectAnimator iv_showPassword = ObjectAnimator.ofFloat(iv_new_password, "rotationY", 0F, -180F);
                    AnimatorSet showSet = new AnimatorSet();
                    showSet.setDuration(500);
                    showSet.play(iv_showPassword);
                    showSet.start();
                    showSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                            iv_new_password.setImageResource(R.drawable.login_page_invisible);
                            et_new_password.setSelection(et_new_password.getText().toString().length());
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) { }
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });
                } else {
                    ObjectAnimator iv_showPassword = ObjectAnimator.ofFloat(iv_new_password, "rotationY", 0F, 180F);
                    AnimatorSet showSet = new AnimatorSet();
                    showSet.setDuration(500);
                    showSet.play(iv_showPassword);
                    showSet.start();
                    showSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                            iv_new_password.setImageResource(R.drawable.login_page_wuguan_seeing);
                            et_new_password.setSelection(et_new_password.getText().toString().length());
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) { }
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    });
                }
                newPasswordHidden = !newPasswordHidden;
                break;
            case R.id.title_right_tv:
                // With no SMS code or no code-pair password typed, the original/new password pair
                // enabled the button.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                    // Old and new passwords are sent as typed, without trimming.
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("old_password", originalPassword);
                    map2.put("new_password", newPassword);
                    mPresenter.submitSecond(map2);
                    break;
                }
                HashMap<String, String> map3 = new HashMap<>();
                // The SMS route trims both values before sending, unlike the old/new route above.
                map3.put("code", code.trim());
                map3.put("new_password", password.trim());
                mPresenter.submitThird(map3);
                break;
        }
    }

    @Override
    public void onFirstResult(CommonResponse response) {
        if (response.getCode() == 200) {
            canSendCode=true;
            codeCountDownTimer.start();
        } else if (response.getCode() == 414) {//弹出验证码对话框
            // The fragment is shown with an empty tag and receives the number under the key
            // "phone".
            CodeFragment codeFragment = CodeFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("phone", mobileNumber);
            codeFragment.setArguments(bundle);
            codeFragment.show(getFragmentManager(), "");
        } else {
            canSendCode=true;
            codeCountDownTimer.cancel();
        }
    }

    @Override
    public void onFirstMessage(String message) {
        ToastUitl.showShort("请重新获取验证码");
        canSendCode=true;
        codeCountDownTimer.cancel();
    }

    @Override
    public void onSecondResult(CommonResponse response) {
        if (response.getCode() == 200) {
            ToastUitl.showShort("修改成功");
            finish();
        } else {
            ToastUitl.showShort(response.getMsg());
        }
    }

    @Override
    public void onThirdResult(CommonResponse response) {
        if (response.getCode() == 200) {
            ToastUitl.showShort("修改成功");
            finish();
        } else {
            ToastUitl.showShort(response.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from updating views after the screen is destroyed;
        // the null check covers a screen destroyed before initViewAndEvent created the timer.
        if (codeCountDownTimer!=null){
            codeCountDownTimer.cancel();
            canSendCode=true;
        }
    }
}
