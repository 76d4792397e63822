/*
 * Shows a visitor screen with two tabs, today's visitors and all visitors, using a ViewPager
 * driven by a sliding tab strip. When the stored user's is_long_light flag equals 1, it also runs
 * a five-minute inactivity countdown. Touches, resumes and event code 110 restart the countdown
 * through resetIdleTimer, and when the Handler message fires, event code 108 is posted on
 * EventBus. onStop cancels the countdown and records in mFlag whether the app has left the
 * foreground. onResume then posts the same 108 event once on return. Event code 107 selects the
 * first tab.
 */
package net.belnora.estate.ui.guest.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.ui.guest.fragment.AllGuestFragment;
import net.belnora.estate.ui.guest.fragment.TodayGuestFragment;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.CommonAlertDialog;
import net.belnora.estate.view.TabFragmentAdapter;
import net.belnora.estate.view.toptab.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

public class GuestManageActivity extends BaseActivity {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    /**
     * fragmentList and titleList are parallel, so index i of each gives tab i's page and label.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    private TabFragmentAdapter tfadapter;

    @Bind(R.id.guest_tab_layout)
    SlidingTabLayout guest_tab_layout;//标题

    @Bind(R.id.guest_top)
    ViewPager guest_top;//viewpager


    @Override
    public int getLayoutId() {
        return R.layout.activity_guest_manage;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        // This starts the countdown once the views are set up. Any later call replaces the pending
        // message instead of adding another.
        resetIdleTimer();
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("访客管理");
        tv_title_middle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        TodayGuestFragment todayGuestFragment = new TodayGuestFragment();  //今日访客
        AllGuestFragment allGuestFragment = new AllGuestFragment();  //全部访客
        // The order of the adds sets the tab order, which puts today's visitors at index 0, the
        // tab that event 107 selects.
        fragmentList.add(todayGuestFragment);
        fragmentList.add(allGuestFragment);
        titleList.add("今日访客");
        titleList.add("全部访客");

        tfadapter = new TabFragmentAdapter(fragmentList, titleList, getSupportFragmentManager(), this);
        guest_top.setAdapter(tfadapter);
        // A limit of 1 keeps one neighbouring page alive, so with two pages both fragments stay
        // created while switching tabs.
        guest_top.setOffscreenPageLimit(1);

        guest_tab_layout.setViewPager(guest_top);


        // This check runs only in long-light mode. If the voice app package is not installed, a
        // dialog with a single dismiss button warns that new visitor registrations will not be
        // announced.
        if (PrefsStore.getUserInfo(this, "user_info").getIs_long_light() == 1) {
            if (!RefreshUtils.isAppInstalled(AppApplication.getAppContext(), "com.iflytek.vflynote")) {
                CommonAlertDialog mDialog = new CommonAlertDialog(this, true).builder();
                mDialog.setMsg("系统检测到您当前未安装语音模块，这将导致系统无法播报最新的访客登记，请到各大应用市场下载安装\"讯飞语记\"APP。");
                mDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
            }

        }


    }


    @OnClick({R.id.iv_title_back})
     void iv_title_back() {
        GuestManageActivity.this.finish();
    }

    // 标示应用是否一直处于前台
    private boolean mFlag = true;

    /**
     * This value is only the Message.what tag for the countdown, which lets removeMessages cancel
     * exactly that message.
     */
    private static final int MSG_IDLE_TIMEOUT = 88; //无操作计时消息

    @Override
    public void onStop() {
        super.onStop();
        // Removing the message means the countdown cannot fire while the activity is stopped.
        // onResume starts it again.
        mHandler.removeMessages(MSG_IDLE_TIMEOUT);
        if (!isAppOnForeground()) {
            mFlag = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetIdleTimer();
        if (!mFlag) {
            //App 从后台唤醒，进入前台
            LogUtils.loge(" app 从后台唤醒，进入前台");
            EventBus.getDefault().post(new EventCenter(108));
            mFlag = true;
        }
    }


    /**
     * Scans the running processes for one whose name equals this package and whose importance is
     * IMPORTANCE_FOREGROUND. A null list or no match returns false.
     */
    public boolean isAppOnForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // 前台程序
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // The two checks are independent, and any other event code is ignored.
        if (eventCenter.getEventCode() == 110) {
            resetIdleTimer();
        }

        if (eventCenter.getEventCode() == 107) {
            guest_tab_layout.setCurrentTab(0);//跳转到今日访客
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every dispatched touch event, including moves, restarts the countdown. Returning super's
        // result leaves normal touch handling unchanged.
        LogUtils.loge("GuestManageActivity：：操作啦");
        resetIdleTimer();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 重新开始五分钟无操作计时（仅长亮模式）
     */
    public void resetIdleTimer() {
        // Removing first keeps at most one countdown pending. When the flag is not 1, nothing is
        // re-sent, so any running countdown is cancelled.
        mHandler.removeMessages(MSG_IDLE_TIMEOUT);
        if (PrefsStore.getUserInfo(this, "user_info").getIs_long_light() == 1) {
            // 发送空消息
            Message obtain = Message.obtain(mHandler, MSG_IDLE_TIMEOUT);
            // 发送延迟消息，五分钟
            mHandler.sendMessageDelayed(obtain, 300000);
        }
    }

    /**
     * A Handler created without a Looper uses the looper of the thread creating the activity, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_IDLE_TIMEOUT) {
                LogUtils.loge("GuestManageActivity：：时间到啦");
                EventBus.getDefault().post(new EventCenter(108));
            }
        }
    };



}
