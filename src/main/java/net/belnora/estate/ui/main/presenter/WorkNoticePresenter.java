/*
 * Presenter for the work-notice screens that loads the notice list, the notice index and company
 * contacts, and posts a notice action. Each request subscribes an anonymous ErrorSubscriber to a
 * model observable and adds it to rxManager. Each success hands its bean unchanged to one view
 * callback. Every string-level failure here only shows a short toast. The two list loads also
 * override showErrorView so the view can hide its loading state or show an empty state after the
 * base error view.
 */
package net.belnora.estate.ui.main.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.WorkNoticeBean;
import net.belnora.estate.bean.WorkNoticeIndexBean;
import net.belnora.estate.ui.main.contract.WorkNoticeContract;

public class WorkNoticePresenter extends WorkNoticeContract.WorkNoticePresenter {

    /**
     * 从服务器获取通知的数据
     * @param params 请求参数
     * @param isRefresh 传给订阅者的标志
     */
    @Override
    public void loadNoticesRefresh(HashMap<String, String> params, boolean isRefresh) {
        // isRefresh goes straight to the subscriber and is not read here.
        rxManager.add(model.fetchNotices(params)
                .subscribe(new ErrorSubscriber<WorkNoticeBean>(context, isRefresh) {

                    @Override
                    protected void onSuccess(WorkNoticeBean bean) {
                        handleNotices(bean);
                    }


                    /**
                     * 处理从服务器获取的通知的数据
                     * @param bean 通知消息数据
                     */
                    protected void handleNotices(WorkNoticeBean bean) {
                        view.showNotice(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUitl.showShort(msg);
                    }

                    // The base error view is shown first, then hideLoading. onError(String)
                    // only shows a toast, so the view is told of errors only here.
                    @Override
                    public void showErrorView() {
                        super.showErrorView();
                        view.hideLoading();
                    }
                }));

    }

    /**
     * 从服务器获取通知首页数据
     * @param params 请求参数
     * @param isRefresh 传给订阅者的标志
     */
    @Override
    public void loadNoticeIndexRefresh(HashMap<String, String> params, boolean isRefresh) {
        // The index load works like loadNoticesRefresh, except that its fallback after the base
        // error view is showEmpty instead of hideLoading.
        rxManager.add(model.fetchNoticeIndex(params)
                .subscribe(new ErrorSubscriber<WorkNoticeIndexBean>(context, isRefresh) {


                    @Override
                    protected void onSuccess(WorkNoticeIndexBean bean) {
                        handleNoticeIndex(bean);
                    }


                    /**
                     * 处理通知首页返回数据
                     */
                    protected void handleNoticeIndex(WorkNoticeIndexBean bean) {
                        view.showNoticeIndex(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUitl.showShort(msg);
                    }

                    // Same order as the notice list: the base error view first, then
                    // showEmpty.
                    @Override
                    public void showErrorView() {
                        super.showErrorView();
                        view.showEmpty();
                    }
                }));

    }

    /**
     * 从服务器获取公司联系方式
     * @param params 请求参数
     */
    @Override
    public void loadNotices(HashMap<String, String> params) {
        // Requests company contacts through fetchContacts, the same model call
        // SessionListPresenter.deleteSession makes; the result goes to showContacts.
        rxManager.add(model.fetchContacts(params)
                .subscribe(new ErrorSubscriber<CompanyContactBean>(context, false) {


                    @Override
                    protected void onSuccess(CompanyContactBean bean) {
                        handleContacts(bean);
                    }


                    /**
                     *  处理公司联系方式的返回信息
                     */
                    protected void handleContacts(CompanyContactBean bean) {
                        view.showContacts(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // As with the other requests here, a failed contact lookup gives only a
                        // toast and no view callback.
                        ToastUitl.showShort(msg);
                    }

                }));

    }

    /**
     * 提交通知操作到服务器
     * @param params 请求参数
     */
    @Override
    public void loadNoticeIndex(HashMap<String, String> params) {
        // params are sent as given, and the response goes unchanged to showResponse.
        rxManager.add(model.postNoticeAction(params)
                .subscribe(new ErrorSubscriber<CommonResponse>(context, false) {
                    @Override
                    protected void onSuccess(CommonResponse bean) {
                        handleResponse(bean);
                    }

                    /**
                     *提交通知操作的返回信息
                     */
                    protected void handleResponse(CommonResponse response) {
                        // The response reaches showResponse unchanged; checking whether the action
                        // took effect is left to the view.
                        view.showResponse(response);
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed notice action only raises a toast; showResponse is not called,
                        // so the view hears only of successful posts.
                        ToastUitl.showShort(msg);
                    }
                }));

    }

}
