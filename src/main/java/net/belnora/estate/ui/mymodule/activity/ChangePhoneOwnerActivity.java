/*
 * Changes the account's mobile number in two presenter steps: requesting a code, then saving.
 * Watchers on the phone and code fields enable the get-code and save buttons only while the input
 * looks complete. canResend is shared by the phone watcher, the countdown and the result
 * callbacks, and it stops the watcher from re-enabling get-code during the 60-second wait. A
 * successful save writes the new number into the stored user info, posts an event and closes.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;

import cn.hadcn.keyboard.a.a_2;
import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.mymodule.contract.SyncContract;
import net.belnora.estate.ui.mymodule.model.ListingRecordApiModel;
import net.belnora.estate.ui.mymodule.presenter.ListingRecordPresenter;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.ClearEditText;
import net.belnora.estate.view.CodeFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换手机号
 */

public class ChangePhoneOwnerActivity extends BaseActivity<ListingRecordPresenter, ListingRecordApiModel> implements SyncContract.View {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.et_phone)
    ClearEditText et_phone;
    @Bind(R.id.tv_getcode)
    TextView tv_getcode;
    @Bind(R.id.et_code)
    EditText et_code;

    /**
     * The watchers copy these from the field text, so each stays null until the user first types
     * in that field.
     */
    private String phone, code;
    /**
     * 是否可以重新获取验证码
     */
    private boolean canResend = true;
    /**
     * Created in initViewAndEvent; the result callbacks and onEventComming call it without a null
     * check, so they rely on that having run first.
     */
    private CountDownTimer countDownTimer;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_owner;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("更换手机号");
        title_right_tv.setText("保存");

        et_phone.setLength(11);       //设置手机号长度

        // Caps the code at 4 characters, the same length both watchers require before enabling
        // save; the a_2 filter is applied after the length filter.
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), new a_2()});

        tv_getcode.setTextColor(getResources().getColor(R.color.code_normal));
        tv_getcode.setEnabled(false);
        title_right_tv.setTextColor(getResources().getColor(R.color.code_normal));
        title_right_tv.setEnabled(false);


        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
                // The untrimmed length is checked, so spaces around the number block the button
                // even if the trimmed text passes PhoneUtils, e.g. a leading space makes 11 digits
                // length 12.
                if (phone != null && PhoneUtils.isMobileNumber(phone.trim()) && phone.length() == 11) {
                    // canResend is false while the countdown runs, so typing cannot re-enable the
                    // button mid-wait.
                    if (canResend) {
                        tv_getcode.setTextColor(getResources().getColor(R.color.text_blue));
                        tv_getcode.setEnabled(true);
                    }

                    // Save is re-evaluated here as well, because the code watcher only runs when
                    // the code changes; otherwise editing the phone after entering a code would
                    // leave save in a stale state.
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && code.length() == 4) {
                        title_right_tv.setTextColor(getResources().getColor(R.color.text_blue));
                        title_right_tv.setEnabled(true);
                    } else {
                        title_right_tv.setTextColor(getResources().getColor(R.color.code_normal));
                        title_right_tv.setEnabled(false);
                    }
                } else {
                    tv_getcode.setTextColor(getResources().getColor(R.color.code_normal));
                    tv_getcode.setEnabled(false);
                    title_right_tv.setTextColor(getResources().getColor(R.color.code_normal));
                    title_right_tv.setEnabled(false);
                }
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = s.toString();
                // Save needs some phone text and exactly 4 code characters; the phone is not
                // re-validated here, and onClickView checks it again at click time.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && code.length() == 4) {
                    title_right_tv.setTextColor(getResources().getColor(R.color.text_blue));
                    title_right_tv.setEnabled(true);
                } else {
                    title_right_tv.setTextColor(getResources().getColor(R.color.code_normal));
                    title_right_tv.setEnabled(false);
                }
            }
        });

        // Ticks every 1000 ms and shows whole seconds left by integer division, e.g. 42700 ms
        // shows "42秒". Each tick blocks resending until onFinish restores the label and sets
        // canResend.
        countDownTimer = new CountDownTimer(60000, 1000) {  // 总共60秒
            public void onTick(long millisUntilFinished) {
                tv_getcode.setTextColor(getResources().getColor(R.color.code_normal));
                tv_getcode.setText(millisUntilFinished / 1000 + "秒");
                tv_getcode.setEnabled(false);
                canResend = false;
            }

            public void onFinish() {
                tv_getcode.setTextColor(getResources().getColor(R.color.text_blue));
                tv_getcode.setText("获取验证码");
                tv_getcode.setEnabled(true);
                canResend = true;
            }
        };

    }

    @OnClick({R.id.tv_getcode, R.id.title_right_tv})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                if (phone != null && PhoneUtils.isMobileNumber(phone.trim())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobile_number", et_phone.getText().toString().trim());
                    mPresenter.submitFirst(map);
                } else {
                    ToastUitl.showShort("请输入正确的手机号码！");
                }
                break;
            case R.id.title_right_tv:
                // The checks are repeated at click time and return early with a toast, so
                // submitSecond only gets a number PhoneUtils accepts and a non-empty code.
                if (TextUtils.isEmpty(phone) || !PhoneUtils.isMobileNumber(phone.trim())) {
                    ToastUitl.showShort("请输入正确的手机号码！");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUitl.showShort("请输入验证码！");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile_number", phone.trim());
                map.put("code", code);
                mPresenter.submitSecond(map);
                break;
            default:
                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from updating views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            canResend = true;
        }
    }

    @Override
    public void onFirstResult(CommonResponse data) {
        // A 200 starts the countdown; canResend is set to true first, and the first onTick sets it
        // back to false.
        if (data.getCode() == 200) {
            canResend = true;
            countDownTimer.start();
        } else if (data.getCode() == 414) {   //切图形验证码
            // The dialog gets the current phone under the key "phone", and the countdown is not
            // started on this path.
            CodeFragment cf = CodeFragment.newInstance();
            Bundle bundle = new Bundle();

            bundle.putString("phone", phone);
            cf.setArguments(bundle);
            cf.show(getFragmentManager(), "");
        } else {
            // Any other code shows the server message, cancels the countdown and sets canResend so
            // the phone watcher can re-enable the button; cancel does not run onFinish, so the
            // label stays as it was.
            ToastUitl.showShort(data.getMsg());
            canResend = true;
            countDownTimer.cancel();
        }
    }

    @Override
    public void onFirstMessage(String msg) {
        // The passed msg is not shown; a fixed retry prompt is shown instead and the countdown is
        // cancelled as in the error branch above.
        ToastUitl.showShort("请重新获取验证码");
        canResend = true;
        countDownTimer.cancel();
    }

    @Override
    public void onSecondResult(CommonResponse data) {
        if (data.getCode() == 200) {
            // The new number is written into the stored user info and saved back under
            // "user_info". The event with code 10 is posted only if saving does not throw, but the
            // screen closes either way.
            LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(this, "user_info");
            userInfoBean.setMobile_number(phone);
            try {
                PrefsStore.saveUserInfo(this, "user_info", userInfoBean);
                EventBus.getDefault().post(new EventCenter(10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else
            ToastUitl.showShort(data.getMsg());
    }

    @Override
    public void onSecondMessage(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void showLoading(String message) {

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
        // Event code 102 starts the countdown the same way a 200 from the code request does.
        if (eventCenter.getEventCode() == 102) {
            canResend = true;
            countDownTimer.start();
        }
    }
}
