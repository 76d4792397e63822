/*
 * Hosts the five-tab home screen and a one-tap door-unlock control placed over it.
 * initViewAndEvent builds the tab pager, asks for Bluetooth and location permissions, prepares a
 * sound and requests red-point data through the presenter. Results come back through the
 * HomeRedPointView methods, which update tab badges, save keys and menus in PrefsStore, and switch
 * the door area between its fetching and ready looks. A tap tries the stored keys through
 * DoorLockBleClient and falls back to matching keys by dev_sn. EventBus codes arriving in
 * onEventComming play the sound, query app info, drive the update dialog and reset the button.
 */
package net.belnora.estate.ui.main.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatService;
import com.intelligoo.sdk.b_2;
import com.intelligoo.sdk.d_2;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseActivity.PermissionCallback;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.APPUtils;
import net.belnora.baselibrary.commonutils.CustomUtil;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.notch.NotchHelper;
import net.belnora.estate.ui.door.helper.BluetoothUtils;
import net.belnora.estate.ui.door.helper.ConfigPrefs;
import net.belnora.estate.ui.door.helper.DoorOpenHelper;
import net.belnora.estate.ui.main.contract.HomeRedPointContract;
import net.belnora.estate.ui.main.presenter.RedPointPresenter;
import net.belnora.estate.ui.main.remote.RedPointApiImpl;
import net.belnora.estate.ui.main.fragment.ContactsFragment;
import net.belnora.estate.ui.main.fragment.ConversationListFragmentServer;
import net.belnora.estate.ui.main.fragment.EmptyFragment;
import net.belnora.estate.ui.main.fragment.MyFragment;
import net.belnora.estate.ui.main.fragment.WorkMainFragment;
import net.belnora.estate.utils.AdvertisingImageCache;
import net.belnora.estate.utils.DoorLockBleClient;
import net.belnora.estate.utils.NotificationUtils;
import net.belnora.estate.utils.PermissionChecker;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.utils.ThreadUtils;
import net.belnora.estate.visibility.KeyValueStore;
import net.belnora.estate.view.CircleProgressBar;
import net.belnora.estate.view.CommonAlertDialog;
import net.belnora.estate.view.CustomViewPager;
import net.belnora.estate.view.TabFragmentAdapter;
import net.belnora.estate.view.bottomtab.BaseTabEntity;
import net.belnora.estate.view.bottomtab.MainBottomTabLayout;
import net.belnora.estate.view.bottomtab.TabEntity;
import net.belnora.estate.view.dialog.BleDoorDialogUtil;
import net.belnora.estate.view.dialog.NoticafitionDialog;
import net.belnora.estate.view.fileload.DownLoadService;
import net.belnora.estate.view.fileload.UpdateDialog;
import net.belnora.estate.view.imgDownload.DownImageUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 程序主界面
 *
 */
