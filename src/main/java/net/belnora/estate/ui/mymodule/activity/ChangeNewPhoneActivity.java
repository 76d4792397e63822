/*
 * Collects a new phone number. The screen shows the current number from stored user info, checks
 * the input as it is typed, and enables the next button only while the trimmed text is a valid
 * mobile number. The next button passes the trimmed number to WriteCodeActivity under the "phone"
 * key and closes this screen. The text watcher keeps the latest text in newPhone and is the only
 * code that writes that field.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.ClearEditText;

/**
 * 更换新手机号
 */

public class ChangeNewPhoneActivity extends BaseActivity {


    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.cet_phone)
    ClearEditText cet_phone;
    @Bind(R.id.tv_next)
    TextView tv_next;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    //下一步
    @OnClick(R.id.tv_next)
    void tv_next() {
        Bundle bundle = new Bundle();
        // afterTextChanged sets newPhone before the button can be enabled, so by the time this
        // runs the field holds text that passed validation.
        bundle.putString("phone", newPhone.trim());
        startActivity(WriteCodeActivity.class, bundle);
        finish();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_new_phone;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("更换手机号");

        LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(this, "user_info");
        String str = getResources().getString(R.string.my_old_phone, userInfoBean.getMobile_number());
        tv_phone.setText(str);

        // The button starts disabled with the gray background, and only afterTextChanged changes
        // it.
        tv_next.setEnabled(false);
        tv_next.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_text_blue_gray));

        cet_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                newPhone = s.toString();
                if (newPhone != null && PhoneUtils.isMobileNumber(newPhone.trim())) {
                    tv_next.setEnabled(true);
                    tv_next.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_text_blue));
                } else {
                    tv_next.setEnabled(false);
                    tv_next.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_text_blue_gray));
                }

                // The format warning appears only when the raw text is exactly 11 characters long,
                // so a number still being typed is not flagged. For example, 10 digits show no
                // toast, while 11 invalid digits do.
                if (newPhone.length() == 11) {
                    if (!PhoneUtils.isMobileNumber(newPhone.trim())) {
                        ToastUitl.showShort("手机格式不正确，请重新输入");
                    }
                }
            }
        });

    }

    /**
     * The last text seen by the watcher; null until the first edit.
     */
    String newPhone;

}
