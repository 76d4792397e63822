/*
 * Drives sign-in with a phone number and a four-character SMS code. Two text watchers keep the
 * get-code label and the login button enabled only while the inputs are valid, clicks hand request
 * maps to the presenter, and results come back through the view callbacks here. A successful send
 * starts a 60-second countdown that locks the get-code label; failures, a wrong code and some
 * events reset it through the shared canGetCode flag. After login the tokens are saved, then
 * either a company picker is shown or push, theme and user info are set up before moving on. A
 * picked company arrives as an event, leads to bindCompany and ends in showBindCompany, which
 * reads the stored passwordLoginBean. When the launching intent asks, a version check may open an
 * update dialog whose download progress also arrives as events.
 */
package net.belnora.estate.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.hadcn.keyboard.a.a_2;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.APPUtils;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.theme.ThemeManager;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.ui.door.helper.DoorOpenHelper;
import net.belnora.estate.ui.login.contract.PasswordLoginContract;
import net.belnora.estate.ui.login.dialog.CompanySelectDialog;
import net.belnora.estate.ui.login.model.LoginRemoteSource;
import net.belnora.estate.ui.login.presenter.LoginPresenter;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.ClearEditText;
import net.belnora.estate.view.CodeFragment;
import net.belnora.estate.view.SelectLoginStyleDialog;
import net.belnora.estate.view.fileload.DownLoadService;
import net.belnora.estate.view.fileload.UpdateDialog;

