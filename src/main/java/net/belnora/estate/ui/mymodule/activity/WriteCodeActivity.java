/*
 * Checks an SMS code sent to a new phone number passed in the "phone" extra and, once the code is
 * accepted, stores that number as the user's mobile number. On start it shows the number and asks
 * the presenter to send a code through submitFirst; a 200 reply starts a 30-second resend
 * countdown. A complete entry in SecurityCodeView sends the code with the number through
 * submitSecond. A 200 reply enables Next, and anything else vibrates and opens an error dialog.
 * Next saves the number in the stored user info, posts EventCenter(10) and finishes.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import net.belnora.estate.ui.mymodule.contract.SyncContract;
import net.belnora.estate.ui.mymodule.model.ListingRecordApiModel;
import net.belnora.estate.ui.mymodule.presenter.ListingRecordPresenter;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.SecurityCodeView;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写验证码Activity
 */

public class WriteCodeActivity extends BaseActivity<ListingRecordPresenter, ListingRecordApiModel> implements SyncContract.View, SecurityCodeView.InputCompleteListener {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_get_phone)
    TextView tv_get_phone;
    @Bind(R.id.scv_edittext)
    SecurityCodeView mSecurityCodeView;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_next)
    TextView tv_next;
    private CountDownTimer countDownTimer;
    /**
     * Read from the "phone" extra in initViewAndEvent. It is used for display, for both presenter
     * requests and for the saved user info.
     */
    private String phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_code;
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
        // The stored user info is updated with the new number before an EventCenter(10) is posted
        // through EventBus.getDefault().d.
        LoginBean.UserInfoBean userInfo = PrefsStore.getUserInfo(this, "user_info");
        // Only mobile_number is changed on the loaded object before it is written back.
        userInfo.setMobile_number(phone);
        // If saving or posting throws, the error is only printed and the activity still finishes,
        // so the stored number may be left unchanged.
        try {
            PrefsStore.saveUserInfo(this,"user_info",userInfo);
            EventBus.getDefault().post(new EventCenter(10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.finish();
    }

    /**
     * 重新获取验证码
     */
    @OnClick(R.id.tv_time)
    void tv_time() {
        // A resend uses the number from the extra; the countdown restarts only if onFirstResult
        // then sees 200.
        HashMap<String, String> map = new HashMap<>();
        //手机号
        map.put("mobile_number", phone);
        mPresenter.submitFirst(map);
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        tv_title_middle.setText("填写验证码");
        // The caller must supply this extra; every later request and the final save use this
        // value.
        phone = getIntent().getStringExtra("phone");
        tv_get_phone.setText(phone);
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
                // Indices 7 to 11 (end exclusive) colour the four characters 重发短信.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_time.setText(spannableString);
            }
        };

        // The timer above must exist before this request, because onFirstResult calls start on it
        // directly.
        HashMap<String, String> map = new HashMap<>();
        //手机号
        map.put("mobile_number", phone);
        mPresenter.submitFirst(map);
    }

    @Override
    public void inputComplete() {
        // Both the code and the number go into the request; the reply arrives in onSecondResult or
        // onSecondMessage.
        HashMap<String, String> map = new HashMap<>();
        //验证码
        map.put("code", mSecurityCodeView.getEditContent());
        //手机号
        map.put("mobile_number", phone);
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
                // Clearing the input and showing the keyboard lets a new complete entry call
                // inputComplete again.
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
        // A deletion from a full code view means the entered code changed, so Next is locked until
        // a new code passes.
        if (isFull) {
            tv_next.setEnabled(false);
            tv_next.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_text_blue_gray));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ticks and restores the resend label, so a new code can be requested when the
        // screen returns.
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
        super.onDestroy();
        // Cancels again, so no onTick runs against the views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onFirstResult(CommonResponse result) {
        // Only 200 starts the countdown; any other code leaves tv_time as it is, while
        // onFirstMessage restores the resend label.
        if (result.getCode() == 200) {
            countDownTimer.start();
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
        // On 200 the keyboard is hidden and Next is enabled with the blue background; any other
        // code is handled as a wrong code.
        if (result.getCode() == 200) {
            ToastUitl.showShort("验证码正确");
            //隐藏软键盘
            mSecurityCodeView.hideSoft();
            tv_next.setEnabled(true);
            tv_next.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_text_blue));
        } else {
            // Vibrates for 1000 ms, and only when the device has a vibrator.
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
        // Handled the same way as a rejected code: vibration, hidden keyboard and error dialog.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(1000);
        }
        //隐藏软键盘
        mSecurityCodeView.hideSoft();
        showCodeErrorDialog();
    }
}
