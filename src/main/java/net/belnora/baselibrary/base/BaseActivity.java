/*
 * Abstract base for the library's screens. onCreate runs a fixed sequence: optional screen on/off
 * receiver, hooks before and after super.onCreate, window setup, layout, status bar, view binding,
 * presenter and model lookup through TUtil, optional EventBus registration, initPresenter, then
 * initViewAndEvent. A launcher re-entry into an existing task is finished early. Every runtime
 * permission request stores one shared callback and asks PermissionHelper, which routes the result
 * to the annotated grant, deny and never-ask-again methods. Navigation helpers add slide
 * animations when isShowAnim is true, and onDestroy undoes each registration that the same flags
 * enabled.
 */
package net.belnora.baselibrary.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import net.belnora.baselibrary.R;
import net.belnora.baselibrary.app.ActivityCollector;
import net.belnora.baselibrary.rx.RxManager;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.config.DebugConfig;
import net.belnora.baselibrary.commonutils.CustomUtil;
import net.belnora.baselibrary.commonutils.KeyboardUtils;
import net.belnora.baselibrary.commonutils.PerformanceUtils;
import net.belnora.baselibrary.commonutils.StatusBarUtil;
import net.belnora.baselibrary.commonutils.TUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.swipeback.SwipeBackAppCompatActivity;
import net.belnora.baselibrary.theme.ThemeManager;
import net.belnora.baselibrary.screen.ScreenStateManager;
import net.belnora.baselibrary.receiver.ScreenOffOnReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：Activity基类
 */
