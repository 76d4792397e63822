/*
 * Subscriber base that routes ApiException errors either to app-wide EventBus events or to the
 * subclass's onError callbacks, and shows an error view for network-type codes.
 */
package net.belnora.baselibrary.http.exception;

import android.content.Context;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.baserx.BaseSubscriber;
import net.belnora.baselibrary.commonutils.ConstantUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @Describe  BaseSubscriber 错误处理
 */
public abstract class ErrorSubscriber<T> extends BaseSubscriber<T> {


    public ErrorSubscriber(Context context) {
        super(context);
    }

    public ErrorSubscriber(Context context, boolean showDialog) {
        super(context, showDialog);
    }

    public ErrorSubscriber(Context context, boolean showDialog, boolean addToRxLifeList) {
        super(context, showDialog, addToRxLifeList);
    }

    public ErrorSubscriber(Context context, String message, boolean addToRxLifeList) {
        super(context,message, addToRxLifeList);
    }

    /**
     * Empty by default, so subclasses override only the outcomes they need.
     */
    @Override
    protected void onSuccess(T result) {

    }

    @Override
    protected void _onError(Throwable e) {
        // Only ApiException errors are handled; any other throwable produces no callback here.
        if (e instanceof ApiException) {
            // Codes 424 and 410 can only come from a ServerException, because ErrorHandler gives
            // HTTP errors 1003. Each of them posts an event and returns, skipping both onError
            // callbacks.
            if (((ApiException) e).getCode() == 424) {
                EventBus.getDefault().post(new EventCenter(ConstantUtils.USER_OFF_LINE, ((ApiException) e).getDisplayMessage()));
                return;
            }
            if (((ApiException) e).getCode() == 410) {
                EventBus.getDefault().post(new EventCenter(ConstantUtils.REFRESH_TOKEN_ERROR));
                return;
            }
            // Both callbacks fire, the message-only one first.
            onError(((ApiException) e).getDisplayMessage());
            onError(((ApiException) e).getCode(), ((ApiException) e).getDisplayMessage());
            //网络连接错误
            if (((ApiException) e).getCode() == 1002||((ApiException) e).getCode() == 1000) {
                // 1002 and 1000 are ErrorHandler's codes for refused connections, timeouts,
                // handshake failures and the fallback case.
                showErrorView();
            }
        }
    }

    /**
     * 加载失败布局展示
     */
    public void showErrorView() {

    }

    /**
     * 错误回调
     */
    public void onError(int code, String msg) {

    }

    /**
     * 错误回调
     */
    public abstract void onError(String msg);

}
