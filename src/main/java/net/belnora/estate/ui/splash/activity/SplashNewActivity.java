/*
 * Routes the user when the app starts. Once read/write permission is granted, it opens the guide
 * screen while the "open" flag is set. Otherwise it opens the main screen when IS_LOGIN is "0",
 * and in every other case it opens code login or face login depending on the saved user info. NIM
 * SDK initialisation is deferred until the main thread first goes idle. Two presenter callbacks
 * complete the cycle: showAccessToken stores the token data and requests splash info with
 * client_id "2", and showSplashNew saves the timing values and re-downloads the content image when
 * needed.
 */
package net.belnora.estate.ui.splash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.widget.ImageView;

import butterknife.Bind;

import com.cwj.security.securitylib.MD5Utils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;
import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.TimeUitl;
import net.belnora.baselibrary.theme.ThemeManager;
import net.belnora.estate.R;
import net.belnora.estate.bean.AccessTokenBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.SplashNewBean;
import net.belnora.estate.ui.door.helper.ConfigPrefs;
import net.belnora.estate.ui.guide.activity.GuidanceActivity;
import net.belnora.estate.ui.login.activity.FaceLoginActivity;
import net.belnora.estate.ui.login.activity.LoginCodeActivity;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.ui.splash.contract.SplashNewContract;
import net.belnora.estate.ui.splash.model.SplashNewRemoteModel;
import net.belnora.estate.ui.splash.presenter.SplashNewPresenter;
import net.belnora.estate.utils.DeviceUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.imgDownload.DownImageUtil;

/**
 * 用以页面的跳转等前置操作
 * 新启动页
 *
 */
public class SplashNewActivity extends BaseActivity<SplashNewPresenter, SplashNewRemoteModel> implements SplashNewContract.SplashNewView {


    @Bind(R.id.activity_splash)
    ImageView activity_splash;