@RuntimePermissions
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel>
        extends SwipeBackAppCompatActivity {
    /**
     * Assigned to this only after ButterKnife.bind in onCreate, so it is null in doBeforeSuperView
     * and in initSetcontentView.
     */
    public Context mContext;
    /**
     * Built by TUtil from this activity, and the cast is unchecked because of erasure. It may be
     * null, so every use below checks for null. Its context is set before initPresenter, and its
     * onDestroy is called from this class's onDestroy.
     */
    public T mPresenter;
    public E mModel;
    /**
     * Created right after super.onCreate, so it exists for initSetcontentView and the later hooks
     * but not for doBeforeSuperView.
     */
    public RxManager mRxManager;

    /**
     * Set to true at the end of onDestroy; isDestroyedCompatible reads it only below API 17.
     */
    public boolean destroyed = false;
    /**
     * One callback shared by every permission request and by the settings dialog's cancel button.
     * Each request* call overwrites it, so a second request made before the first answers takes
     * over both results.
     */
    private BaseActivity<T, E>.PermissionCallback mHandler;


    // 布局名称
    private static final String LAYOUT_FRAMELAYOUT = "FrameLayout";
    /**
     * Matched exactly against the tag name in onCreateView, so only unqualified tags in layouts
     * are swapped.
     */
    private static final String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";

    //是否在前台
    private boolean isForegroud = false;

    /**
     * 用于autolayout 框架的替换，必须重载，否则autolayout 不生效
     * 需要autolayout 生效的容器，必须使用容器名称+Auto形式
     * 例如要使得LinearLayout 生效，则需要使用
     * <%@com.zhy.autolayout.AutoLinearLayout
     * android:layout_width="match_parent"
     * android:layout_height="match_parent"
     * />
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Each check is independent, but the three names differ, so at most one matches. For
        // "LinearLayout" an AutoLinearLayout is built with the same attrs. "TextView" or a
        // qualified "android.widget.LinearLayout" leaves view null and goes to the default
        // inflation.
        View view = null;
        if (name.equals(LAYOUT_FRAMELAYOUT)) {
            view = new AutoFrameLayout(context, attrs);
        }
        if (name.equals(LAYOUT_LINEARLAYOUT)) {
            view = new AutoLinearLayout(context, attrs);
        }
        if (name.equals(LAYOUT_RELATIVELAYOUT)) {
            view = new AutoRelativeLayout(context, attrs);
        }
        return view == null ? super.onCreateView(name, context, attrs) : view;
    }

    /**
     * 滑动侧滑
     */
    public boolean isEnableSwipeHere() {
        return true;
    }

    /**
     * From API 17 on this asks the platform. Below that it also reports true while the activity is
     * finishing, which is earlier than onDestroy sets destroyed.
     */
    public boolean isDestroyedCompatible() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper turns the grant results into a call to one of the annotated handle,
        // denied or never-ask-again methods below.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The callback must be stored before the request, because the result can come back
     * synchronously when the permission is already granted.
     */
    protected void requestCameraPermission(PermissionCallback mHandler) {
        this.mHandler = mHandler;
        PermissionHelper.requestCameraPermission(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void handleCameraPermission() {
        // Null is possible if a result arrives without a stored callback; in that case nothing
        // happens.
        if (mHandler != null) {
            mHandler.onGranted();
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void deniedCameraPermission() {
        if (mHandler != null) {
            mHandler.onDenied();
        }
    }

    /**
     * Unlike the denied path, this does not call the callback right away. Only the dialog's cancel
     * button does.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void OnCameraNeverAskAgain() {
        showDialog("[相机]");
    }

    protected void requestCallPermission(PermissionCallback mHandler) {
        this.mHandler = mHandler;
        PermissionHelper.requestCallPermission(this);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void handleCallPermission() {
        if (mHandler != null) {
            mHandler.onGranted();
        }
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void deniedCallPermission() {
        if (mHandler != null) {
            mHandler.onDenied();
        }
    }

    @OnNeverAskAgain({Manifest.permission.CALL_PHONE})
    void OnCallNeverAskAgain() {
        showDialog("[电话]");
    }

    protected void requestSMSPermission(PermissionCallback mHandler) {
        this.mHandler = mHandler;
        PermissionHelper.requestSmsPermission(this);
    }

    @NeedsPermission(Manifest.permission.SEND_SMS)
    void handleSMSPermission() {
        if (mHandler != null) {
            mHandler.onGranted();
        }
    }

    @OnPermissionDenied(Manifest.permission.SEND_SMS)
    void deniedSMSPermission() {
        if (mHandler != null) {
            mHandler.onDenied();
        }
    }

    @OnNeverAskAgain({Manifest.permission.SEND_SMS})
    void OnSMSNeverAskAgain() {
        showDialog("[短信]");
    }

    protected void requestReadAndWriteSDPermission(PermissionCallback mHandler) {
        this.mHandler = mHandler;
        PermissionHelper.requestStoragePermission(this);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void handleReadAndWriteSDPermission() {
        if (mHandler != null) {
            mHandler.onGranted();
        }
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void deniedReadAndWriteSDPermission() {
        if (mHandler != null) {
            mHandler.onDenied();
        }
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void OnReadAndWriteSDNeverAskAgain() {
        showDialog("[存储空间]");
    }

    protected void requestLocationPermission(PermissionCallback mHandler) {
        this.mHandler = mHandler;
        PermissionHelper.requestLocationPermission(this);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void handleLocationPermission() {
        if (mHandler != null) {
            mHandler.onGranted();
        }
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void deniedLocationPermission() {
        if (mHandler != null) {
            mHandler.onDenied();
        }
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void OnLocationNeverAskAgain() {
        showDialog("[位置信息]");
    }

    protected void requestAudioPermission(PermissionCallback mHandler) {
        this.mHandler = mHandler;
        PermissionHelper.requestAudioPermission(this);
    }

    /**
     * All four permissions must be granted before the grant path runs. A denial of any of them
     * takes the denied or never-ask-again path instead, so storage and camera are part of an audio
     * request.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    void handleAudioPermission() {
        if (mHandler != null) {
            mHandler.onGranted();
        }
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    void deniedAudioPermission() {
        if (mHandler != null) {
            mHandler.onDenied();
        }
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    void OnAudioNeverAskAgain() {
        showDialog("[录音、存储空间]");
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must pick a button.
     * The positive button only opens this app's settings page and reports nothing to mHandler, so
     * any later grant must be checked again by the caller.
     */
    public void showDialog(String permissionName) {
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("在设置-应用-云店助手-权限中开启" + permissionName + "权限，以正常使用云店助手功能")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" scheme with this package name gives a URI such as
                        // package:<name>, which the details settings action needs to open this
                        // app's page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (mHandler != null) {
                            // With the default onDenied this shows a toast and finishes the
                            // activity.
                            mHandler.onDenied();
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Non-static inner class, so the default onDenied can finish the enclosing activity; instances
     * need an activity instance to be created. Subclasses must implement onGranted and may replace
     * the finish-on-deny default.
     */
    public abstract class PermissionCallback {

        public abstract void onGranted();

        public void onDenied() {
            ToastUitl.showShort("请打开权限，以便功能正常使用");
            // Goes through this class's finish override, so the exit slide also plays when
            // isShowAnim is true.
            finish();
        }
    }

    /**
     * Stays 0 unless setTheme ran with isDefTheme true; isRecreate compares against it.
     */
    private int mCurrentThemeId;
    /**
     * Non-null only when isListenScreenOnOff returned true in onCreate.
     */
    private ScreenOffOnReceiver mScreenOffOnReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // isListenScreenOnOff must return the same value in onResume and onDestroy, because
        // onDestroy unregisters under the same check, and unregistering a receiver that was never
        // registered throws.
        if (isListenScreenOnOff()) {
            registerScreenOffOnReceiver();
        }
        if (DebugConfig.isDebug) {
            PerformanceUtils.openStrictMode();
        }
        // Runs before super.onCreate, so the window is not set up and mRxManager is still null
        // here.
        doBeforeSuperView();
        super.onCreate(savedInstanceState);
        mRxManager = new RxManager();
        // Must come before setContentView, because a no-title window feature cannot be requested
        // after content is added.
        doBeforeSetcontentView();
        // Zero means no layout is set here, and the subclass supplies its own content. getLayoutId
        // is called twice, so it should return a stable value.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        if (isShowStatus()) {
            StatusBarUtil.setTranslucentStatus(this, R.color.transparent);
        }
        // Needs the content view in place to find views; it is paired with unbind in onDestroy.
        ButterKnife.bind(this);
        mContext = this;
        mPresenter = (T) TUtil.getInstance().getPresenter(this);
        mModel = (E) TUtil.getInstance().getModel(this);
        // The context is set before initPresenter so the presenter can use it there.
        if (mPresenter != null) {
            mPresenter.context = this;
        }
        if (isBindEventBusHere()) {
            // EventBus needs a @Subscribe method on the subscriber, which onEventMainThread
            // provides; onDestroy unregisters under the same flag.
            EventBus.getDefault().register(this);
        }
        initPresenter();

        // check for other main activity
        if (!isTaskRoot()) {
            if (getIntent() != null) {
                String action = getIntent().getAction();
                // When the app is opened from its launcher while its task already holds other
                // activities, this new launcher instance closes at once and skips view setup.
                // Everything registered above is still released in onDestroy.
                if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && !TextUtils.isEmpty(action) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        initViewAndEvent();
        enableSwipe(true);
        // A value of 1 from the application keeps the screen on for every screen built on this
        // class.
        if (BaseApplication.getInstance().getKeepScreenOn() == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    private void registerScreenOffOnReceiver() {
        // Listens to both screen-on and screen-off broadcasts with one receiver.
        mScreenOffOnReceiver = new ScreenOffOnReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOffOnReceiver, intentFilter);
    }

    private void unRegisterScreenOffOnReceiver() {
        unregisterReceiver(mScreenOffOnReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Together with onStart this keeps isForegroud true while the activity is visible.
        isForegroud = false;
    }

    @Subscribe
    public void onEventMainThread(EventCenter center) {
        if (center != null) {
            onEventComming(center);
        }
    }

    /**
     * 接收到分发到事件
     *
     * @param eventCenter
     */
    public void onEventComming(EventCenter eventCenter) {

    }

    /**
     * 是否绑定eventBus
     *
     * @return
     */
    public boolean isBindEventBusHere() {
        // Must return the same value in onCreate and onDestroy so registration and unregistration
        // pair up.
        return false;
    }

    /**
     * 在super.onCreate 之前执行的方法
     */
    public void doBeforeSuperView() {

    }

    /**
     * 在当前的activity执行setcontetview()之前的一些操作
     * 如果一些特殊的Activity不想要继承baseactivity
     * 可以仿照此方法，加上一些必要的代码
     */
    private void doBeforeSetcontentView() {
        // 把actiivty放到application栈中管理
        ActivityCollector.getInstance().addActivity(this);
        // Runs while setContentView has not been called, which this window feature requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        // 设置竖屏显示

        if ((!(Build.VERSION.SDK_INT == 26)) || (!isTranslucentOrFloating())) {
            // Portrait is forced unless the device is on API 26 and the window is translucent or
            // floating. An opaque screen on API 26, or any screen on 25 or 27, gets portrait. The
            // overridden setRequestedOrientation below repeats the same check.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (!isShowSoft()) {
            // Keeps the keyboard hidden on entry; returning true from isShowSoft leaves the input
            // mode as declared.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // 设置魅族状态栏图片色值
        CustomUtil.setMeizuStatusBarDarkIcon(this, true);
        // 设置小米状态栏图片色值
        CustomUtil.setMiuiStatusBarDarkMode(this, true);
        // Last hook before the layout: the activity is in ActivityCollector and the window flags
        // are set.
        initSetcontentView();
    }

    /**
     * 作用和doBeforeSetcontentView一样
     */
    public void initSetcontentView() {

    }

    public boolean isShowStatus() {
        return true;
    }

    public boolean isDefTheme() {
        return true;
    }

    public boolean isShowSoft() {
        return false;
    }

    public boolean isShowAnim() {
        return true;
    }

    public boolean isListenScreenOnOff() {
        return false;
    }

    protected void SetStatusBarColor(@ColorRes int idColor) {
        // Uses the same call as onCreate's default transparent status bar, with a caller-chosen
        // color.
        StatusBarUtil.setTranslucentStatus(this, idColor);
    }

    @Override
    public void startActivity(Intent intent) {
        // The transition must be overridden right after the start call to apply to it, so every
        // start through this class slides in from the left.
        super.startActivity(intent);
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void finish() {
        // The opposite slide of the start animations, which marks a return.
        super.finish();
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }


    ////--------------------------------------封装了一些Activity跳转方法---------------------------------------------------
    public void startActivity(Class<?> clz) {
        // Routes through the three-argument overload and from there through startActivity(Intent),
        // which already applies the same slide.
        startActivity(clz, null, false);
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    public void startActivityAndFinish(Class<?> clz) {
        startActivity(clz, null, true);
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    public void startActivityAndFinish(Class<?> clz, Bundle bundle) {
        startActivity(clz, bundle, true);
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }


    public void startActivityForResult(Class<?> clz, int requestCode) {
        // A null bundle adds no extras and goes through startActivityForResult(Intent, int).
        startActivityForResult(clz, null, requestCode);
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    /**
     * When isFinish is true, super.finish skips this class's finish override and its right slide,
     * so the closing screen uses the left slide of a forward move.
     */
    public void startActivity(Class<?> clz, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            super.finish();
        }
        if (isShowAnim()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    public void showNetErrorTip() {
        // Uses the string resource text with the offline icon; the overload below takes any
        // message.
        ToastUitl.showToastWithImg(getText(R.string.net_error).toString()
                , R.drawable.ic_wifi_off);
    }

    public void showNetErrorTip(String msg) {
        ToastUitl.showToastWithImg(msg
                , R.drawable.ic_wifi_off);
    }

    /**
     * 描述：初始化view和事件
     */
    public abstract void initViewAndEvent();

    /**
     * 描述：获取布局的id
     *
     * @return 布局的id
     */
    public abstract
    @LayoutRes
    int getLayoutId();

    /**
     * 描述：创建presenter
     */
    public abstract void initPresenter();

    @Override
    protected void onResume() {
        super.onResume();
        isForegroud = true;

        // Only screens that listen for screen on/off get either hook. Screen state 1 calls
        // onResumeInScreenOffToOn after 300 ms and resets the state after another 300 ms timer.
        // Any other state calls onResumeInCommon at once.
        if (isListenScreenOnOff()) {
            if (ScreenStateManager.getInstance().getScreenState() == 1) {
                //具有延迟的执行
                delayScreenOffToOn();
                // 300毫秒后重置屏幕状态
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.immediate())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                // The timer emits a single Long. Because observeOn is immediate,
                                // the reset runs on the timer's own background thread, not the
                                // main thread.
                                onDelayedReset((Long) o);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            public void onDelayedReset(Long o) {
                                ScreenStateManager.getInstance().resetScreenState();
                            }
                        });
            } else {
                onResumeInCommon();
            }
        }

    }

    /**
     * 延迟300毫秒后在主线程回调onResumeInScreenOffToOn
     */
    protected void delayScreenOffToOn() {
        // Runs the hook on the main thread, so subclasses may touch views there.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onDelayedScreenOn((Long) o);
                    }

                    public void onDelayedScreenOn(Long o) {
                        onResumeInScreenOffToOn();
                    }

                });
    }

    /**
     * 从熄屏到亮屏过程中发生的onResume
     */
    public void onResumeInScreenOffToOn() {

    }

    /**
     * 页面正常展示
     */
    public void onResumeInCommon() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set again in onResume; only onStop clears it.
        isForegroud = true;
    }

    /**
     * 判断程序是否在前台运行
     *
     * @return
     */
    public boolean isForegroud() {
        // Reflects the flag kept by the lifecycle callbacks in this class, not the state of the
        // whole app.
        return isForegroud;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForegroud = true;
        // Hides the soft keyboard when the screen loses focus so it does not stay over the next
        // screen.
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before views are unbound, so its teardown can still reach
        // bound views.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        ButterKnife.unbind(this);
        ActivityCollector.getInstance().removeActivity(this);
        destroyed = true;

        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }

        if (isListenScreenOnOff()) {
            // Only unregisters under the same flag that registered it in onCreate.
            unRegisterScreenOffOnReceiver();
        }


    }

    /**
     * Android 8.0 上透明或浮动窗口的Activity不设置屏幕方向
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        boolean isTranslucentOrFloating = isTranslucentOrFloating();
        // doBeforeSetcontentView also calls this through setRequestedOrientation, so both checks
        // pass the same test. On API 26 a translucent or floating activity ignores every
        // orientation request, including one from a subclass.
        if ((!(Build.VERSION.SDK_INT == 26)) || (!isTranslucentOrFloating())) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * True only for a positive theme from ThemeManager that differs from the one recorded in
     * setTheme. With 5 recorded, 7 gives true and 0 gives false.
     */
    public boolean isRecreate() {
        int currentTheme = ThemeManager.getInstance().getThemeType(this);
        if (currentTheme > 0 && currentTheme != mCurrentThemeId) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前Activity是否为透明或浮动窗口
     */
    private boolean isTranslucentOrFloating() {
        // Reads the platform's internal Window styleable and calls the hidden ActivityInfo check
        // through reflection. If any class, field or method is missing, or if the call fails, the
        // result is false and orientation is set as usual. The TypedArray is recycled in the
        // finally block even when the call throws.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void setTheme(@StyleRes int resId) {
        //如果切换主题选中的主题和已经运行的主题不一样，那么优先加载保存的主题。
        if (isDefTheme()) {
            int currentTheme = ThemeManager.getInstance().getThemeType(this);
            // Example: a request for 3 with 8 saved applies and records 8; with 0 saved, 3 is
            // applied and recorded. With isDefTheme false, the requested id is applied and
            // mCurrentThemeId is left unchanged.
            if (currentTheme > 0 && currentTheme != resId) {
                resId = currentTheme;
            }
            mCurrentThemeId = resId;
        }
        super.setTheme(resId);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


}
