/*
 * Shows today's visitors in three tabs (booked, expired, released) that are filled by one
 * presenter load. A successful response picks the starting tab, shows the scan entry or an
 * unbound-device prompt, and starts a highlight guide. An inactivity timer posts an EventCenter
 * 108 event after 300000 ms, but only when the stored user info has is_long_light 1. Touches,
 * onResume, the prompt's confirm button and event code 110 restart that timer, and onStop cancels
 * it. onStop and onResume also track whether the app went to the background, and post the same 108
 * event when it returns.
 */
package net.belnora.estate.ui.guest.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.RectShape;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.bean.GuestManagerPrioritizeShowBean;
import net.belnora.estate.ui.guest.contract.PrioritizeShowContract;
import net.belnora.estate.ui.guest.fragment.TodayGuestInvalidFragment;
import net.belnora.estate.ui.guest.fragment.TodayGuestPassFragment;
import net.belnora.estate.ui.guest.fragment.TodayGuestWaitFragment;
import net.belnora.estate.ui.guest.model.GuestPrioritizeShowModel;
import net.belnora.estate.ui.guest.presenter.GuestPrioritizeShowPresenter;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.CommonAlertDialog;
import net.belnora.estate.view.TabFragmentAdapter;
import net.belnora.estate.view.scan.CaptureActivity;
import net.belnora.estate.view.toptab.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

