/*
 * Confirms the user's current phone number with an SMS code before moving on to
 * ChangeNewPhoneActivity. On start it loads the stored user info, shows the formatted number,
 * disables Next and asks the presenter to send a code through submitFirst. A 200 reply starts a
 * 30-second countdown that locks the resend label. When SecurityCodeView reports a complete entry,
 * inputComplete sends the code through submitSecond; a 200 reply enables Next, and any other
 * outcome vibrates and opens an error dialog that clears the input. onStop and onDestroy cancel
 * the countdown.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.mymodule.contract.TwoStepContract;
import net.belnora.estate.ui.mymodule.model.ListingStatusApiModel;
import net.belnora.estate.ui.mymodule.presenter.ListingStatusPresenter;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.SecurityCodeView;

/**
 * 验证手机号Activity
 */

public class VerifyPhoneActivity extends BaseActivity<ListingStatusPresenter, ListingStatusApiModel> implements TwoStepContract.View, SecurityCodeView.InputCompleteListener {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.scv_edittext)
    SecurityCodeView mSecurityCodeView;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_next)
    TextView tv_next;
    /**
     * Built once in initViewAndEvent and started only when a send request returns 200; the resend
     * handlers and lifecycle callbacks cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Loaded in initViewAndEvent; the initial request and every resend read its mobile_number.
     */
    private LoginBean.UserInfoBean userInfo;

    @Override
    public boolean isShowSoft() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_phone;
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * 下一步
     */
    @OnClick(R.id.tv_next)
    void tv_next() {
        // Next becomes enabled only after onSecondResult gets 200. Finishing here means Back from
        // the next screen does not return to this one.
        startActivity(ChangeNewPhoneActivity.class);
        finish();
    }

    /**
     * 重新获取验证码
     */
    @OnClick(R.id.tv_time)
    void tv_time() {
        // A resend carries only the stored mobile number; the countdown restarts only if
        // onFirstResult then sees 200.
        HashMap<String, String> map = new HashMap<>();
        //手机号
        map.put("mobile_number", userInfo.getMobile_number());
        mPresenter.submitFirst(map);
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        tv_title_middle.setText("验证原手机号");
        //得到用户信息
        userInfo = PrefsStore.getUserInfo(this, "user_info");
        String oldPhone = getResources().getString(R.string.my_phone, RefreshUtils.formatPhone(userInfo.getMobile_number()));
        SpannableString spannableString = new SpannableString(oldPhone);
        // End index 15 is exclusive, so characters 4 to 14 (eleven characters) get 18dip text and
        // the text_name color. The formatted string must be at least 15 characters long, or
        // setSpan throws.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 4, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_name)), 4, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tip.setText(spannableString);

        //Listener流程
        mSecurityCodeView.setInputCompleteListener(this);
        //调用initView
        mSecurityCodeView.initView();


        // Next stays disabled and grey until onSecondResult accepts the code.
        tv_next.setEnabled(false);
        tv_next.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_text_blue_gray));

        //30秒倒计时
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //禁止重新获取验证码
                tv_time.setEnabled(false);
                //倒计时
                tv_time.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {

                //开启获取验证码
                tv_time.setEnabled(true);
                //设置SpannableString的局部样式
                SpannableString spannableString = new SpannableString("收不到验证码？重发短信获取验证码");
                // In this text, indices 7 to 11 (end exclusive) colour only the four characters
                // 重发短信.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_time.setText(spannableString);
            }
        };

        // The first code is requested at once. The timer above must already exist, because
        // onFirstResult calls start on it without a null check.
        HashMap<String, String> map = new HashMap<>();
        //手机号
        map.put("mobile_number", userInfo.getMobile_number());
        mPresenter.submitFirst(map);
    }

    @Override
    public void inputComplete() {
        // Called by SecurityCodeView once the entry is complete. Only the code is sent, and the
        // reply arrives in onSecondResult or onSecondMessage.
        HashMap<String, String> map = new HashMap<>();
        //验证码
        map.put("code", mSecurityCodeView.getEditContent());
        mPresenter.submitSecond(map);
    }

    /**
     * 验证码错误彈出框
     */
    public void showCodeErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置内容
        builder.setMessage("验证码错误，请重新输入");
        //确定
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clearing the entered code and reopening the keyboard lets the user type a fresh
                // code, which triggers inputComplete again.
                mSecurityCodeView.clearEditText();
                mSecurityCodeView.showSoft();
            }
        });
        //创建
        AlertDialog dialog = builder.create();
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        //显示
        dialog.show();
        //改变按钮的颜色
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_blue));

    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void deleteContent(boolean isFull) {
        // When the code view reports a deletion while it was full, the code is no longer complete,
        // so Next is locked again until a new code passes.
        if (isFull) {
            tv_next.setEnabled(false);
            tv_next.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_text_blue_gray));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ticks and restores the resend label, so the user can request a new code when
        // the screen comes back.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //倒计时消失
        tv_time.setEnabled(true);
        //设置SpannableString的局部样式
        SpannableString spannableString = new SpannableString("收不到验证码？重发短信获取验证码");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_time.setText(spannableString);
    }

    @Override
    protected void onDestroy() {
        // Cancels again, so no onTick touches the views after destruction.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onFirstResult(CommonResponse result) {
        // Only 200 starts the countdown; any other code takes the same reset path as
        // onFirstMessage.
        if (result.getCode() == 200) {
            countDownTimer.start();
        } else {
            //倒计时消失
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            tv_time.setEnabled(true);
            //设置SpannableString的局部样式
            SpannableString spannableString = new SpannableString("收不到验证码？重发短信获取验证码");
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_time.setText(spannableString);
        }
    }

    @Override
    public void onFirstMessage(String msg) {
        //倒计时消失
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tv_time.setEnabled(true);
        //设置SpannableString的局部样式
        SpannableString spannableString = new SpannableString("收不到验证码？重发短信获取验证码");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_time.setText(spannableString);
    }

    @Override
    public void onSecondResult(CommonResponse result) {
        // On 200 the keyboard is hidden and Next turns blue and becomes enabled; any other code is
        // handled as a wrong code.
        if (result.getCode() == 200) {
            ToastUitl.showShort("验证码正确");
            //隐藏软键盘
            mSecurityCodeView.hideSoft();
            tv_next.setEnabled(true);
            tv_next.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_text_blue));
        } else {
            // Vibrates for 1000 ms, and only when the device reports it has a vibrator.
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(1000);
            }
            //隐藏软键盘
            mSecurityCodeView.hideSoft();
            showCodeErrorDialog();
        }
    }

    @Override
    public void onSecondMessage(String msg) {
        // A message from the check is handled the same way as a rejected code: vibration, hidden
        // keyboard, error dialog.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(1000);
        }
        //隐藏软键盘
        mSecurityCodeView.hideSoft();
        showCodeErrorDialog();
    }
}
