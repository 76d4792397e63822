/*
 * Presenter for home-screen data that issues four independent requests, each by subscribing an
 * anonymous ErrorSubscriber to a model observable and registering it with rxManager.
 * loadRedPointsRefresh fetches red points, loadRedPoints fetches door keys, loadDoorKeys fetches
 * app info and loadAppInfo posts a read status. The first three hand their bean unchanged to one
 * view callback. Failures differ per request: a toast, view.showError, view.showWarning, or no
 * handling at all.
 */
package net.belnora.estate.ui.main.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.ui.main.contract.HomeRedPointContract;

public class RedPointPresenter extends HomeRedPointContract.HomeRedPointPresenter {


    /**
     * 获取红点信息
     * @param params 请求参数
     * @param isRefresh 传给订阅者的标志
     */
    @Override
    public void loadRedPointsRefresh(HashMap<String, String> params, boolean isRefresh) {
        // isRefresh is passed through together with a third false argument; neither value is read
        // in this class.
        rxManager.add(model.fetchRedPoints(params)
                .subscribe(new ErrorSubscriber<RedPointBean>(context, isRefresh, false) {

                    @Override
                    protected void onSuccess(RedPointBean bean) {
                        handleRedPoints(bean);
                    }

                    /**
                     * 处理红点的Bean
                     * @param bean 返回信息
                     */
                    protected void handleRedPoints(RedPointBean bean) {
                        view.showRedPoints(bean);
                    }

                    // The base error view is shown first, then hideLoading. onError(String)
                    // only shows a toast.
                    @Override
                    public void showErrorView() {
                        super.showErrorView();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUitl.showShort(msg);
                    }

                }));

    }

    /**
     * 获取门禁钥匙列表
     * @param params 请求参数
     */
    @Override
    public void loadRedPoints(HashMap<String, String> params) {
        // Requests the door key list through fetchDoorKeys; the bean reaches showDoorKeys
        // unchanged.
        rxManager.add(model.fetchDoorKeys(params)
                .subscribe(new ErrorSubscriber<DoorKeysBean>(context, false) {

                    @Override
                    protected void onSuccess(DoorKeysBean bean) {
                        handleDoorKeys(bean);
                    }

                    /**
                     * 处理门禁返回信息
                     * @param bean 返回信息
                     */
                    protected void handleDoorKeys(DoorKeysBean bean) {
                        view.showDoorKeys(bean);
                    }

                    // super.onError runs before the code and message are logged. The view learns
                    // of the failure only through onError(String) and showError.
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The log line joins a fixed tag with the code and message, so code 500
                        // with message "x" logs the tag followed by code::500，msg::x.
                        LogUtils.loge("getDoorKeysListRequest::" + "code::" + code + "，msg::" + msg);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }
                }));

    }

    /**
     * 获取APP信息
     * @param params 请求参数
     */
    @Override
    public void loadDoorKeys(HashMap<String, String> params) {
        // Requests app info through fetchAppInfo; success goes to showAppInfo.
        rxManager.add(model.fetchAppInfo(params)
                .subscribe(new ErrorSubscriber<APPInfoBean>(context, false) {

                    @Override
                    protected void onSuccess(APPInfoBean bean) {
                        handleAppInfo(bean);
                    }

                    /**
                     * 处理APP信息返回体
                     * @param bean 返回信息
                     */
                    protected void handleAppInfo(APPInfoBean bean) {
                        view.showAppInfo(bean);
                    }

                    // This override does not call super.onError, so the base class's handling of
                    // the code is skipped for this request and only the log line runs.
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.loge("getAppVersionRequest::" + "code::" + code + "，msg::" + msg);
                    }

                    @Override
                    public void onError(String msg) {
                        // String-level failures here go to showWarning rather than showError,
                        // unlike the door-key request above.
                        view.showWarning(msg);
                    }

                }));
    }

    /**
     * 提交查看状态，结果不做处理
     * @param params 请求参数
     */
    @Override
    public void loadAppInfo(HashMap<String, String> params) {
        // Posts the read status; the subscription is still registered with rxManager even though
        // neither the result nor a failure reaches the view.
        rxManager.add(model.postReadStatus(params)
                .subscribe(new ErrorSubscriber<CommonResponse>(context, false) {

                    @Override
                    protected void onSuccess(CommonResponse bean) {
                        handleResponse(bean);
                    }

                    protected void handleResponse(CommonResponse response) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                }));

    }

}