public class TodayGuestActivity extends BaseActivity<GuestPrioritizeShowPresenter, GuestPrioritizeShowModel> implements PrioritizeShowContract.PrioritizeShowView {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.rl_scan)
    LinearLayout rl_scan;
    @Bind(R.id.guest_tab_layout)
    SlidingTabLayout guest_tab_layout;
    @Bind(R.id.guest_top)
    ViewPager guest_top;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    /**
     * Serves as the GuideStarter key in showGuide, onPause and onDestroy, so all three act on the
     * same guide page.
     */
    private String activityTag = TodayGuestActivity.class.getName();

    /**
     * Positions here must line up with tabTitles and with the status-to-tab mapping in
     * showPrioritizeShow.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private TabFragmentAdapter tabAdapter;
    private int savedTabIndex;
    /**
     * Built lazily and reused, so repeated prompts share one dialog instance.
     */
    private CommonAlertDialog unboundDialog;
    /**
     * Created in initViewAndEvent; showPrioritizeShow and onPrioritizeShowEmpty dereference it, so
     * they depend on that setup having run.
     */
    private RefreshHelper refreshHelper;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.ll_search_guest)
    void ll_search_guest() {
        Bundle bundle = new Bundle();
        bundle.putString("get_type", "0");
        startActivity(SearchGuestActivity.class, bundle);
    }

    @OnClick(R.id.rl_scan)
    void rl_scan() {
        startActivity(CaptureActivity.class);
    }

    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        startActivity(AllGuestActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_today_guest;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model; every loadPrioritizeShow call below goes
        // through it.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // Arms the countdown as soon as the screen is built, before any touch happens.
        resetTimeout();
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("今日访客");
        title_right_tv.setText("全部访客");
        tv_title_middle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title_right_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Scan entry and content start hidden; showPrioritizeShow reveals the content and decides
        // whether scan appears.
        rl_scan.setVisibility(View.GONE);
        ll_content.setVisibility(View.GONE);

        //初始化刷新类
        refreshHelper = new RefreshHelper(ll_content);
        // Retry repeats the initial request with a new empty parameter map and the same true flag.
        refreshHelper.setListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                HashMap<String, String> params = new HashMap<>();
                mPresenter.loadPrioritizeShow(params, true);
            }
        });
        //初始化Tab页集合
        TodayGuestWaitFragment waitFragment = new TodayGuestWaitFragment();
        TodayGuestInvalidFragment invalidFragment = new TodayGuestInvalidFragment();
        TodayGuestPassFragment passFragment = new TodayGuestPassFragment();
        fragments.add(waitFragment);
        fragments.add(invalidFragment);
        fragments.add(passFragment);
        tabTitles.add("已预约");
        tabTitles.add("已失效");
        tabTitles.add("已放行");
        tabAdapter = new TabFragmentAdapter(fragments, tabTitles, getSupportFragmentManager(), this);
        guest_top.setAdapter(tabAdapter);
        // With a limit of 3 and only three pages, every tab fragment stays alive once created.
        guest_top.setOffscreenPageLimit(3);
        guest_tab_layout.setViewPager(guest_top);
        HashMap<String, String> params = new HashMap<>();
        // The result arrives through showPrioritizeShow or onPrioritizeShowEmpty.
        mPresenter.loadPrioritizeShow(params, true);
    }

    private void showUnboundDevicePrompt() {
        // On later calls only the message and button are set again on the existing dialog.
        if (null == unboundDialog) unboundDialog = new CommonAlertDialog(this, true).builder();
        unboundDialog.setMsg("当前设备尚未与社区入口关联，无法执行放行操作，请与后台管理员联系，建立设备与社区入口的关联。");
        unboundDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unboundDialog.dismiss();
                // Confirming the prompt counts as activity and restarts the countdown.
                resetTimeout();
            }
        });
        // The isShowing check keeps an already visible dialog from being shown again.
        if (!unboundDialog.isShowing()) unboundDialog.show();
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Only code 110 restarts the countdown; every other event code is ignored here.
        if (eventCenter.getEventCode() == 110) {
            resetTimeout();
        }
    }

    @Override
    public void showPrioritizeShow(GuestManagerPrioritizeShowBean bean) {
        ll_content.setVisibility(View.VISIBLE);
        // Content is made visible before the refresh helper switches from its loading or retry
        // state.
        refreshHelper.showContent();

        // The voice-module check runs only for users with is_long_light 1, the same flag that
        // enables the countdown, and prompts when the package is missing.
        if (PrefsStore.getUserInfo(this, "user_info").getIs_long_light() == 1) {
            if (!RefreshUtils.isAppInstalled(AppApplication.getAppContext(), "com.iflytek.vflynote")) {
                final CommonAlertDialog voiceDialog = new CommonAlertDialog(this, true).builder();
                voiceDialog.setMsg("系统检测到您当前未安装语音模块，这将导致系统无法播报最新的访客登记，请到各大应用市场下载安装\"讯飞语记\"APP。");
                voiceDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voiceDialog.dismiss();
                    }
                });
                voiceDialog.show();
            }
        }

        // Status maps to tab positions in the fragments list: 0 opens the booked tab at index 0, 1
        // opens released at index 2, 2 opens expired at index 1. Any other status leaves the
        // current tab unchanged.
        switch (bean.getStatus()) {
            case 0:
                guest_tab_layout.setCurrentTab(0);
                break;
            case 1:
                guest_tab_layout.setCurrentTab(2);
                break;
            case 2:
                guest_tab_layout.setCurrentTab(1);
                break;
        }
        // For a handling person on an unbound device, any visible prompt is closed first and then
        // shown again with fresh settings.
        if (bean.getIs_handle_person() == 1 && bean.getIs_bind_device() == 0) {
            if (null != unboundDialog && unboundDialog.isShowing()) unboundDialog.dismiss();
            showUnboundDevicePrompt();
        }
        // Scan appears only when both flags are 1; every other combination hides it, including
        // after a reload.
        if (bean.getIs_handle_person() == 1 && bean.getIs_bind_device() == 1) {
            rl_scan.setVisibility(View.VISIBLE);
        } else {
            rl_scan.setVisibility(View.GONE);
        }
        // The guide is requested after each successful load, under the same activityTag.
        showGuide();
    }

    @Override
    public void onPrioritizeShowEmpty() {
        // An empty result shows only the retry view, whose listener reissues the load.
        refreshHelper.showRetry();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * 页面不可见之后取消发送广播的操作
     */
    @Override
    public void onStop() {
        super.onStop();
        // Drops any pending timeout so no 108 event is posted while stopped; onResume re-arms it.
        timeoutHandler.removeMessages(TIMEOUT_MSG);
        // The flag is cleared only when no foreground process carries this package name, so
        // stopping for another screen of the same app keeps it true.
        if (!isAppInForeground()) {
            isAppForeground = false;
        }
    }

    /**
     * 软件处于前台的时候，立刻发出个广播进行更新并设置为前台状态
     */
    @Override
    public void onResume() {
        super.onResume();
        resetTimeout();
        // Coming back from the background posts event 108 right away, then marks the app as
        // foreground so later resumes skip this branch.
        if (!isAppForeground) {
            LogUtils.loge(" app 从后台唤醒，进入前台");
            EventBus.getDefault().post(new EventCenter(108));
            isAppForeground = true;
        }
    }

    /**
     * 是否处于前台
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = this.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        // A null process list, or no matching foreground entry, gives false.
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showGuide() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent; its size comes from the wrap_content values given to
        // ViewAnchor.
        View anchor = inflater.inflate(R.layout.guide_today_guest, null);
        GuideStarter.create(activityTag, this).addGuideItem(new HighlightItem.Builder()
                .setTipText("guest")
                .addShape(new RectShape(guest_tab_layout))
                .setViewAnchor(new ViewAnchor(anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .setShapeType(R.id.tv_clicked)
                .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, 0, 0))
                .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL, 0, 0))
                .build()).showGuide();
    }

    @Override
    protected void onPause() {
        // Called before super.onPause, using the same tag as showGuide.
        GuideStarter.create(activityTag, this).disablePage();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, using the same tag as showGuide.
        GuideStarter.create(activityTag, this).skipGuide();
        super.onDestroy();
    }


    /**
     * 屏幕有任何操作的时候，重新计时
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtils.loge("GuestManageActivity：：操作啦");
        // Each touch restarts the countdown before the event is passed on, so handling of the
        // touch is unchanged.
        resetTimeout();
        return super.dispatchTouchEvent(event);
    }

    /**
     * 设置倒计时时间
     */
    public void resetTimeout() {
        // Removing first keeps at most one pending timeout; when is_long_light is not 1, the timer
        // simply stays cancelled.
        timeoutHandler.removeMessages(TIMEOUT_MSG);
        if (PrefsStore.getUserInfo(this, "user_info").getIs_long_light() == 1) {
            Message msg = timeoutHandler.obtainMessage(TIMEOUT_MSG);
            // 300000 ms is five minutes without a touch, resume or event code 110.
            timeoutHandler.sendMessageDelayed(msg, 300000L);
        }
    }

    /**
     * 切换是否在前台的逻辑
     */
    private boolean isAppForeground = true;
    /**
     * 发出广播的逻辑
     */
    private static final int TIMEOUT_MSG = 0x0058;

    /**
     * Created with the no-argument constructor during field setup on the UI thread, so messages
     * are handled on the main looper.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message does not re-arm itself; after event 108 fires, the next touch, resume or
            // event code 110 starts a new countdown.
            if (msg.what == TIMEOUT_MSG) {
                LogUtils.loge("GuestManageActivity：：时间到啦");
                EventBus.getDefault().post(new EventCenter(108));
            }
        }
    };
}
