/*
 * Runs the About screen, showing the version name and a device id and switching between the normal
 * content and a hidden log panel. Whether the log panel opens at start depends on the stored
 * IS_SHOW_LOG preference, which the show and close handlers set to "1" or "0". Five quick taps on
 * the logo also open the panel. The panel's buttons start and stop a Lolly log window, shared
 * through the lolly field, and save the log to a file named after the user's mobile number. The
 * screen can also launch a uni-app mini program through DCUniMPSDK.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.belnora.baselibrary.app.ActivityCollector;
import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.APPUtils;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.Log.Lolly;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.mymodule.contract.FileUploadContract;
import net.belnora.estate.ui.mymodule.model.FileUploadApiModel;
import net.belnora.estate.ui.mymodule.presenter.FileUploadPresenter;
import net.belnora.estate.utils.DeviceUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.tipview.TipItem;
import net.belnora.estate.view.tipview.TipViewCommon;

import org.json.JSONObject;

/**
 * Implements FileUploadContract.View, so the presenter reports back through onSubmitResult;
 * showLoading and stopLoading do nothing here.
 */
public class AbountActivity extends BaseActivity<FileUploadPresenter, FileUploadApiModel> implements FileUploadContract.View {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_version)
    TextView tv_version;
    @Bind(R.id.tv_device_number)
    TextView tv_device_number;
    @Bind(R.id.rl_content)
    RelativeLayout rl_content;
    @Bind(R.id.iv_logo)
    ImageView iv_logo;
    @Bind(R.id.rl_log_view)
    RelativeLayout rl_log_view;
    @Bind(R.id.tv_show_log)
    TextView tv_show_log;
    @Bind(R.id.tv_close_view)
    TextView tv_close_view;
    @Bind(R.id.tv_close_log)
    TextView tv_close_log;
    @Bind(R.id.tv_save_log)
    TextView tv_save_log;
    @Bind(R.id.tv_uplog_log)
    TextView tv_uplog_log;
    @Bind(R.id.tv_start)
    TextView tvStart;
    @Bind(R.id.editText)
    EditText etText;
    /**
     * Set on each save to the log directory path followed by the mobile number, a double
     * underscore, a timestamp and ".txt".
     */
    private String logFilePath = "";
    /**
     * Null until tv_show_log is pressed. The close handlers skip it while it is null; saving then
     * uses a new one.
     */
    private Lolly lolly;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_abount;
    }

    @Override
    public void initPresenter() {
        // mPresenter and mModel are not declared here and come from BaseActivity; this links them
        // before the screen is used.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        tv_title_middle.setText("关于示例应用");
        SetStatusBarColor(R.color.white);
        // Test builds prefix the version name with a label.
        if (DeviceUtils.isTestVersion()) {
            tv_version.setText("测试版本:" + APPUtils.getVersionName(this));
        } else {
            tv_version.setText(APPUtils.getVersionName(this) + "");
        }
        // Any stored value other than an empty string or "0" reopens the log panel, so the panel
        // stays open after leaving and re-entering the screen once tv_show_log has stored "1".
        String isShowLog = (String) SPUtils.get(BaseApplication.getAppContext(), "IS_SHOW_LOG", "0");
        if (!TextUtils.isEmpty(isShowLog) && !isShowLog.equals("0")) {
            rl_content.setVisibility(View.GONE);
            rl_log_view.setVisibility(View.VISIBLE);
        } else {
            // Otherwise logging through LogUtils is turned off and the normal content is shown.
            LogUtils.logInit(false);
            rl_content.setVisibility(View.VISIBLE);
            rl_log_view.setVisibility(View.GONE);
            if (lolly != null) {
                lolly.hideLogWindow(BaseApplication.getAppContext());
                lolly = null;
            }
        }
        // Upper-cased once here; the copy action below copies the shown text, so the clipboard
        // receives the upper-case form.
        tv_device_number.setText(APPUtils.getUniquePsuedoID().toUpperCase());
        tv_device_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipViewCommon.Builder(AbountActivity.this, rl_content, tv_device_number)
                        .addItem(new TipItem("复制"))
                        .setOnItemClickListener(new TipViewCommon.OnItemClickListener() {
                            @Override
                            public void onItemClick(String text, int position) {
                                // Position 0 is the single item added above.
                                switch (position) {
                                    case 0:
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 将文本内容放到系统剪贴板里。
                                        clipboard.setText(tv_device_number.getText().toString());
                                        Toast textToast = Toast.makeText(AbountActivity.this, "设备号已复制到剪切板", Toast.LENGTH_SHORT);
                                        textToast.setGravity(Gravity.CENTER, 0, 0);
                                        textToast.show();
                                        break;
                                }
                            }

                            @Override
                            public void dismiss() {

                            }
                        }).create();
            }
        });
        iv_logo.setOnClickListener(new View.OnClickListener() {
            static final long TIME_WINDOW = 3000;
            static final int CLICK_COUNT = 5;//这是你想要的点击次数。

            // Holds the uptimes of the last five taps, oldest first; every slot starts at 0.
            long[] clickTimes = new long[CLICK_COUNT];
            @Override
            public void onClick(View v) {
                // Shifts the array left by one, dropping the oldest tap so the newest can go in
                // the last slot.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // Opens the panel when the oldest of the last five taps is within three seconds of
                // now. Taps at uptime 10000, 10500, 11000, 11500 and 12000 ms leave 10000 in slot
                // 0, and 10000 >= 12000 - 3000, so the panel opens. Unfilled slots hold 0, which
                // fails this check once uptime passes three seconds. Only visibility changes;
                // IS_SHOW_LOG is not written here.
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - TIME_WINDOW)) {
                    rl_content.setVisibility(View.GONE);
                    rl_log_view.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the view turns logging off, hides any live log window and stores "0", so
                // the next visit shows the normal content.
                LogUtils.logInit(false);
                rl_content.setVisibility(View.VISIBLE);
                rl_log_view.setVisibility(View.GONE);
                if (lolly != null) {
                    lolly.hideLogWindow(BaseApplication.getAppContext());
                    lolly = null;
                }
                SPUtils.putAndApply(BaseApplication.getAppContext(), "IS_SHOW_LOG", "0");
            }
        });

        tv_show_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lolly = new Lolly();
                // The log window attaches to whatever activity ActivityCollector reports as
                // current. If there is none, logging stays off and the preference is not written,
                // although lolly has already been set.
                BaseActivity activity = (BaseActivity) ActivityCollector.getInstance().currentActivity();
                if (activity != null) {
                    LogUtils.logInit(true);
                    String[] projects = new String[]{
                            "",
                    };
                    lolly.showLogWindow(activity, projects);
                    SPUtils.putAndApply(BaseApplication.getAppContext(), "IS_SHOW_LOG", "1");
                }
            }
        });
        tv_close_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the close-view handler, this leaves the panel visible and only stops
                // logging and hides the window.
                SPUtils.putAndApply(BaseApplication.getAppContext(), "IS_SHOW_LOG", "0");
                LogUtils.logInit(false);
                if (lolly != null) {
                    lolly.hideLogWindow(BaseApplication.getAppContext());
                    lolly = null;
                }
            }
        });
        tv_save_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownFileUtils.deleteFile(new File(DownFileUtils.getImagesDir(mContext, "DzshLog")));
                // The stored user info supplies the mobile number, which is used both in the file
                // name and as an argument to saveLog.
                LoginBean.UserInfoBean userInfo = PrefsStore.getUserInfo(BaseApplication.getAppContext(), "user_info");
                // The pattern gives a two-digit year, month and day, then hours, minutes, seconds
                // and milliseconds separated by colons, so saves made at different times get
                // different names.
                SimpleDateFormat formatter3 = new SimpleDateFormat("yy-MM-dd-HH:mm:ss:SSS");
                Calendar ca = Calendar.getInstance();
                String time = formatter3.format(ca.getTime());
                logFilePath = DownFileUtils.getImagesDir(BaseApplication.getAppContext(), "DzshLog") + userInfo.getMobile_number()
                        + "__" + time + ".txt";
                (lolly != null ? lolly : new Lolly()).saveLog(BaseApplication.getAppContext(), userInfo.getMobile_number(), logFilePath);
                ToastUitl.showShort("保存成功");
            }
        });
    }

    @Override
    public void onSubmitResult(CommonResponse response) {
        // Code 200 counts as success; any other code shows the server's message instead.
        if (response.getCode() == 200) {
            ToastUitl.showShort("上传成功");
        } else {
            ToastUitl.showShort(response.getMsg());
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @OnClick(R.id.tv_start)
    public void onStartClick() {
        // An empty field starts the mini program with no data. Otherwise the text is sent in a
        // JSONObject under "text", so typing abc sends {"text":"abc"}.
        String text = etText.getText().toString();
        try {
            if (TextUtils.isEmpty(text)) {
                DCUniMPSDK.getInstance().startApp(this, "YOUR_UNI_APP_ID");
            } else {
                JSONObject data = new JSONObject();
                data.put("text", text);
                DCUniMPSDK.getInstance().startApp(this, "YOUR_UNI_APP_ID", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
