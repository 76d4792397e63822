/*
 * Shows a door-opened message over the lock screen and keeps the screen lit while it is visible.
 * onCreate adds window flags for lock-screen display and wake-up. initViewAndEvent makes a tap on
 * the root layout close the screen and renders the lock_name extra with a fixed message. Each
 * onResume replaces the dim wake lock, and onPause and onDestroy release it. onNewIntent briefly
 * wakes the screen and re-renders from the new intent.
 */
package net.belnora.estate.ui.door.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.estate.R;

public class SuccessActivity extends BaseActivity{

    @Bind(R.id.tv_lock_name)
    TextView mToastMsg;

    private RelativeLayout rootLayout;
    private String lockName;
    private PowerManager.WakeLock wakeLock;
    /**
     * Set in onResume; onNewIntent reads it without a null check, so it relies on onResume having
     * run earlier.
     */
    private PowerManager powerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(
                  // 设置锁屏状态也能操作
                  WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                // 锁屏状态下也能显示
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                //当activity显示时屏幕保持不暗,一直亮着
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                // 点亮屏幕
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

        );


    }

    @Override
    public int getLayoutId() {
        return R.layout.act_success;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showSuccessMessage();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, showSuccessMessage's getIntent would still return the first intent
        // and show the old lock name.
        setIntent(intent);
        // 点亮屏幕
        if(!powerManager.isScreenOn()) {
            PowerManager.WakeLock wl = powerManager.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");

            // With ACQUIRE_CAUSES_WAKEUP the screen turns on when the lock is acquired, so the
            // lock can be released right away.
            wl.acquire();
            wl.release();
        }
        showSuccessMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取电源管理器对象
         powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The previous lock is released before a new one is made, so repeated resumes never leave
        // a held lock behind.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Held until onPause or onDestroy.
        wakeLock = powerManager.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.SCREEN_DIM_WAKE_LOCK, "SimpleTimer");

        // 点亮屏幕
        wakeLock.acquire();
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
    protected void onDestroy() {
        super.onDestroy();

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void showSuccessMessage(){
        // The name is read fresh on each call. A missing extra gives null, which string
        // concatenation renders as "null" before the line breaks and the bold heading.
        lockName = getIntent().getStringExtra("lock_name");
        mToastMsg.setText(
                Html.fromHtml(lockName +
                        "<br><br><h3><b>主人，门已经帮您打开啦^_^</b></h3>")
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
