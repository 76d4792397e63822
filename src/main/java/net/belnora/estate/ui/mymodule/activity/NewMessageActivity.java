/*
 * Manages the open_notice_voice setting and a device-specific help link. initViewAndEvent reads
 * the stored user info to draw the sound switch, and shows the ll_my_new_message block on device
 * models matched by PhoneModelUtils. A tap on the rl_my_new_message row opens a model-specific
 * help page in WebviewCommonActivity. Tapping the switch sends the requested value through the
 * presenter. onSubmitResult applies that value to the icon, to soundOn and to the stored user info
 * only after the server returns code 200.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.mymodule.contract.QuerySubmitContract;
import net.belnora.estate.ui.mymodule.presenter.ListingCancelPresenter;
import net.belnora.estate.ui.mymodule.model.ListingCancelApiModel;
import net.belnora.estate.ui.webview.WebviewCommonActivity;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.PhoneModelUtils;

public class NewMessageActivity extends BaseActivity<ListingCancelPresenter, ListingCancelApiModel> implements QuerySubmitContract.View {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_new_message)
    TextView tv_new_message;
    @Bind(R.id.ll_my_new_message)
    LinearLayout ll_my_new_message;
    @Bind(R.id.switch_sound)
    ImageView switch_sound;

    /**
     * soundOn and noticeVoiceState match once the server has accepted a request: true goes with 1
     * and false with 0. While a request is pending, noticeVoiceState holds the requested value.
     * Both are overwritten in initViewAndEvent from the stored user info.
     */
    private boolean soundOn = true;
    private int noticeVoiceState = 1;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * Requests the opposite of the current state. noticeVoiceState holds the requested value so
     * that onSubmitResult can save it. The icon and soundOn change only when the server answers
     * with code 200.
     */
    @OnClick(R.id.switch_sound)
    void switch_sound() {
        // The map is new on each tap, so it carries only open_notice_voice. soundOn is not changed
        // here, so two taps before a reply both send the same value; for example, with soundOn
        // true both send "0".
        HashMap<String, String> params = new HashMap<>();
        if (soundOn) {
            noticeVoiceState = 0;
            params.put("open_notice_voice", "0");

        } else {
            noticeVoiceState = 1;
            params.put("open_notice_voice", "1");
        }
        // The reply arrives in onSubmitResult, and nothing on screen changes until then.
        mPresenter.submit(params);
    }

    @OnClick(R.id.rl_my_new_message)
    void rl_my_new_message() {
        // 按机型打开对应的通知设置帮助页
        Bundle bundle = new Bundle();
        // The checks run in a fixed order and the first match wins, so a device that passes two
        // checks gets the earlier page. The same order is repeated twice in initViewAndEvent, for
        // row visibility and for the label, so keep all three chains in step when adding a model.
        // A device that matches none of them opens nothing.
        if (PhoneModelUtils.isRedmi()) {  //红米手机
            bundle.putString("webView_url", "http://pm.property.example/help/APP_REDRICE_NOTE.html");
            startActivity(WebviewCommonActivity.class, bundle);
        } else if (PhoneModelUtils.isXiaomi()) {   //小米手机
            bundle.putString("webView_url", "http://pm.property.example/help/APP_RICE.html");
            startActivity(WebviewCommonActivity.class, bundle);
        } else if (PhoneModelUtils.isHonor6Plus()) {  //华为
            bundle.putString("webView_url", "http://pm.property.example/help/APP_HW_RY6_PLUS.html");
            startActivity(WebviewCommonActivity.class, bundle);
        } else if (PhoneModelUtils.isMate9()) {
            bundle.putString("webView_url", "http://pm.property.example/help/APP_HW_MATE9.html");
            startActivity(WebviewCommonActivity.class, bundle);
        } else if (PhoneModelUtils.isHuaweiMmsj()) {
            bundle.putString("webView_url", "http://pm.property.example/help/APP_HW_MMSJ.html");
            startActivity(WebviewCommonActivity.class, bundle);
        } else if (PhoneModelUtils.isOppo()) {//OPPO
            bundle.putString("webView_url", "http://pm.property.example/help/APP_OPPO.html");
            startActivity(WebviewCommonActivity.class, bundle);

        } else if (PhoneModelUtils.isSamsung4()) {  //三星
            bundle.putString("webView_url", "http://pm.property.example/help/APP_SAN4.html");
            startActivity(WebviewCommonActivity.class, bundle);
        } else if (PhoneModelUtils.isSamsung5()) {
            bundle.putString("webView_url", "http://pm.property.example/help/APP_SAN5.html");
            startActivity(WebviewCommonActivity.class, bundle);
        } else if (PhoneModelUtils.isSamsung6()) {
            bundle.putString("webView_url", "http://pm.property.example/help/APP_SAN6.html");
            startActivity(WebviewCommonActivity.class, bundle);

        } else if (PhoneModelUtils.isVivoX7()) { //VIVO
            bundle.putString("webView_url", "http://pm.property.example/help/APP_VIVO_X7.html");
            startActivity(WebviewCommonActivity.class, bundle);
        } else if (PhoneModelUtils.isVivoX9()) {
            bundle.putString("webView_url", "http://pm.property.example/help/APP_VIVO_X9.html");
            startActivity(WebviewCommonActivity.class, bundle);
        } else if (PhoneModelUtils.isLetv()) { // 乐视
            bundle.putString("webView_url", "http://pm.property.example/help/APP_LS.html");
            startActivity(WebviewCommonActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_message;
    }

    @Override
    public void initPresenter() {
        // Hands this activity and mModel to the presenter so the presenter can reach this view
        // when a submit completes.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        tv_title_middle.setText("新消息通知");
        SetStatusBarColor(R.color.white);
        //音频
        if (PrefsStore.getUserInfo(this, "user_info").getOpen_notice_voice() == 1) {
            // This branch runs only when the stored open_notice_voice is exactly 1. A stored 0 or
            // any other number goes to the else branch, so the icon and both fields always start
            // in agreement.
            soundOn = true;
            noticeVoiceState = 1;
            switch_sound.setImageResource(R.drawable.switch_open_ic);
        } else {
            soundOn = false;
            noticeVoiceState = 0;
            switch_sound.setImageResource(R.drawable.switch_off_ic);

        }
        //各个手机
        if (PhoneModelUtils.isRedmi()) {  //红米手机
            // Every listed model shows the block, and the final else hides it with GONE so it
            // takes no space on other devices.
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isXiaomi()) {   //小米手机
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isHonor6Plus()) {  //华为
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isMate9()) {
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isHuaweiMmsj()) {
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isOppo()) {//OPPO
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isSamsung4()) {
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isSamsung5()) {
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isSamsung6()) {
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isVivoX7()) {
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isVivoX9()) {
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isLetv()) { // 乐视
            ll_my_new_message.setVisibility(View.VISIBLE);
        } else {
            ll_my_new_message.setVisibility(View.GONE);
        }
        //Item显示
        if (PhoneModelUtils.isRedmi()) {  //红米手机
            // This chain has no else, so on an unlisted device tv_new_message keeps the text from
            // the layout, although its block was hidden above.
            tv_new_message.setText("红米手机新消息通知设置");
        } else if (PhoneModelUtils.isXiaomi()) {   //小米手机
            tv_new_message.setText("小米手机新消息通知设置");
        } else if (PhoneModelUtils.isHonor6Plus()) {  //华为
            tv_new_message.setText("华为手机新消息通知设置");
        } else if (PhoneModelUtils.isMate9()) {
            tv_new_message.setText("华为手机新消息通知设置");
        } else if (PhoneModelUtils.isHuaweiMmsj()) {
            tv_new_message.setText("华为手机新消息通知设置");
        } else if (PhoneModelUtils.isOppo()) {//OPPO
            tv_new_message.setText("OPPO手机新消息通知设置");
        } else if (PhoneModelUtils.isSamsung4()) {
            tv_new_message.setText("三星手机新消息通知设置");
        } else if (PhoneModelUtils.isSamsung5()) {
            tv_new_message.setText("三星手机新消息通知设置");
        } else if (PhoneModelUtils.isSamsung6()) {
            tv_new_message.setText("三星手机新消息通知设置");
        } else if (PhoneModelUtils.isVivoX7()) {
            tv_new_message.setText("VIVO手机新消息通知设置");
        } else if (PhoneModelUtils.isVivoX9()) {
            tv_new_message.setText("VIVO手机新消息通知设置");
        } else if (PhoneModelUtils.isLetv()) { // 乐视
            tv_new_message.setText("乐视手机新消息通知设置");
        }

    }

    /**
     * Left empty, so a pending request shows no progress indicator.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onSubmitResult(CommonResponse result) {
        // Example: soundOn is true and a tap set noticeVoiceState to 0. Code 200 then makes
        // soundOn false, shows the off icon, stores 0 and shows the matching toast.
        if (result.getCode() == 200) {
            soundOn = noticeVoiceState == 1;
            switch_sound.setImageResource(soundOn ? R.drawable.switch_open_ic : R.drawable.switch_off_ic);
            // The stored user info is read again instead of being kept from initViewAndEvent, and
            // only its open_notice_voice changes before it is saved back.
            LoginBean.UserInfoBean userRealName = PrefsStore.getUserInfo(this, "user_info");
            userRealName.setOpen_notice_voice(noticeVoiceState);
            // A failed save is only printed. The icon and soundOn have already changed by then, so
            // the screen can show a value that is not stored.
            try {
                PrefsStore.saveUserInfo(this, "user_info", userRealName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (noticeVoiceState == 0) {
                ToastUitl.showShort("提示音已关闭");
            } else {
                ToastUitl.showShort("提示音已开启");
            }
        } else {
            // On any other code, the icon and soundOn stay as before. noticeVoiceState keeps the
            // rejected value until the next tap recomputes it from soundOn.
            ToastUitl.showShort(result.getMsg());
        }

    }
}