public class MainActivity extends BaseActivity<RedPointPresenter, RedPointApiImpl> implements HomeRedPointContract.HomeRedPointView {
    /**
     * Left package-private so the generated MainActivity$$ViewBinder can assign these fields
     * directly. Its unbind sets them back to null.
     */
    @Bind(R.id.tab_pager)
    CustomViewPager tab_pager;
    @Bind(R.id.main_bottom_tablayout)
    MainBottomTabLayout main_bottom_tablayout;
    @Bind(R.id.circle_view)
    CircleProgressBar circle_view;
    @Bind(R.id.activity_main)
    LinearLayout activity_main;
    @Bind(R.id.fl_open_error)
    FrameLayout fl_open_error;
    @Bind(R.id.iv_open)
    ImageView iv_open;
    @Bind(R.id.iv_refresh)
    ImageView iv_refresh;
    @Bind(R.id.tv_open_tip)
    TextView tv_open_tip;
    /**
     * 当前选择的Tab下标
     */
    private int currentTabIndex;
    /**
     * MainTab适配管理器
     */
    TabFragmentAdapter tabAdapter;
    /**
     * fragments and tabTitles are index-aligned with tabIconRes and tabIconSelectedRes: entry i in
     * each describes tab i. initViewAndEvent fills them with five tabs, and index 2 is an
     * EmptyFragment with an empty title.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private ArrayList<BaseTabEntity> tabEntities = new ArrayList<>();
    /**
     * Read only by setupTabEntities(true), which indexes both URL lists up to tabIconRes.length -
     * 1. Each list therefore needs five entries before that branch runs.
     */
    private List<String> tabSelectedUrls = new ArrayList<String>();
    private List<String> tabUnselectedUrls = new ArrayList<String>();
    private DownImageUtil imageDownloader;
    /**
     * Five drawables, one per tab in fragments order. setupTabEntities uses this array's length as
     * the tab count.
     */
    private int[] tabIconRes = new int[]{
            R.drawable.tab_news,
            R.drawable.tab_work,
            R.drawable.tab_news,
            R.drawable.tab_contacts,
            R.drawable.tab_my};
    private int[] tabIconSelectedRes = {
            R.drawable.tab_news_sel,
            R.drawable.tab_work_sel,
            R.drawable.tab_news_sel,
            R.drawable.tab_contacts_sel,
            R.drawable.tab_my_sel};
    private String[] tabIconUrls = {
            "http://www.tab-icons.example/img/tabbar_home.png",
            "http://www.tab-icons.example/img/tabbar_message_center.png",
            "http://www.tab-icons.example/img/tabbar_discover.png",
            "http://www.tab-icons.example/img/tabbar_profile.png"};
    private String[] tabIconSelectedUrls = {
            "http://www.tab-icons.example/img/tabbar_home_selected.png",
            "http://www.tab-icons.example/img/tabbar_message_center_highlighted.png",
            "http://www.tab-icons.example/img/tabbar_discover_highlighted.png",
            "http://www.tab-icons.example/img/tabbar_profile_highlighted.png"};
    /**
     * Created in initViewAndEvent over activity_main. Its retry reloads red points with the
     * refresh flag set to true. showRedPoints and hideLoading call it without a null check, so it
     * must exist before those callbacks arrive.
     */
    private RefreshHelper refreshHelper;
    /**
     * Shown once at start-up. releaseLoader dismisses it and sets it to null, so any later
     * releaseLoader call finds null and does nothing.
     */
    private LoadingDialog progressHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSwipe(false);//首页禁用手势侧滑
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
        // Hands the presenter this view and mModel, so load results come back through the
        // HomeRedPointView methods in this class.
        mPresenter.attachView(this, mModel);
    }

    @OnClick(R.id.iv_open)
    void iv_open() {
        final PermissionChecker permissionChecker = new PermissionChecker(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // onNext runs before onCompleted. So when Bluetooth is off,
                        // handlePermissionResult first clears the flag, and the toast is then
                        // shown once and the flag set again. The toast also requires both
                        // Bluetooth permissions to be held.
                        if (!bluetoothToastShown && !permissionChecker.isAnyPermissionDenied(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)) {
                            bluetoothToastShown = true;
                            ToastUitl.showLong("正在打开蓝牙。。。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error in the permission stream puts the button back in its idle,
                        // enabled state so it can be tapped again.
                        resetOpenState();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handlePermissionResult(aBoolean);
                    }

                    /**
                     * 处理权限申请结果，同意后开门
                     */
                    private void handlePermissionResult(Boolean aBoolean) {
                        /**
                         * 蓝牙未开启时允许再次提示打开蓝牙
                         */
                        boolean bluetoothEnable = BluetoothUtils.isBluetoothEnabled(MainActivity.this);
                        if (!bluetoothEnable) bluetoothToastShown = false;
                        // Only a full grant goes on to openDoor. A partial or full denial restores
                        // the idle button.
                        if (aBoolean) {
                            StatService.onEvent(MainActivity.this, "dzwg_estate_openDoor", "一键开门");
                            openDoor();
                        } else {
                            resetOpenState();
                        }
                    }
                });
    }

    /**
     * Set from the key chosen in scanAndMatchKeys. doorId is also passed to
     * DoorOpenHelper.openDoor.
     */
    private int doorId;
    private String lockName;

    /**
     * Disables the button while opening so another tap cannot start a second attempt.
     * resetOpenState reverses each of these four changes.
     */
    private void showOpeningState() {
        iv_open.setEnabled(false);
        circle_view.setVisibility(View.VISIBLE);
        iv_open.setImageResource(R.drawable.opening_the_door);
        circle_view.start();
    }

    private void resetOpenState() {
        iv_open.setEnabled(true);
        circle_view.setVisibility(View.GONE);
        iv_open.setImageResource(R.drawable.open_the_door);
        circle_view.stop();
    }

    /**
     * The BLE-support and location checks return before any UI change, so the button is still idle
     * when their toasts show. From Android 6.0 (API 23), BLE scans return results only while
     * location services are on.
     */
    private void openDoor() {
        if (!BluetoothUtils.isBleSupported(this)) {
            ToastUitl.showShort("当前手机版本不支持蓝牙操作");
            return;
        }

        // 检查定位服务是否开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !RefreshUtils.isLocationServiceEnabled(this)) {
            ToastUitl.showShort("请开启定位服务");
            return;
        }

        // With Bluetooth on, the key list saved under "door" by showDoorKeys is read. A null or
        // empty item list ends the attempt with an idle button and a no-key toast.
        if (BluetoothUtils.isBluetoothEnabled(this)) {
            tv_open_tip.setText("开门中");
            final DoorKeysBean doorKeys = PrefsStore.getDoorKeys(this, "door");
            if (doorKeys.getItems() != null && doorKeys.getItems().size() != 0) {
                // The callback is set before unlock is called so that events from this unlock
                // reach the handlers below.
                DoorLockBleClient.getInstance(this).setCallback(new DoorLockBleClient.DoorCallback() {
                    @Override
                    public void onReady() {
                        // The button switches to its opening look here, in onReady, rather than at
                        // the tap.
                        showOpeningState();
                        Log.e("OpenDoorDataUtils", "openStart");
                    }

                    @Override
                    public void onMatched(DoorKeysBean.ItemsBean bean) {
                        Log.e("OpenDoorDataUtils", "openSuccess");
                        // Success is posted as event 85 with result 0, style 2 and the key id as a
                        // String. onEventComming casts back exactly this map shape, so the value
                        // types must match.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", 0);
                        map.put("style", 2);
                        map.put("keyId", bean.getId() + "");
                        StatService.onEvent(MainActivity.this, "dzwg_estate_openDoor", "开门成功");
                        EventBus.getDefault().post(new EventCenter(85, map));
                    }

                    @Override
                    public void onFailure(String reason) {
                        // A failure does not end the attempt: the same stored items are retried
                        // through scanAndMatchKeys.
                        scanAndMatchKeys(doorKeys.getItems());
                        Log.e("OpenDoorDataUtils", "openFail:" + reason);
                    }
                });
                DoorLockBleClient.getInstance(this).unlock(doorKeys);
            } else {
                resetOpenState();
                tv_open_tip.setText("一键开门");
                ToastUitl.showShort("暂无钥匙，请联系管理员");
            }
        } else {
            if (!BluetoothUtils.isDefaultBluetoothEnabled()) {
                // The result of the system Bluetooth prompt comes back to onActivityResult as
                // 1028. That handler calls openDoor again only if the user accepted.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1028);
            }
        }
    }

    /**
     * Passes bleScanListener to b_2.a. Its first callback receives a list of maps whose keys are
     * compared with each stored item's dev_sn, and the first match is opened through
     * DoorOpenHelper.
     */
    private void scanAndMatchKeys(final List<DoorKeysBean.ItemsBean> items) {
        bleScanListener = new d_2() {
            @Override
            public void a(ArrayList<Map<String, Integer>> arrayList) {
                // Every reported key is logged before any decision. A null list skips this loop
                // and is treated as empty below.
                if (arrayList != null) for (Map<String, Integer> map : arrayList) {
                    for (String key : map.keySet()) {
                        LogUtils.loge("扫描出来的设备：：：devSn::" + key);
                    }
                }

                if (arrayList == null || arrayList.size() == 0) {
                    resetOpenState();
                    tv_open_tip.setText("一键开门");
                    ToastUitl.showShort("门禁信号弱，请重试！");
                } else {
                    // Items sharing a dev_sn overwrite each other, so the last one wins. For
                    // example, items A(sn X) then B(sn X) give X→B.
                    Map<String, DoorKeysBean.ItemsBean> snKeyMap = new HashMap<>();
                    for (DoorKeysBean.ItemsBean item : items) {
                        snKeyMap.put(item.getDev_sn(), item);
                    }
                    boolean matched = false;
                    // Only the first map in the list is matched. Keys in any later maps are logged
                    // above but never tried.
                    Map<String, Integer> deviceMap = arrayList.get(0);
                    Set<String> deviceSns = deviceMap.keySet();
                    // Keys are tried in the map's iteration order. The first one present in
                    // snKeyMap has its serial, MAC, type and ekey copied into a b_2 and opened
                    // with style 2, and the loop then stops.
                    for (String sn : deviceSns) {
                        if (!snKeyMap.containsKey(sn)) {
                            continue;
                        }
                        matched = true;
                        DoorKeysBean.ItemsBean item = snKeyMap.get(sn);
                        doorId = item.getId();
                        lockName = item.getLock_name();
                        b_2 lock = new b_2();
                        lock.a = item.getDev_sn();
                        lock.b = item.getDev_mac();
                        lock.c = item.getDev_type();
                        lock.j_3 = item.getEkey();
                        DoorOpenHelper.openDoor(MainActivity.this, lock, 2, doorId);
                        break;
                    }
                    // When none of the reported keys is among the stored keys, the result is the
                    // same weak-signal reset as an empty result.
                    if (!matched) {
                        resetOpenState();
                        tv_open_tip.setText("一键开门");
                        ToastUitl.showShort("门禁信号弱，请重试！");
                    }
                }
            }

            @Override
            public void a(String uuid, int position) {

            }
        };
        b_2.a(this, false, 800, bleScanListener);
    }

    /**
     * Held in a field, so the listener given to b_2.a stays referenced by the activity after
     * scanAndMatchKeys returns.
     */
    public d_2 bleScanListener;
    /**
     * Built in initSoundPool. It stays null if building threw, which is why onStart, onStop and
     * onDestroy check it before use.
     */
    private SoundPool soundPool = null;
    private int dingSoundId;
    /**
     * The stream id returned by the most recent play call, and 0 before the first play.
     * SoundPool's pause, resume and stop have no effect on an id that is not playing.
     */
    private int dingStreamId;

    @Override
    protected void onStart() {
        super.onStart();
        if (soundPool != null) {
            // Resumes a ding that onStop paused while the activity was hidden.
            soundPool.resume(dingStreamId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (soundPool != null) {
            soundPool.pause(dingStreamId);
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy. The pool cannot be used afterwards, and the field is
        // not set back to null.
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    private void initSoundPool() {
        try {
            // API 21 and above build the pool with SoundPool.Builder and music-stream attributes.
            // Older versions use the deprecated constructor on the system stream. Both allow one
            // stream at a time.
            if (Build.VERSION.SDK_INT >= 21) {
                SoundPool.Builder builder = new SoundPool.Builder();
                // 传入音频数量
                builder.setMaxStreams(1);
                // AudioAttributes是一个封装音频各种属性的类
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                // 设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                // 加载一个AudioAttributes
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                /**
                 * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
                 * 第二个参数：int streamType：AudioManager中描述的音频流类型
                 * 第三个参数：int srcQuality：采样率转换器的质量
                 */
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            }

            /**
             * Context：上下文
             * resId：音频流
             * priority：优先级
             */
            dingSoundId = soundPool.load(this, R.raw.ding, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                                           int status) {
                }
            });
        } catch (Exception e) {
            // Any failure while building or loading is only printed, which leaves soundPool null
            // if the builder itself threw.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.fl_open_error)
    void fl_open_error() {
        fl_open_error.setVisibility(View.VISIBLE);
        iv_open.setVisibility(View.GONE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        iv_refresh.startAnimation(operatingAnim);
        tv_open_tip.setText("正在获取");
        mPresenter.loadRedPoints(new HashMap<String, String>());
        fl_open_error.setEnabled(false);
    }

    @Override
    public void initViewAndEvent() {
        // The idle handler runs when the main queue next goes idle, by which time the window can
        // report its notch height. Returning false removes the handler after that single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                int notchHeight = NotchHelper.getNotchHeight(getWindow());
                if (notchHeight > 0) {
                    activity_main.setPadding(0, notchHeight, 0, 0);
                }
                return false;
            }
        });
        checkNotificationEnabled();

        // Permissions are also asked at start-up. This subscriber only resets the door button on
        // denial or error and never opens a door.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        resetOpenState();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handlePermissionResult(aBoolean);
                    }

                    private void handlePermissionResult(Boolean aBoolean) {
                        if (!aBoolean) resetOpenState();
                    }
                });

        initSoundPool();
        CustomUtil.setdrawableActivity(this, R.color.transparent);
        // The order matters. onPageSelected and the badge calls use these positions: 0 is the
        // messages tab, 1 work, 2 the empty placeholder, 3 contacts and 4 the "me" tab.
        fragments.add(new ConversationListFragmentServer());
        fragments.add(new WorkMainFragment());
        fragments.add(new EmptyFragment());
        fragments.add(new ContactsFragment());
        fragments.add(new MyFragment());
        tabTitles.add("消息");
        tabTitles.add("工作");
        tabTitles.add("");
        tabTitles.add("联系人");
        tabTitles.add("我的");

        tabAdapter = new TabFragmentAdapter(fragments, tabTitles, getSupportFragmentManager(), this);
        tab_pager.setAdapter(tabAdapter);
        //设置应用的ViewPager缓存数量
        tab_pager.setOffscreenPageLimit(5);
        main_bottom_tablayout.setViewPager(tab_pager);
        //设置Tab，初始不使用Url图标
        setupTabEntities(false);

        // The dialog is closed by releaseLoader, which is reached from hideLoading or from event
        // 145.
        progressHelper = new LoadingDialog();
        progressHelper.show(this);
        // The start-up load passes false as the second argument, and the retry listener below
        // passes true.
        mPresenter.loadRedPointsRefresh(new HashMap<String, String>(), false);

        refreshHelper = new RefreshHelper(activity_main);
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.loadRedPointsRefresh(new HashMap<String, String>(), true);
            }
        });

        // Until keys arrive, the door area shows the spinning refresh icon labelled '获取钥匙'.
        // showDoorKeys swaps in the open button, and showError restores this look.
        fl_open_error.setVisibility(View.VISIBLE);
        iv_open.setVisibility(View.GONE);
        tv_open_tip.setText("获取钥匙");
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        iv_refresh.startAnimation(operatingAnim);

        main_bottom_tablayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 2, the empty placeholder tab, sends no statistics event. Every
                // position, including 2, still updates currentTabIndex.
                switch (position) {
                    case 0:
                        StatService.onEvent(MainActivity.this, "dzwg_estate_message", "消息");
                        break;
                    case 1:
                        StatService.onEvent(MainActivity.this, "dzwg_estate_work", "工作");
                        break;
                    case 3:
                        StatService.onEvent(MainActivity.this, "dzwg_estate_contacts", "联系人");
                        break;
                    case 4:
                        StatService.onEvent(MainActivity.this, "dzwg_estate_my", "我的");
                        break;
                }
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * When b is false, entities use only local drawables and are handed to main_bottom_tablayout.
     * When b is true, entities also take URLs from the two URL lists, and that branch only
     * rebuilds tabEntities.
     */
    private void setupTabEntities(boolean b) {
        tabEntities.clear();
        if (b) {
            for (int i = 0; i < tabIconRes.length; i++) {
                // tabTitles, both drawable arrays and both URL lists are read at the same index,
                // so each needs tabIconRes.length (five) entries or get throws
                // IndexOutOfBoundsException.
                TabEntity tabEntity = new TabEntity(tabTitles.get(i), tabIconRes[i], tabIconSelectedRes[i], tabUnselectedUrls.get(i), tabSelectedUrls.get(i));
                tabEntities.add(tabEntity);
            }
        } else {
            for (int i = 0; i < tabIconRes.length; i++) {
                TabEntity tabEntity = new TabEntity(tabTitles.get(i), tabIconSelectedRes[i], tabIconRes[i], null, null);
                tabEntities.add(tabEntity);
            }
            main_bottom_tablayout.setTabData(tabEntities);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing this activity, so
        // reopening the app returns to this screen in its current state.
        moveTaskToBack(true);
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    public boolean hasNoSession() {
        // True when the stored flag is 0. showRedPoints writes that flag as 1 when bean.isGq() is
        // true and 0 when it is false.
        return KeyValueStore.getInstance().getGuoQin() == 0;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {

        if (eventCenter.getEventCode() == 138) {
            // Event 138 carries an Integer count for tab 0. A count of 0 clears the badge instead
            // of showing 0.
            int num = (int) eventCenter.getData();
            if (num != 0) {
                // 设置消息tab角标
                main_bottom_tablayout.setBottomTabNum(0, num);
            } else {
                main_bottom_tablayout.clearBottomTabNum(0);
            }
        }
        if (eventCenter.getEventCode() == 34) {
            //拨打电话
            final String data = (String) eventCenter.getData();
            requestCallPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    PhoneUtils.callPhone(MainActivity.this, data);
                }

                @Override
                public void onDenied() {
                    ToastUitl.showShort("请打开权限，以便功能正常使用");
                }
            });
        }
        if (eventCenter.getEventCode() == 43) {//申请相机权限
            requestCameraPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    // On grant this only posts event 44. Whatever uses the camera is left to the
                    // subscribers of that event.
                    EventBus.getDefault().post(new EventCenter(44));
                }

                @Override
                public void onDenied() {
                    ToastUitl.showShort("请打开权限，以便功能正常使用");
                }
            });
        }
        if (eventCenter.getEventCode() == 45) {
            // Codes 45, 49, 56, 65, 73 and 80 each recompute the work-tab badge from the saved
            // work menu.
            updateWorkBadge();
        }
        if (eventCenter.getEventCode() == 49) {
            updateWorkBadge();
        }
        if (eventCenter.getEventCode() == 56) {
            updateWorkBadge();
        }
        if (eventCenter.getEventCode() == 65) {
            updateWorkBadge();
        }
        if (eventCenter.getEventCode() == 73) {
            updateWorkBadge();
        }
        if (eventCenter.getEventCode() == 80) {
            updateWorkBadge();
        }

        if (eventCenter.getEventCode() == 82) {//apk下载更新通知栏
            if (updateDialog != null) {
                // Event 82 carries a long that is passed to the dialog's notification. Events 82
                // to 84 do nothing while no update dialog has been created.
                updateDialog.updateNotification((long) eventCenter.getData());
            }
        } else if (eventCenter.getEventCode() == 83) {//apk下载成功
            if (updateDialog != null) {
                // The downloaded File is kept so that the '立即安装' button in showUpdateDialog can
                // install it.
                apkFile = (File) eventCenter.getData();
                updateDialog.setDownloading(false);
                updateDialog.setBtnText("立即安装");
                updateDialog.clearPreProgress();
                updateDialog.setPreProgressVisilible(View.GONE);
            }
        } else if (eventCenter.getEventCode() == 84 && updateDialog != null) {//apk下载失败
            updateDialog.clearPreProgress();
            updateDialog.setPreProgressVisilible(View.GONE);
            // After a failed download, auto_update 0 just closes the dialog. Any other mode closes
            // it, shows it again and toasts, so the update prompt stays on screen.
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
        if (eventCenter.getEventCode() == 86) {
            //设置开门状态
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_open_tip.setText("一键开门");
                    resetOpenState();
                }
            });
        }

        if (eventCenter.getEventCode() == 85) {
            //开门回调
            HashMap<String, Object> map = (HashMap<String, Object>) eventCenter.getData();
            int result = (int) map.get("result");
            int style = (int) map.get("style");
            final String keyId = (String) map.get("keyId");
            if (result == 0) {
                LogUtils.loge("开门回调：style：" + style + "，result：" + result);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped once the activity is finishing, so no dialog, sound or request
                        // starts on a closing screen.
                        if (!isFinishing()) {
                            {
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("id", keyId + "");
                                // The key id goes to loadAppInfo. Its answer arrives in
                                // showAppInfo, which may open the update dialog.
                                mPresenter.loadAppInfo(map1);

                                // Any earlier ding is stopped before playing again at full left
                                // and right volume, priority 0, no loop and normal rate. The new
                                // stream id is kept for pause and resume.
                                soundPool.stop(dingStreamId);
                                dingStreamId = soundPool.play(dingSoundId, 1, 1, 0, 0, 1);
                                BleDoorDialogUtil.OpenDoorSuccessDialogShow(MainActivity.this);
                                tv_open_tip.setText("一键开门");
                                resetOpenState();
                            }
                        }
                    }
                });
            }
        }
        if (eventCenter.getEventCode() == 89) {
        }

        // Code 103 finishes this activity. Code 145 only dismisses the start-up loading dialog.
        if (eventCenter.getEventCode() == 103) {
            finish();
        } else if (eventCenter.getEventCode() == 145) {
            //结束请求动画
            releaseLoader();
        }
    }

    /**
     * After the first dismiss the field is null, so later calls do nothing.
     */
    private void releaseLoader() {
        if (progressHelper != null) {
            progressHelper.dismiss();
            progressHelper = null;
        }

    }

    /**
     * Sums the sizes of nine count lists from the saved work menu into the tab 1 badge. Each
     * getter must return a non-null list or the sum throws. For example, complaint lists of size
     * 2, approval of size 1 and the rest empty give a badge of 3.
     */
    private void updateWorkBadge() {
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(this, "work_menu");
        int num = workMenuBean.getComplaint_count().size()
                + workMenuBean.getApproval_count().size()
                + workMenuBean.getBulletin_count().size()
                + workMenuBean.getRepair_count().size()
                + workMenuBean.getTask_count().size()
                + workMenuBean.getReport_count().size()
                + workMenuBean.getJoin_community_count().size()
                + workMenuBean.getBusiness_bulletin_count().size()/*业务公告*/;
        num = num + workMenuBean.getBusiness_news_count().size();
        main_bottom_tablayout.setBottomTabNum(1, num);
        LogUtils.loge("投诉建议：更新Tab栏上的红点数据："
                + num);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showDoorKeys(DoorKeysBean bean) {
        fl_open_error.setVisibility(View.GONE);
        iv_open.setVisibility(View.VISIBLE);
        iv_refresh.clearAnimation();
        tv_open_tip.setText("一键开门");
        fl_open_error.setEnabled(true);

        final AdvertisingImageCache imageCache = new AdvertisingImageCache(this);
        //开门前准备图片资源
        imageCache.downloadAdvertisingImage(bean.getAd().getImage_url(), bean.getAd().getUrl());

        //每次开门钥匙回调 更新 开门钥匙
        try {
            // Saved under "door", the name openDoor reads, so the next tap uses this list. A
            // failed save is only printed.
            PrefsStore.saveDoorKeys(this, "door", bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭开门服务
        DoorOpenHelper.stopOpenDoorServices(this);

        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        mPresenter.loadDoorKeys(map);

        //打印钥匙
        doorKeys.addAll(bean.getItems());
        for (DoorKeysBean.ItemsBean doorKey : doorKeys) {
            LogUtils.loge("获取钥匙列表：：：：" + doorKey.getId() + "|" + doorKey.getLock_name());
        }
    }

    private List<DoorKeysBean.ItemsBean> doorKeys = new ArrayList<>();
    private List<DoorKeysBean.ItemsBean> pendingDoorKeys = new ArrayList<>();

    @Override
    public void showError(String errorMsg) {
        EventBus.getDefault().post(new EventCenter(23));
        fl_open_error.setEnabled(true);
        fl_open_error.setVisibility(View.VISIBLE);
        iv_open.setVisibility(View.GONE);
        iv_refresh.clearAnimation();
        tv_open_tip.setText("获取钥匙");
        ToastUitl.showShort("获取开门钥匙失败，请重试");
    }

    private boolean bluetoothToastShown;

    @Override
    public void showRedPoints(RedPointBean bean) {
        // Ends the pull-to-refresh, then stores isGq as 1 or 0 for hasNoSession. It also calls
        // loadRedPoints, the same call the key-retry view makes.
        refreshHelper.finishRefresh();
        KeyValueStore.getInstance().setGuoQin(bean.isGq() ? 1 : 0);
        mPresenter.loadRedPoints(new HashMap<String, String>());
        //设置工作tab上的角标
        main_bottom_tablayout.setBottomTabNum(1, bean.getBottom_menu().getWork_count());

        // The flag is copied to AppApplication. A value of 1 adds FLAG_KEEP_SCREEN_ON to this
        // window. Other values leave the window flags as they are, because this class never clears
        // the flag.
        AppApplication.keepScreenOn = bean.getUser_info().getIs_long_light();
        if (bean.getUser_info().getIs_long_light() == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // With keep-screen-on set and the named voice package not installed, a notice dialog is
        // shown. Its only button just dismisses it.
        if (bean.getUser_info().getIs_long_light() == 1 && !RefreshUtils.isAppInstalled(AppApplication.getAppContext(), "com.iflytek.vflynote")) {
            final CommonAlertDialog alertDialog = new CommonAlertDialog(this, true).builder();
            alertDialog.setMsg("系统检测到您当前未安装语音模块，这将导致系统无法播报最新的访客登记，请到各大应用市场下载安装\"讯飞语记\"APP。");
            alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }


        //存储工作模块全部的红点数
        try {
            // Both saves share one try block, so a failure in saveWorkMenu also skips
            // saveUserInfo. updateWorkBadge later reads the saved work menu.
            PrefsStore.saveWorkMenu(this, "work_menu", bean.getWork_menu());
            PrefsStore.saveUserInfo(this, "user_info", bean.getUser_info());
        } catch (Exception e) {
            e.printStackTrace();
        }

        int businessBulletinCount = PrefsStore.getWorkMenu(this, "work_menu").getBusiness_bulletin_count().size();

        setupPush(bean.getPush());
    }

    /**
     * Splits push_tag on commas into a tag set. An empty string, or one whose first piece is
     * empty, gives no set and only the alias is registered. For example, "a,b" leads to
     * setAliasAndTags with {a, b}, while ",a" leads to setAlias alone.
     */
    private void setupPush(RedPointBean.PushBean pushBean) {
        Set<String> mTagSet = null;
        String[] alias = null;
        if (!TextUtils.isEmpty(pushBean.getPush_tag()))
            alias = pushBean.getPush_tag().split(",");
        if (alias != null && !alias[0].equals("")) {
            mTagSet = new HashSet<>();
            for (String tag : alias) {
                mTagSet.add(tag);
            }
        }

        // If push was stopped, it is resumed before the alias or tags are set.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        if (mTagSet != null) {
            JPushInterface.setAliasAndTags(this, pushBean.getPush_alias(), mTagSet, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    LogUtils.loge("极光推送1：code:" + code + "|uid:" + alias + "|set：" + tags);
                }
            });
        } else {
            JPushInterface.setAlias(this, pushBean.getPush_alias(), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String s, Set<String> set) {
                    LogUtils.loge("极光推送2：code:" + code + "|uid:" + s + "|set：" + set);
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        iv_refresh.clearAnimation();
        releaseLoader();
        refreshHelper.hideLoading();
    }

    @Override
    public void showAppInfo(APPInfoBean bean) {
        EventBus.getDefault().post(new EventCenter(23));
        int versionCode = APPUtils.getVersionCode(this);
        if (versionCode < Integer.parseInt(bean.getVersion())) {
            showUpdateDialog(bean);
        }
    }

    @Override
    public void showWarning(String warning) {
        EventBus.getDefault().post(new EventCenter(23));
        ToastUitl.showShort(warning);
    }

    /**
     * Null until the first update prompt. The download events 82 to 84 in onEventComming check it
     * before use.
     */
    private UpdateDialog updateDialog;
    private File apkFile;
    /**
     * -1 until showUpdateDialog copies auto_update into it. Event 84 reads it to choose how a
     * failed download is handled.
     */
    private int autoUpdateMode = -1;

    private void showUpdateDialog(APPInfoBean bean) {
        //auto_update==0  弹出 有取消的dialog  ==1无取消的dialog
        autoUpdateMode = bean.getAuto_update();
        // A new service intent and dialog are built on every call. The positive button acts on its
        // current text: '立刻更新' starts the download, and '立即安装' installs the apkFile set by event
        // 83.
        final Intent updateIntent = new Intent(mContext, DownLoadService.class);
        updateIntent.putExtra("url", bean.getUpdate_url());
        updateDialog = new UpdateDialog(mContext).builder();
        updateDialog.setDownloading(false);
        updateDialog.setCancelable(false)
                .setShowMsg(bean.getVersion_desc())
                .setPositiveButton("立刻更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("立刻更新".equals(updateDialog.getBtnText())) {
                            updateDialog.setDownloading(true);
                            // When DownLoadService.isRun equals 0, only a toast is shown. Any
                            // other value shows the progress bar and starts the service with the
                            // update URL.
                            if (DownLoadService.isRun == 0) {
                                ToastUitl.showShort("正在下载，请稍后");
                            } else {
                                updateDialog.setPreProgressVisilible(View.VISIBLE);
                                startService(updateIntent);
                            }
                        } else if ("立即安装".equals(updateDialog.getBtnText())) {
                            if (apkFile != null && apkFile.exists()) {
                                RefreshUtils.installApk(apkFile);
                            } else {
                                ToastUitl.showShort("文件不存在，请重新下载");
                            }
                        }
                    }
                });
        // Only auto_update values 0 and 1 show the dialog. With 0 it is shown with
        // setCancle(true), and its cancel handler clears progress, dismisses and stops the
        // download service. With 1 it is shown with setCancle(false).
        if (autoUpdateMode != -1 && autoUpdateMode == 0) {
            updateDialog.setCancle(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.clearPreProgress();
                    updateDialog.dismiss();
                    stopService(updateIntent);
                }
            });
            updateDialog.show();
        } else if (autoUpdateMode != -1 && autoUpdateMode == 1) {
            updateDialog.setCancle(false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.dismiss();
                    stopService(updateIntent);
                }
            });
            updateDialog.show();
        }
    }

    private void checkNotificationEnabled() {
        // The prompt is considered only when notifications are off, and showNotificationOncePerDay
        // then limits how often it appears.
        boolean areNotificationsEnabled = NotificationUtils.areNotificationsEnabled(this);
        if (!areNotificationsEnabled) {
            showNotificationOncePerDay();
        }
    }

    public void showNotificationOncePerDay() {
        // Compares today's date, as yyyy-MM-dd, with the date saved under notification_time. When
        // nothing is saved or the dates differ, today's date is saved and the dialog shown, so the
        // prompt appears at most once per calendar day.
        String dateTime = ConfigPrefs.getString("notification_time", null);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        if (TextUtils.isEmpty(dateTime)) {
            ConfigPrefs.putString("notification_time", date);
            NoticafitionDialog noticafitionDialog = NoticafitionDialog.newInstance();
            noticafitionDialog.show(getSupportFragmentManager(), "");
        } else if (!dateTime.equals(date)) {
            ConfigPrefs.putString("notification_time", date);
            NoticafitionDialog noticafitionDialog = NoticafitionDialog.newInstance();
            noticafitionDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1028 is the Bluetooth prompt from openDoor, and opening is retried only if it was accepted.
        // Other codes go to every tab fragment.
        if (requestCode == 1028) {
            //蓝牙开关开门
            if (resultCode == RESULT_OK) openDoor();
        } else {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