    private DownImageUtil imageDownloader;
    private Handler handler;
    private JumpTask jumpTask;


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_splash;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSwipe(false);
    }

    @Override
    public boolean isDefTheme() {


        // The theme is loaded from ThemeManager here, before this method reports false to the base
        // class.
        ThemeManager.getInstance().loadTheme(this);



        return false;
    }

    @Override
    public void initViewAndEvent() {
        try {
            LogUtils.loge("机型：" + DeviceUtils.getDeviceModel() + ", 系统版本：" + DeviceUtils.getSystemVersion() + ", 屏幕分辨率：" + DeviceUtils.getScreenResolution()[0] + "x" + DeviceUtils.getScreenResolution()[1] + ",CPU型号：" + Build.CPU_ABI);
        } catch (Exception e) {
        }

        //每次进入app的时候就获取一次当前的时间
        final long time = TimeUitl.getCurrentTimeInLong();
        TimeUitl.setLocalServerTime(String.valueOf(time));
        // The same default "II" value is written on each launch, and showAccessToken replaces it
        // with the server's aes_key.
        SPUtils.putAndApply(this, "II", "1234567890abcdef");
        imageDownloader = new DownImageUtil(this);

        requestReadAndWriteSDPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                // "open" defaults to true, so when nothing has been stored yet the guide screen
                // opens.
                boolean open = ConfigPrefs.getBoolean("open", true);
                if (open) {
                    startActivity(GuidanceActivity.class);
                    finish();
                } else {
                    //判断是否具备自动登录
                    Object is_login = SPUtils.get(SplashNewActivity.this, "IS_LOGIN", "1");
                    if ("0".equals(is_login)) {
                        startActivity(new Intent(SplashNewActivity.this, MainActivity.class));
                        finish();
                    } else {
                        // If no user info is saved, userInfo is null and the getIsset_face_id call
                        // throws. The catch below turns that into the code-login route.
                        LoginBean.UserInfoBean userInfo = PrefsStore.getUserInfo(SplashNewActivity.this, "user_info");
                        try {
                            // An isset_face_id of 0 selects code login and any other value selects
                            // face login. Both routes pass isCheckVersion=true.
                            if (userInfo.getIsset_face_id() == 0) {
                                Intent intent = new Intent(SplashNewActivity.this, LoginCodeActivity.class);
                                intent.putExtra("isCheckVersion", true);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SplashNewActivity.this, FaceLoginActivity.class);
                                intent.putExtra("isCheckVersion", true);
                                startActivity(intent);
                            }
                            finish();
                        } catch (NullPointerException e) {
                            Intent intent = new Intent(SplashNewActivity.this, LoginCodeActivity.class);
                            intent.putExtra("isCheckVersion", true);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });

        // The idle handler runs once the main message queue has no pending work, and returning
        // false removes it, so NIM is initialised only once and does not hold up the first screen.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                SDKOptions options = new SDKOptions();
                // The NIM SDK keeps its files under this folder on external storage.
                options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/dzsh/pms/Audio";
                NIMClient.init(getApplicationContext(), null, options);
                return false;
            }
        });



    }



    /**
     * Returns true only for an existing regular file; a directory at the same path gives false.
     */
    public boolean isExistingFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void showAccessToken(AccessTokenBean accessTokenBean) {
        LogUtils.loge("accessTokenBean::" + accessTokenBean.toString());

        SPUtils.putAndApply(this, "Access_token", accessTokenBean.getAccess_token());
        SPUtils.putAndApply(this, "II", accessTokenBean.getAes_key());
        SPUtils.putAndApply(this, "Expired_in", accessTokenBean.getExpired_in());


        //这里需要再次发起请求
        HashMap<String, String> params01 = new HashMap<String, String>();
        // The splash request always identifies itself with client_id "2".
        params01.put("client_id", "2");

        mPresenter.loadSplashNew(params01);
    }

    @Override
    public void showSplashNew(SplashNewBean splashNewBean) {
        LogUtils.loge("SplashNewBean::::" + splashNewBean.toString());
        //这里获取到广告信息，存储在SP中
        SPUtils.putAndApply(this, "TIMEOUT", splashNewBean.getWait_time());
        SPUtils.putAndApply(this, "JUMP_SWITCH", splashNewBean.getJump_switch());
        // The expected image is the MD5 of "index" plus ".png" inside the splash_content_img
        // folder.
        String imgPath = DownFileUtils.getImagesDir(mContext, "splash_content_img") + MD5Utils.md5Data("index") + ".png";
        //更新时间和本地时间进行比对，或本地没有图片
        if (!splashNewBean.getUpdated_at().equals(SPUtils.get(SplashNewActivity.this, "", "")) || !new File(imgPath).exists()) {
            SPUtils.putAndApply(SplashNewActivity.this, "", splashNewBean.getUpdated_at());
            DownFileUtils.deleteFile(new File(DownFileUtils.getImagesDir(mContext, "splash_content_img")));
            //重新下载splash_content_img图片
            imageDownloader.onDownLoad(splashNewBean.getContent_img(), "1", "splash_content_img");
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.exit(0);
        handler.removeCallbacks(jumpTask);

    }

    @Override
    protected void onDestroy() {
        // Pending JumpTask callbacks are removed only when a handler exists.
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacks(jumpTask);
    }

    /**
     * Uses the same login routing as the branch without the guide screen in onGranted, but without
     * the isCheckVersion extra. The face-login route finishes the activity through
     * startActivityAndFinish.
     */
    private class JumpTask implements Runnable {
        @Override
        public void run() {
            LogUtils.loge("是否具备自动登录：" + SPUtils.get(SplashNewActivity.this, "IS_LOGIN", "1"));
            //判断是否具备自动登录
            Object is_login = SPUtils.get(SplashNewActivity.this, "IS_LOGIN", "1");
            if ("0".equals(is_login)) {
                startActivity(new Intent(SplashNewActivity.this, MainActivity.class));
                finish();
            } else {
                //获取本地存储的用户信息，LoginCodeActivity//FaceLoginActivity
                LoginBean.UserInfoBean userInfo = PrefsStore.getUserInfo(SplashNewActivity.this, "user_info");
                try {
                    // A null userInfo throws here and is caught below, which sends the user to
                    // code login.
                    if (userInfo.getIsset_face_id() == 0) {
                        startActivity(new Intent(SplashNewActivity.this, LoginCodeActivity.class));
                        finish();
                    } else {
                        startActivityAndFinish(FaceLoginActivity.class);
                    }
                } catch (NullPointerException e) {
                    startActivity(new Intent(SplashNewActivity.this, LoginCodeActivity.class));
                    finish();
                }
            }
        }
    }
}
