/*
 * Shows a full-screen confirmation after a door opens. It vibrates, shows the lock name and a hint
 * picked from the "style" extra, and shows a cached advertisement image that opens a web page when
 * tapped. Window flags let it show over the lock screen and turn the display on. onResume takes a
 * wake lock, and onPause and onDestroy release it. A new intent sent to the running instance
 * replaces the current one and reruns bindDoorInfo, waking the screen first if it is off.
 */
package net.belnora.estate.ui.doorzhiguo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.estate.R;
import net.belnora.estate.ui.webview.WebviewCommonActivity;
import net.belnora.estate.utils.AdvertisingImageCache;
import net.belnora.estate.utils.RefreshUtils;

public class OpenDoorSuccessActivity extends BaseActivity {

    @Bind(R.id.iv_content)
    ImageView iv_content;

    @Bind(R.id.tv_door_name)
    TextView tv_door_name;

    @Bind(R.id.tv_open_style)
    TextView tv_open_style;

    @Bind(R.id.tv_change_style)
    TextView tv_change_style;

    private int openStyle;
    private String lockName;

    @Bind(R.id.iv_cancle)
    ImageView iv_cancle;

    @Override
    public boolean isDefTheme() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_door_success;
    }

    private AdvertisingImageCache advertisingImageCache;

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁止activity切换动画
        overridePendingTransition(0, 0);

        // These flags let the window show above the keyguard, dismiss a non-secure keyguard, keep
        // the screen on while visible and turn it on when the window appears.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setFinishOnTouchOutside(true);
    }

    @Override
    public void initViewAndEvent() {
        //设置布局内容填充整个屏幕
        getWindow().setLayout(-1, -1);
        // bindDoorInfo also creates advertisingImageCache, which the image click handler reads.
        bindDoorInfo();
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.iv_content})
    void iv_content() {
        // A null or empty web path makes the tap do nothing. Otherwise the path goes to
        // WebviewCommonActivity under the "webView_url" key.
        if (!TextUtils.isEmpty(advertisingImageCache.getWebPath())) {
            Bundle bundle = new Bundle();
            bundle.putString("webView_url", advertisingImageCache.getWebPath());
            startActivity(WebviewCommonActivity.class, bundle);
        }
    }

    private void bindDoorInfo() {

        // This runs on every bind, so each repeated open that arrives through onNewIntent vibrates
        // again.
        RefreshUtils.vibrate(this, 300l);

        // 0 picks the shake-to-open text and 1 the proximity text. Any other value picks the
        // one-tap text, including the default 2 when the extra is missing; for example style 5
        // shows one-tap and suggests both other modes.
        openStyle = getIntent().getIntExtra("style", 2);
        lockName = getIntent().getStringExtra("lock_name");

        if (openStyle == 0) {
            tv_open_style.setText("当前开门方式为：摇一摇开门");
            tv_change_style.setText("请在“我的-开门方式”可切换至贴近开门");
        } else if (openStyle == 1) {
            tv_open_style.setText("当前开门方式为：贴近开门");
            tv_change_style.setText("请在“我的-开门方式”可切换至摇一摇开门");
        } else {
            tv_open_style.setText("当前开门方式为：一键开门");
            tv_change_style.setText("请在“我的-开门方式”可切换至摇一摇开门\n或贴近开门");
        }
        // A missing "lock_name" extra gives null, which TextView shows as empty text.
        tv_door_name.setText(lockName);

        // 获取图片
        advertisingImageCache = new AdvertisingImageCache(this);
        // If no bitmap is cached, iv_content keeps the image it already had, which on a rebind is
        // the previous advertisement.
        Bitmap bitmap = advertisingImageCache.getCachedAdvertisingBitmap(advertisingImageCache.getSavedAdvertisingUrl(), advertisingImageCache.getWebPath());
        if (bitmap != null) {
            iv_content.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in bindDoorInfo read the new extras rather than those the
        // activity first started with.
        setIntent(intent);
        // powerManager is set in onResume, so this needs the instance to have been resumed before.
        // Acquiring with ACQUIRE_CAUSES_WAKEUP and releasing at once only turns the screen on and
        // does not keep it on.
        if (!powerManager.isScreenOn()) {
            @SuppressLint("InvalidWakeLockTag")
            PowerManager.WakeLock lock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    , "bright");
            lock.acquire();
            lock.release();
        }
        bindDoorInfo();
    }

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onResume() {
        super.onResume();
        // The earlier lock is released before the field is overwritten, so this activity holds at
        // most one lock from onResume at a time.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 释放上一次获取的锁，避免重复进入时泄漏
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        @SuppressLint("InvalidWakeLockTag")
        PowerManager.WakeLock w = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                , "SimpleTimer");
        wakeLock = w;
        // The lock has no timeout and stays held until onPause or onDestroy releases it.
        w.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    @SuppressLint("MissingPermission")
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only when the lock is still held; after onPause has released it,
        // the released lock stays in the field.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The closing uses these dialog animations, while onCreate turned off the opening
        // transition with (0, 0).
        overridePendingTransition(R.anim.dialog_bottom_center_enter, R.anim.dialog_bottom_center_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back-key exit gets the same animation pair.
        overridePendingTransition(R.anim.dialog_bottom_center_enter, R.anim.dialog_bottom_center_exit);
    }
}
