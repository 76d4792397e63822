/*
 * Presenter for the message list screen that loads sessions, posts a mark-read request, posts a
 * delete request and fetches company contacts. Each request subscribes an anonymous
 * ErrorSubscriber to a model observable and hands it to rxManager. Only the session load is
 * throttled: lastRequestTime persists across calls and drops any repeat within 500 ms. markRead
 * sends postDelete and deleteSession calls fetchContacts, so callers should go by the request each
 * method sends. Session-load failures reach the view through showError and showEmpty, while the
 * other three requests only toast the message.
 */
package net.belnora.estate.ui.main.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.SessionListHomeBean;
import net.belnora.estate.ui.main.contract.SessionListContract;

public class SessionListPresenter extends SessionListContract.SessionListPresenter {

    //刷新保护，500毫秒内不重复请求
    private  long lastRequestTime=0;


    @Override
    public void loadSessionsRefresh(HashMap<String, String> params, boolean isRefresh) {
        // A call is accepted only if strictly more than 500 ms have passed since the last accepted
        // one. With the last at 10000, calls at 10400 (gap 400) and 10500 (gap 500) are dropped,
        // while one at 10501 is sent.
        long temp=System.currentTimeMillis();
        // A dropped call returns without a request or any view callback.
        if((temp-lastRequestTime)>500) {
            // The time is stored only for accepted calls, so dropped calls do not push the window
            // forward. It is stored before the null check, so a call skipped for a null rxManager
            // still blocks repeats for 500 ms.
            lastRequestTime=temp;
            LogUtils.loge("执行了getWorkNoticeIndexRequest接口");
            // Only this method checks rxManager for null; when it is null, nothing is sent.
            if(rxManager!=null) {
                rxManager.add(model.fetchSessions(params)
                        .subscribe(new ErrorSubscriber<SessionListHomeBean>(context, isRefresh) {

                            @Override
                            protected void onSuccess(SessionListHomeBean bean) {
                                handleSessions(bean);
                            }


                            /**
                             * 处理消息首页返回的信息
                             * @param bean 首页信息列表数据
                             */
                            protected void handleSessions(SessionListHomeBean bean) {
                                view.showSessions(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                view.showError(msg);
                            }

                            // The base error view is shown first, then showEmpty. Message
                            // errors go to showError instead.
                            @Override
                            public void showErrorView() {
                                super.showErrorView();
                                view.showEmpty();
                            }
                        }));
            }

        }
    }

    /**
     * 标记为已读
     * @param params 请求参数
     */
    @Override
    public void loadSessions(HashMap<String, String> params) {
        // Sends postMarkRead. Success goes to showResponse, and a failure only shows a toast.
        rxManager.add(model.postMarkRead(params)
                .subscribe(new ErrorSubscriber<CommonResponse>(context, false) {

                    @Override
                    protected void onSuccess(CommonResponse bean) {
                        handleResponse(bean);
                    }


                    /**
                     * 处理标为已读的返回值
                     */
                    protected void handleResponse(CommonResponse response) {
                        // postMarkRead's response is passed to showResponse as received.
                        view.showResponse(response);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUitl.showShort(msg);
                    }
                }));
    }

    /**
     * 删除消息
     * @param params 请求参数
     */
    @Override
    public void markRead(HashMap<String, String> params) {
        // Sends postDelete; the result goes to showDeleteResult, and a failure only shows a toast.
        rxManager.add(model.postDelete(params)
                .subscribe(new ErrorSubscriber<CommonResponse>(context, false) {


                    @Override
                    protected void onSuccess(CommonResponse bean) {
                        handleResponse(bean);
                    }


                    /**
                     * 处理删除的返回值
                     */
                    protected void handleResponse(CommonResponse response) {
                        view.showDeleteResult(response);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUitl.showShort(msg);
                    }
                }));
    }

    /**
     * 获取公司联系方式
     * @param params 请求参数
     */
    @Override
    public void deleteSession(HashMap<String, String> params) {
        // Fetches company contacts, and the result goes to showContacts. A failure only shows
        // a toast.
        rxManager.add(model.fetchContacts(params)
                .subscribe(new ErrorSubscriber<CompanyContactBean>(context, false) {

                    @Override
                    protected void onSuccess(CompanyContactBean bean) {
                        handleContacts(bean);
                    }

                    /**
                     * 处理公司联系方式的返回
                     */
                    protected void handleContacts(CompanyContactBean bean) {
                        view.showContacts(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUitl.showShort(msg);
                    }
                }));

    }

}
