/*
 * Connects an Rx request to a page. It can show a loading dialog while the request runs and closes
 * it when the request completes or fails. Each result goes to onSuccess. Each error is first
 * turned into an ApiException and then goes to _onError. When the subscriber follows the page
 * lifecycle, a finishing activity receives neither callback.
 */
package net.belnora.baselibrary.baserx;

import android.app.Activity;
import android.content.Context;

import net.belnora.baselibrary.R;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.http.exception.ApiException;
import net.belnora.baselibrary.http.exception.ErrorHandler;

import rx.Subscriber;

/**
 * 订阅者基类：请求期间可显示加载框；结果交给onSuccess，错误统一转成ApiException交给_onError。
 * addToRxLifeList为true时结果跟随页面生命周期：页面已关闭则不再回调。
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private final Context mContext;
    private final String msg;
    private final boolean showDialog;
    private final boolean addToRxLifeList;
    /**
     * Only set while a dialog is showing, and cleared to null on dismissal, so a second dismissal
     * does nothing.
     */
    private LoadingDialog loadingDialog;

    /**
     * 不显示加载框
     */
    public BaseSubscriber(Context context) {
        // Defaults: no dialog, and the subscriber follows the page lifecycle (see the two-argument
        // constructor).
        this(context, false);
    }

    public BaseSubscriber(Context context, boolean showDialog) {
        // Following the page lifecycle is on unless the three-argument form says otherwise.
        this(context, showDialog, true);
    }

    public BaseSubscriber(Context context, boolean showDialog, boolean addToRxLifeList) {
        this(context, null, showDialog, addToRxLifeList);
    }

    /**
     * 显示带指定文字的加载框
     */
    public BaseSubscriber(Context context, String msg, boolean addToRxLifeList) {
        // A null msg here still shows a dialog, with the default loading text.
        this(context, msg, true, addToRxLifeList);
    }

    private BaseSubscriber(Context context, String msg, boolean showDialog, boolean addToRxLifeList) {
        this.mContext = context;
        this.msg = msg;
        this.showDialog = showDialog;
        this.addToRxLifeList = addToRxLifeList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog needs an Activity to attach to, so a non-Activity context never shows one,
        // even when showDialog is true.
        if (showDialog && mContext instanceof Activity) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show((Activity) mContext,
                    msg == null ? mContext.getString(R.string.loading_base) : msg, true);
        }
    }

    @Override
    public void onCompleted() {
        // onNext does not close the dialog; it stays open until onCompleted or onError.
        dismissDialog();
    }

    @Override
    public void onNext(T t) {
        if (isHostGone()) {
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed before the host check so it does not stay open when the page is
        // finishing and the callback is skipped.
        dismissDialog();
        e.printStackTrace();
        if (isHostGone()) {
            return;
        }
        // Errors that are already an ApiException pass through unchanged, so subclasses only ever
        // handle one error type.
        _onError(e instanceof ApiException ? e : ErrorHandler.toApiException(e));
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 跟随页面生命周期时，页面已关闭则不再回调
     */
    private boolean isHostGone() {
        // False whenever addToRxLifeList is off or the context is not an Activity; then the
        // callbacks always run.
        return addToRxLifeList && mContext instanceof Activity && ((Activity) mContext).isFinishing();
    }

    protected abstract void onSuccess(T t);

    protected abstract void _onError(Throwable e);
}
