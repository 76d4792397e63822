/*
 * Runs the splash screen. Once permission is granted, it shows the logo and content images saved
 * by an earlier launch, requests an access token and starts a countdown. The countdown's length
 * and skip switch come from preferences stored by a previous run. The token response stores the
 * token data and starts the splash-info request. The splash-info response saves a new timeout and
 * skip switch and downloads fresh logo and content images. The screen leaves for the login page
 * either when the countdown finishes or when the user taps skip, and skipClicked keeps the
 * countdown callback from opening login a second time.
 */
package net.belnora.estate.ui.splash.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cwj.security.securitylib.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.APPUtils;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.TimeUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.AccessTokenBean;
import net.belnora.estate.bean.SplashBean;
import net.belnora.estate.ui.login.activity.LoginActivity;
import net.belnora.estate.ui.splash.contract.SplashContract;
import net.belnora.estate.ui.splash.model.SplashRemoteModel;
import net.belnora.estate.ui.splash.presenter.SplashPresenter;
import net.belnora.estate.utils.DeviceUtils;
import net.belnora.estate.view.CountDownView;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.imgDownload.DownImageUtil;

/**
 * 用以页面的跳转等前置操作
 *
 */
public class SplashActivity extends BaseActivity<SplashPresenter, SplashRemoteModel> implements SplashContract.SplashView, CountDownView.CountDownTimerListener {


    @Bind(R.id.iv_splash)
    ImageView iv_splash;

    @Bind(R.id.countDownView)
    CountDownView countDownView;

    @Bind(R.id.logo)
    ImageView logo;


    private DownImageUtil imageDownloader;

    /**
     * Set by the skip click before the activity leaves. onFinishCount checks it, so a countdown
     * that ends after a skip does not start LoginActivity again.
     */
    boolean  skipClicked = false;//跳过是否被点击

    private List<String> contentList = new ArrayList<>();  //splash 展示图
    private List<String> logoList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this,mModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSwipe(false);

    }


    @Override
    public void initViewAndEvent() {


        //输出日志
        try{
            // Failures while reading device details are swallowed, because this line only writes
            // to the log.
            LogUtils.loge("机型："+ DeviceUtils.getDeviceModel()+", 系统版本："+ DeviceUtils.getSystemVersion()+", 屏幕分辨率："+ DeviceUtils.getScreenResolution()[0] + "x"+DeviceUtils.getScreenResolution()[1] + ",CPU型号："+ Build.CPU_ABI);
        }catch (Exception e){

        }


        //每次进入app的时候就获取一次当前的时间
        final long time = TimeUitl.getCurrentTimeInLong();
        // The current local time is stored as the server time string on every entry into the app.
        TimeUitl.setLocalServerTime(String.valueOf(time));

        // A default value is written under "II" on each launch, and showAccessToken later replaces
        // it with the aes_key from the token response.
        SPUtils.putAndApply(this, "II", "1234567890abcdef");

        imageDownloader = new DownImageUtil(this);


        //读写权限
        requestReadAndWriteSDPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                String imgPath01 = DownFileUtils.getImagesDir(mContext, "splash_logo_img") +
                        MD5Utils.md5Data("index") + "1.png";

                // The saved image is loaded only when its file exists, so a first launch keeps
                // whatever the layout shows by default.
                if (new File(imgPath01).exists()) {
                    RequestOptions options = new RequestOptions().centerCrop();
                    Glide.with(SplashActivity.this).load(imgPath01).apply(options).into(logo);
                }

                String imgPath02 = DownFileUtils.getImagesDir(mContext, "splash_content_img") +
                        MD5Utils.md5Data("index") + "1.png";

                if (new File(imgPath02).exists()) {
                    RequestOptions options = new RequestOptions().centerCrop();
                    Glide.with(SplashActivity.this).load(imgPath02).apply(options).into(iv_splash);
                }

                //初始化数据
                /**
                 * 1. accessToken
                 * 2. 广告信息
                 */
                HashMap<String, String> params01 = new HashMap<String, String>();
                params01.put("app_key", APPUtils.getAppKey());
                // The response to this request reaches showAccessToken, which chains on to
                // loadSplash; the two network calls therefore run in sequence.
                mPresenter.loadAccessToken(params01);

                // These values were stored by showSplash during an earlier launch, because this
                // launch's splash request has not been sent yet. The casts assume the stored types
                // match the defaults, true and 3.
                boolean jump_switch = (boolean) SPUtils.get(SplashActivity.this, "JUMP_SWITCH", true);
                int timeout = (int) SPUtils.get(SplashActivity.this, "TIMEOUT", 3);

                LogUtils.loge("jump_switch::" + jump_switch + "::timeout::" + timeout);
                // The timeout is in seconds and is converted to milliseconds here; the default of
                // 3 gives 3000.
                countDownView.start(jump_switch, timeout * 1000);

                countDownView.setCountDownTimerListener(SplashActivity.this);
                countDownView.setOnCountClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳进登录页面
                        skipClicked = true;
                        // A skip tap goes straight to login and finishes this screen.
                        startActivity(LoginActivity.class);
                        finish();

                        LogUtils.loge("哈哈，点击上咯");

                    }
                });


            }
        });

    }

    @Override
    public void showSplash(SplashBean splashBean) {
        //这里获取到广告信息，存储在SP中

        SPUtils.putAndApply(this, "TIMEOUT", splashBean.getTimeout());
        SPUtils.putAndApply(this, "JUMP_SWITCH", splashBean.isJump_switch());

        LogUtils.loge("SplashActivity::SplashBean：：time:::" + splashBean.getTimeout());

        //下载splash_content_img与splash_logo_img图片
        imageDownloader.onDownLoad(splashBean.getContent_img(), "1", "splash_content_img");
        // Both images are downloaded into folders named like those read in onGranted, ready for
        // later launches.
        imageDownloader.onDownLoad(splashBean.getLogo_img(), "1", "splash_logo_img");

    }

    @Override
    public void showAccessToken(AccessTokenBean accessTokenBean) {

        LogUtils.loge("SplashActivity：：：accessTokenBean：：：received");

        SPUtils.putAndApply(this, "Access_token", accessTokenBean.getAccess_token());
        // The value under "II" is overwritten with the server's aes_key, replacing the default
        // written at start-up.
        SPUtils.putAndApply(this, "II", accessTokenBean.getAes_key());
        SPUtils.putAndApply(this, "Expired_in", accessTokenBean.getExpired_in());


        //这里需要再次发起请求
        HashMap<String, String> params02 = new HashMap<String, String>();

        // The splash request is sent with an empty parameter map.
        mPresenter.loadSplash(params02);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }


    @Override
    public void onFinishCount() {

        // The countdown routes to login only if skip was not tapped first.
        if (!skipClicked) {

            startActivity(LoginActivity.class);
            finish();
            LogUtils.loge("哈哈，可以跳过咯");

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole process is terminated, not just this
        // activity.
        System.exit(0);
    }

}