public class LoginCodeActivity extends BaseActivity<LoginPresenter, LoginRemoteSource> implements PasswordLoginContract.PasswordLoginView {
    private boolean initialized = true;
    final String chineseRegex = "[^[\u4e00-\u9fa5]]";
    private boolean pending = false;
    /**
     * Filled from the launching intent's extras in initViewAndEvent.
     */
    private String initialPassword, initialPhone;
    @Bind(R.id.iv_password)
    ImageView iv_password;
    @Bind(R.id.tv_getcode)
    TextView tv_getcode;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.et_phone)
    ClearEditText et_phone;
    @Bind(R.id.btn_login)
    TextView btn_login;


    private LoadingDialog loader;
    private CountDownTimer countDownTimer;
    /**
     * phone and code mirror the latest text of et_phone and et_code as set by the watchers. Both
     * stay null until the user first edits each field, which is why the get-code click checks
     * phone for null.
     */
    private String phone;
    private String code;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_code;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // Both extras come from the intent that started this screen; a missing extra leaves the
        // field null.
        initialPassword = getIntent().getStringExtra("password_ext");
        initialPhone = getIntent().getStringExtra("phone_ext");

        // The 11 here and the 4 below match the lengths the watchers require before they enable
        // the login button.
        et_phone.setLength(11);
        // LengthFilter(4) keeps at most four characters in the code field; a_2 is applied as a
        // second filter.
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), new a_2()});
        loader = new LoadingDialog();

        iv_password.setImageResource(R.drawable.login_page_wuguan_seeing);

        // Counts down 60 000 ms in 1 000 ms steps. Each tick shows the remaining whole seconds and
        // keeps the label disabled with canGetCode false; for example, 45 300 ms left gives 45300
        // / 1000 = 45. onFinish restores the blue, enabled label and sets canGetCode back to true.
        // The null checks skip the label update when the bound view is no longer there.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tv_getcode != null) {

                    tv_getcode.setTextColor(getResources().getColor(R.color.code_normal));
                    tv_getcode.setText((millisUntilFinished / 1000) + "秒");
                    tv_getcode.setEnabled(false);
                    canGetCode = false;
                }
            }

            @Override
            public void onFinish() {
                if (tv_getcode != null) {
                    tv_getcode.setTextColor(getResources().getColor(R.color.text_blue));
                    tv_getcode.setText("获取验证码");
                    tv_getcode.setEnabled(true);
                    canGetCode = true;
                }
            }
        };
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit and recomputes both controls from scratch, so pasting or
                // deleting text gives the same result as typing.
                phone = s.toString();
                // The phone must pass PhoneUtils and be exactly 11 characters, or both buttons
                // stay disabled.
                if (phone == null || !PhoneUtils.isPhoneNumber(phone.trim())
                        || phone.length() != 11) {
                    tv_getcode.setTextColor(getResources().getColor(R.color.code_normal));
                    tv_getcode.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                    btn_login.setEnabled(false);
                } else {
                    // The label is re-enabled only when no countdown is running; otherwise editing
                    // the phone mid-countdown would unlock it early.
                    if (canGetCode) {
                        tv_getcode.setTextColor(getResources().getColor(R.color.text_blue));
                        tv_getcode.setEnabled(true);
                    }
                    // A valid phone alone is not enough to log in: with phone 11 valid digits and
                    // code "123", code.length() is 3, so the button stays gray and disabled.
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
                            || code.length() != 4) {
                        btn_login.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                        btn_login.setEnabled(false);
                    } else {
                        btn_login.setBackgroundResource(R.drawable.bg_red_solid_selector);
                        btn_login.setEnabled(true);
                    }
                }
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher from the code side, so the button's state follows
                // whichever field changed last.
                code = s.toString();
                // The phone must also pass PhoneUtils and be exactly 11 characters.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
                        || !PhoneUtils.isPhoneNumber(phone.trim()) || phone.length() != 11
                        || code.length() != 4) {
                    btn_login.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                    btn_login.setEnabled(false);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_red_solid_selector);
                    btn_login.setEnabled(true);
                }
            }
        });

        // isCheckVersion defaults to false, so the version check runs only when the launcher set
        // this extra to true.
        Intent intent = getIntent();
        if (intent != null) {
            checkVersion = intent.getBooleanExtra("isCheckVersion", false);
            if (checkVersion)
            {
                checkAppVersion();
            }
        }
    }

    @OnClick({R.id.iv_password, R.id.tv_getcode, R.id.btn_login, R.id.tv_more_login, R.id.tv_psw_login, R.id.tv_Protocol})
    void onClickView(View view) {
        // One handler serves all six clickable views that the view binder routes here.
        switch (view.getId()) {
            case R.id.tv_getcode:
                // The label is normally enabled only for a valid phone, but this check also covers
                // a null phone before any edit. The request itself uses the trimmed text of
                // et_phone, not the phone field.
                if (phone == null || !PhoneUtils.isPhoneNumber(phone.trim())) {
                    ToastUitl.showShort("请输入正确的手机号码！");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("username", et_phone.getText().toString().trim());
                    mPresenter.sendCommonRequest(map);
                }
                break;
            case R.id.btn_login:
                // phone and code go in as the watchers stored them; the button is enabled only
                // when both have passed the watchers' checks.
                HashMap<String, String> map = new HashMap<>();
                map.put("username", phone);
                map.put("code", code);
                mPresenter.loginByPassword(map);
                break;
            case R.id.tv_more_login:
                SelectLoginStyleDialog dialog = SelectLoginStyleDialog.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("style", "1");
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), "");
                break;
            case R.id.tv_psw_login:
                // Hands the typed phone and an empty password to LoginPswActivity, whose extras
                // initialPhone and initialPassword mirror here, then finishes this screen so Back
                // does not return to it.
                Bundle bundle1 = new Bundle();
                bundle1.putString("phone_ext",et_phone.getText().toString());
                bundle1.putString("password_ext","");
                startActivity(LoginPswActivity.class,bundle1);
                finish();
                break;
            case R.id.tv_Protocol:
                ToastUitl.showShort("跳转协议Webview");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls once the screen is gone; canGetCode
        // is reset so the flag does not stay false.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            canGetCode = true;
        }
    }

    /**
     * Maps font_size_position 0 to 5 onto AppTheme0 to AppTheme5; any other value leaves the theme
     * as it is.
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
            default:
                break;
        }
    }

    @Override
    public void showLoading(String title) {

    }


    /**
     * Kept from showPasswordLogin because showBindCompany, which runs only after a company has
     * been picked, reads the user info from it; it must be set before that callback arrives.
     */
    private PasswordLoginBean passwordLoginBean;

    @Override
    public void showPasswordLogin(PasswordLoginBean bean) {
        passwordLoginBean = bean;
        // The user token is stored with a "Bearer " prefix, so a token abc is saved under
        // Authorization as "Bearer abc".
        SPUtils.putAndApply(this, "Authorization", "Bearer " + bean.getToken().getUser_token());
        SPUtils.putAndApply(this, "Expired_in", bean.getToken().getExpires_in());
        SPUtils.putAndApply(this, "Refresh_token", bean.getToken().getRefresh_token());
        // For a multi-company account only the picker is shown and the flow pauses here; the
        // picked id returns as event 33 in onEventComming, and setup finishes in showBindCompany.
        if (bean.getIs_multi_company() == 1) {
            CompanySelectDialog dialog = CompanySelectDialog.newInstance(bean.getCompany_list());
            dialog.show(getFragmentManager(), "");
        } else {
            SPUtils.putAndApply(this, "IS_LOGIN", "0");
            setupPush(bean);

            applyFontSize(bean.getUser_info());

            // The try covers only the keep-screen flag and saving user info, so a failure there is
            // printed and the flow still dismisses the loader and navigates.
            try {
                AppApplication.keepScreenOn = bean.getUser_info().getIs_long_light();
                PrefsStore.saveUserInfo(this, "user_info", bean.getUser_info());
            } catch (Exception e) {
                e.printStackTrace();
            }
            loader.dismiss();

            // The next screen is chosen from the user's isset_face_id value.
            DoorOpenHelper.gotoFaceOrMain(bean.getUser_info().getIsset_face_id(), this);
        }
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showSuccess(String success) {
        ToastUitl.showShort(success);
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }


    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Event 33 carries the picked company id as an int and sends it as a string, for example 7
        // becomes "7".
        if (eventCenter.getEventCode() == 33) {
            int companyId = (int) eventCenter.getData();
            LogUtils.loge("companyId::" + companyId);
            HashMap<String, String> map = new HashMap<>();
            map.put("id", companyId + "");
            mPresenter.bindCompany(map);
        }
        // Event 102 restarts the countdown the same way a code-200 response does.
        if (eventCenter.getEventCode() == 102) {
            canGetCode = true;
            countDownTimer.start();
        }
        if (eventCenter.getEventCode() == 132) {
            finish();
        }
        // The rest of the chain handles download events for the update dialog: 82 carries progress
        // as a long, 83 the downloaded file, and 84 a failure; each acts only when a dialog
        // exists.
        if (eventCenter.getEventCode() == 132) {
            finish();
        } else if (eventCenter.getEventCode() == 82) {
            if (updateDialog != null) {
                long progress = (long) eventCenter.getData();
                updateDialog.updateNotification(progress);
            }
        } else if (eventCenter.getEventCode() == 83) {
            if (updateDialog != null) {
                // Storing the file and switching the button label to the install text lets the
                // dialog's positive button take its install branch on the next press.
                apkFile = (File) eventCenter.getData();
                updateDialog.setDownloading(false);
                updateDialog.setBtnText("立即安装");
                updateDialog.clearPreProgress();
                updateDialog.setPreProgressVisilible(View.GONE);
            }
        } else if (eventCenter.getEventCode() == 84 && updateDialog != null) {
            updateDialog.clearPreProgress();
            updateDialog.setPreProgressVisilible(View.GONE);
            // In optional mode (0) a failed download just closes the dialog. Otherwise the dialog
            // is dismissed and shown again so the user can retry without leaving it.
            if (autoUpdateMode == 0) {
                updateDialog.setDownloading(false);
                updateDialog.dismiss();
            } else {
                updateDialog.setDownloading(false);
                updateDialog.dismiss();
                updateDialog.show();
                ToastUitl.showShort("更新失败，请重试");
            }
        }
    }


    @Override
    public void showMessage(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void showWarning(String warning) {
        ToastUitl.showShort(warning);
    }


    /**
     * Shared by the countdown, the phone watcher and the response callbacks; true means the
     * get-code label may be enabled once the phone is valid.
     */
    private boolean canGetCode = true;

    /**
     * Code 200 starts the countdown, 414 opens CodeFragment with the current phone, and any other
     * code resets the label at once.
     */
    @Override
    public void showCommonResponse(CommonResponse response) {
        if (response.getCode() == 200) {
            canGetCode = true;
            countDownTimer.start();
        } else if (response.getCode() == 414) {
            CodeFragment fragment = CodeFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(), "");
        } else {
            canGetCode = true;
            countDownTimer.cancel();
            // cancel alone would leave the label disabled and showing the last tick's seconds;
            // calling onFinish directly restores the label and the flag immediately.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void showCodeError(String message) {
        // A wrong code resets the countdown the same way so a new code can be requested at once.
        ToastUitl.showShort("请重新获取验证码");
        canGetCode = true;
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    /**
     * Finishes the single-company setup for an account that picked a company: marks the login,
     * sets push from this response, then applies the theme and user info taken from the earlier
     * passwordLoginBean.
     */
    @Override
    public void showBindCompany(BindCompanyBean model) {
        SPUtils.putAndApply(this, "IS_LOGIN", "0");
        String[] share_tag = null;
        Set<String> allTag = null;
        if (!TextUtils.isEmpty(model.getPush().getPush_tag())) {
            share_tag = model.getPush().getPush_tag().split(",");
        }
        // Tags come from a comma-separated string, so "a,b" becomes {a, b} and the set folds
        // duplicates like "a,a" into {a}. If the first element is empty, as with ",b", no tags are
        // kept and only the alias is set.
        if (share_tag != null && !share_tag[0].equals("")) {//如果不是空
            allTag = new HashSet<>();
            for (String aShare_tag : share_tag) {
                allTag.add(aShare_tag);
            }
        }

        if (JPushInterface.isPushStopped(this)) {//调用恢复接口
            JPushInterface.resumePush(this);
        }
        //参数：activity,别名String,标签Set<String>,回调
        if (allTag != null) {
            JPushInterface.setAliasAndTags(this, model.getPush().getPush_alias(), allTag, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        } else {
            JPushInterface.setAlias(this, model.getPush().getPush_alias(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        }

        //设置本地字体大小
        applyFontSize(passwordLoginBean.getUser_info());
        try {
            AppApplication.keepScreenOn = passwordLoginBean.getUser_info().getIs_long_light();
            PrefsStore.saveUserInfo(this, "user_info", passwordLoginBean.getUser_info());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loader.dismiss();
        DoorOpenHelper.gotoFaceOrMain(passwordLoginBean.getUser_info().getIsset_face_id(), this);
    }

    /**
     * Stays -1 until showUpdateDialog copies auto_update into it; 0 and 1 are the only values that
     * show the dialog.
     */
    private int autoUpdateMode = -1;
    private UpdateDialog updateDialog;
    /**
     * Set by event 83 and read by the install branch of the positive button.
     */
    private File apkFile;

    @Override
    public void showAppInfo(APPInfoBean appInfoBean) {
        // The server version is parsed as an int and compared with the installed version code:
        // installed 12 against server 13 opens the dialog, while equal or higher does nothing. A
        // non-numeric version makes parseInt throw NumberFormatException.
        int currentVersionCode = APPUtils.getVersionCode(this);
        int webVersionCode = Integer.parseInt(appInfoBean.getVersion());
        if (currentVersionCode < webVersionCode) {

            showUpdateDialog(appInfoBean);
        }

    }

    private boolean checkVersion;

    /**
     * The result comes back through showAppInfo.
     */
    private void checkAppVersion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        mPresenter.getAppInfo(map);
    }

    /**
     * 读取 home_to_login 标记是否为 1
     */
    private boolean isFromHome() {
        // The flag defaults to 0, so a missing key reads as false.
        int home = (int) SPUtils.get(getApplicationContext(), "home_to_login", 0);
        return home == 1;
    }

    private void showUpdateDialog(APPInfoBean appInfoBean) {
        autoUpdateMode = appInfoBean.getAuto_update();
        // The intent is built once and shared by the positive button, which starts the service,
        // and the cancel handlers, which stop the same service.
        Intent intent = new Intent(mContext, DownLoadService.class);
        intent.putExtra("url", appInfoBean.getUpdate_url());
        updateDialog = new UpdateDialog(mContext).builder();
        updateDialog.setDownloading(false);
        updateDialog.setCancelable(false).setShowMsg(appInfoBean.getVersion_desc()).setPositiveButton("立刻更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label selects the action: the download label starts a
                // download, and the install label, set by event 83, installs the file.
                if ("立刻更新".equals(updateDialog.getBtnText())) {
                    updateDialog.setDownloading(true);
                    // When DownLoadService.isRun is 0 only the please-wait toast appears; any
                    // other value shows the progress bar and starts the service.
                    if (DownLoadService.isRun == 0) {
                        ToastUitl.showShort("正在下载，请稍后");
                    } else {
                        updateDialog.setPreProgressVisilible(View.VISIBLE);
                        startService(intent);
                    }
                } else if ("立即安装".equals(updateDialog.getBtnText())) {
                    // Installs only a file that still exists on disk; otherwise the user is asked
                    // to download again.
                    if (apkFile != null && apkFile.exists()) {
                        RefreshUtils.installApk(apkFile);
                    } else {
                        ToastUitl.showShort("文件不存在，请重新下载");
                    }
                }
            }
        });

        // For any auto_update value other than 0 or 1, the dialog is built but never shown.
        if (0 == autoUpdateMode) {//不强制升级
            updateDialog.setCancle(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.clearPreProgress();
                    updateDialog.dismiss();
                    stopService(intent);
                }
            });
            updateDialog.show();
        } else if (1 == autoUpdateMode) {//强制升级
            // In forced mode the cancel handler dismisses the dialog and stops the service but
            // does not clear the progress bar, unlike the optional branch.
            updateDialog.setCancle(false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    stopService(intent);
                }
            });
            updateDialog.show();
        }
    }

    /**
     * 设置极光推送
     */
    private void setupPush(PasswordLoginBean loginBean) {
        // Same tag parsing as showBindCompany, but read from the login response; it runs only on
        // the single-company path of showPasswordLogin.
        String[] share_tag = null;
        Set<String> allTag = null;
        if (!TextUtils.isEmpty(loginBean.getPush().getPush_tag())) {
            share_tag = loginBean.getPush().getPush_tag().split(",");
        }
        if (share_tag != null && !share_tag[0].equals("")) {//如果不是空
            allTag = new HashSet<>();
            for (String aShare_tag : share_tag) {
                allTag.add(aShare_tag);
            }
        }
        // Push is resumed first if it was stopped, before the alias and tags are set.
        if (JPushInterface.isPushStopped(this)) {//调用恢复接口
            JPushInterface.resumePush(this);
        }
        if (allTag != null) {
            JPushInterface.setAliasAndTags(this, loginBean.getPush().getPush_alias(), allTag, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        } else {
            JPushInterface.setAlias(this, loginBean.getPush().getPush_alias(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        }
    }
}
