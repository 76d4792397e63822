/*
 * Base fragment that binds its views with ButterKnife, gets a presenter and model from TUtil, and
 * defers its first data load until the fragment is both visible and has a view. setUserVisibleHint
 * and onCreateView share the dataLoaded, viewCreated and pendingLoad flags, and whichever of the
 * two comes second triggers lazyLoad, which runs initData and then initViews. On resume, a visible
 * fragment that needs the network either schedules a 300 ms delayed refresh or reports the network
 * as unavailable, depending on the ScreenStateManager state. onDestroyView detaches the kept root
 * view and releases the binding, presenter, RxManager and EventBus registration.
 */
package net.belnora.baselibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.util.Log;

import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import net.belnora.baselibrary.R;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.PerformanceUtils;
import net.belnora.baselibrary.commonutils.TUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.config.DebugConfig;
import net.belnora.baselibrary.rx.RxManager;
import net.belnora.baselibrary.screen.ScreenStateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    public T presenter;
    public E model;
    public View rootView;
    public RxManager rxManager;
    /**
     * Last value passed to setUserVisibleHint; onResume refreshes only while it is true.
     */
    private boolean userVisible;
    /**
     * 是否已加载数据
     */
    public boolean dataLoaded;
    /**
     * 视图是否已创建
     */
    public boolean viewCreated;
    /**
     * 视图创建前已对用户可见，挂起数据加载
     */
    public boolean pendingLoad;

    @Override
    public void onAttach(Context context) {
        if (DebugConfig.STRICT_MODE_CONTEXT) {
            PerformanceUtils.openStrictMode();
        }
        super.onAttach(context);
    }

    /**
     * Defaults to false, so checkNetworkAndRefresh does nothing unless a subclass overrides this.
     */
    public boolean isNetworkRequired() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        if (DebugConfig.STRICT_MODE_ACTIVITY) {
            PerformanceUtils.openStrictMode();
        }
        super.onAttach(activity);
    }

    /**
     * 获取layout
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //复用这个View,防止重复创建
        if (rootView == null) {
            // rootView survives onDestroyView, so the layout is inflated only once per fragment
            // instance and later calls reuse the same view.
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // Binding runs on every call, even for a reused view, because onDestroyView unbinds.
        ButterKnife.bind(this, rootView);
        rxManager = new RxManager();
        presenter = (T) TUtil.getInstance().getPresenter(this);
        model = (E) TUtil.getInstance().getModel(this);
        if (presenter != null) {
            presenter.context = getActivity();
        }
        // Example: a pager calls setUserVisibleHint(true) before the view exists, which only sets
        // pendingLoad; the load then runs here, once the presenter and bindings are ready.
        if (pendingLoad) {
            // 初始化数据
            lazyLoad();
            pendingLoad = false;
        }
        // Set only after the pending check; from now on a visible hint loads directly instead of
        // deferring.
        viewCreated = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Only a change to visible can load, and dataLoaded is never cleared in this class, so
        // lazyLoad runs at most once per fragment instance.
        if (isVisibleToUser) {
            if (!dataLoaded) {
                if (viewCreated) {
                    lazyLoad();
                } else {
                    // 标记：挂起了数据加载
                    pendingLoad = true;
                }
            }
        }
    }

    private void lazyLoad() {
        // Set before initData, so a visible hint arriving during initData does not start a second
        // load.
        dataLoaded = true;
        // 初始化数据
        initData();
        initViews();
    }

    // 初始化界面
    protected abstract void initViews();

    // 初始化数据
    public abstract void initData();

    /**
     * 是否使用eventBus　默认不使用
     */
    protected boolean isEventBusEnabled() {
        return false;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        //绑定Event
        if (isEventBusEnabled()) {
            // Unregistered in onDestroyView; an override of isEventBusEnabled must return the same
            // value at both points.
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            checkNetworkAndRefresh();
        }
    }

    protected void checkNetworkAndRefresh() {
        if (isNetworkRequired()) {
            // State 1 leads to the delayed refresh; any other value leads to onNetworkUnavailable.
            if (ScreenStateManager.getInstance().getScreenState() == 1) {
                scheduleDelayedRefresh();
            } else {
                onNetworkUnavailable();
            }
        }
    }

    protected void scheduleDelayedRefresh() {
        // Emits once after 300 ms and delivers on the main thread. The subscription is not stored,
        // so the viewCreated check in onNext is what skips the refresh when the view was destroyed
        // within those 300 ms.
        Observable.timer(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("BaseFragment", "delayed refresh failed", e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (viewCreated) {
                            onDelayedRefresh();
                        }
                    }
                });
    }
    /**
     * 延迟刷新
     */
    protected void onDelayedRefresh() {
        // Default: no-op; subclass can override
    }

    protected void onNetworkUnavailable() {

    }

    protected void handleEvent(EventCenter eventCenter) {

    }


    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // @Subscribe uses EventBus's default thread mode, so handleEvent runs on the posting
        // thread whatever this method is called; null events are dropped.
        if (event != null) {
            handleEvent(event);
        }
    }

    //--------------页面跳转 begin---------------
    public void navigateTo(Class<?> clz) {
        navigateTo(clz, null);
    }

    public void navigateForResult(Class<?> clz, int requestCode) {
        navigateForResult(clz, null, requestCode);
    }

    public void navigateForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * With a null bundle the activity starts with no extras.
     */
    public void navigateTo(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    //--------------页面跳转 end----------------


    //----------------toast start-----------------------
    public void showShortToast(String msg) {
        ToastUitl.showShort(msg);
    }

    public void showShortToast(int msg) {
        ToastUitl.showShort(msg);
    }

    public void showLongToast(int msg) {
        ToastUitl.showLong(msg);
    }

    public void showLongToast(String msg) {
        ToastUitl.showLong(msg);
    }

    public void showImgToast(String msg, int img) {
        ToastUitl.showToastWithImg(msg, img);
    }

    public void showNetworkErrorToast() {
        // Uses the net_error string with the same wifi-off icon as showWifiOffToast.
        ToastUitl.showToastWithImg(getText(R.string.net_error).toString(), R.drawable.ic_wifi_off);
    }

    public void showWifiOffToast(String msg) {
        ToastUitl.showToastWithImg(msg, R.drawable.ic_wifi_off);
    }
    //----------------toast end-----------------------


    //-----------------------------生命周期 start-----------------------
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared first, so a pending delayed refresh is skipped and a later visible hint defers
        // until the view is created again.
        viewCreated = false;
        // The reused rootView must leave its old parent before the next onCreateView returns it;
        // this expects the view still to have a parent here.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        ButterKnife.unbind(this);
        if (presenter != null) {
            // Clears the presenter's own RxManager subscriptions.
            presenter.onDestroy();
        }
        if (rxManager != null) {
            rxManager.clearSubscriptions();
        }
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }
    //-----------------------------生命周期 end-----------------------

}
