/*
 * Presenter for the chat screen that turns four view requests into network calls. Each method asks
 * model for an observable, subscribes an anonymous ErrorSubscriber to it and registers the
 * subscription with rxManager. On success every subscriber passes the bean through a small handle
 * method to one view callback. On failure each overrides onError(String) in its own way: a toast,
 * a view callback, or nothing. The flag given to loadComplaints and uploadChatFiles is never read
 * here and only travels back to the view with the outcome.
 */
package net.belnora.estate.ui.main.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ChatServerListBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.main.contract.ChatServerContract;

public class ChatPresenter extends ChatServerContract.ChatServerPresenter {

    /**
     * 加载聊天服务列表
     *
     * @param params    请求参数
     * @param isRefresh 传给订阅者的标志
     */
    @Override
    public void loadChatHistory(HashMap<String, String> params, boolean isRefresh) {
        // isRefresh goes unchanged to the ErrorSubscriber constructor; this class never reads it.
        rxManager.add(model.fetchServers(params)
                .subscribe(new ErrorSubscriber<ChatServerListBean>(context, isRefresh) {

                    @Override
                    protected void onSuccess(ChatServerListBean bean) {
                        handleServers(bean);
                    }

                    /**
                     * 处理聊天服务列表
                     *
                     * @param bean 返回
                     */
                    protected void handleServers(ChatServerListBean bean) {
                        view.showServers(bean);
                    }

                    // A string-level failure of the server list only raises a short toast, and
                    // this handler makes no view call.
                    @Override
                    public void onError(String msg) {
                        ToastUitl.showShort(msg);
                    }

                    // super.onError runs first with the same code and message. Only code 420 then
                    // closes the screen, and any other code, such as 500, leaves it open. The cast
                    // requires the view to be a BaseActivity.
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // 420 时关闭当前界面
                        if (code == 420) {
                            ((BaseActivity) view).finish();
                        }
                    }

                    // The base error view is shown first, then hideLoading lets the screen
                    // update its own state.
                    @Override
                    public void showErrorView() {
                        super.showErrorView();
                        view.hideLoading();
                    }
                }));

    }

    /**
     * 加载投诉列表
     *
     * @param params    投诉参数
     * @param isRefresh 传给订阅者的标志
     * @param flag      标志，回传给视图
     */
    @Override
    public void loadComplaints(HashMap<String, String> params, boolean isRefresh, int flag) {
        // flag is captured by the anonymous subscriber and returned with either outcome, so
        // passing 2 ends in showComplaints(bean, 2) on success or showError(msg, 2) on failure.
        rxManager.add(model.fetchComplaints(params)
                .subscribe(new ErrorSubscriber<ComplaintChatBean>(context, isRefresh) {

                    @Override
                    protected void onSuccess(ComplaintChatBean bean) {
                        handleComplaints(bean);
                    }

                    /**
                     * 处理返回的投诉列表
                     */
                    protected void handleComplaints(ComplaintChatBean bean) {
                        view.showComplaints(bean, flag);
                    }

                    @Override
                    public void onError(String msg) {
                        // No toast is shown for complaint errors; the message and flag go to the
                        // view, which decides how to present them.
                        view.showError(msg, flag);
                    }

                }));

    }

    /**
     * 上传文件
     *
     * @param files     文件列表
     * @param isRefresh 传给订阅者的标志
     * @param flag      标志，回传给视图
     */
    @Override
    public void uploadChatFiles(List<File> files, boolean isRefresh, int flag) {
        // On failure the view is told through showFailure with the same flag before the toast
        // appears. Both receive the same msg.
        rxManager.add(model.uploadFiles(files)
                .subscribe(new ErrorSubscriber<UploadBean>(context, isRefresh, false) {

                    @Override
                    protected void onSuccess(UploadBean bean) {
                        handleUpload(bean);
                    }

                    /**
                     * 处理上传文件的返回对象
                     */
                    protected void handleUpload(UploadBean bean) {
                        // The flag passed to uploadChatFiles comes back with the upload result,
                        // matching the result to the call that started it.
                        view.showUpload(bean, flag);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showFailure(msg, flag);
                        ToastUitl.showShort(msg);
                    }
                }));
    }

    /**
     * 发送消息
     *
     * @param params 聊天数据
     */
    @Override
    public void loadServers(HashMap<String, String> params) {
        // Sends the chat message through model.postChat, and the response goes to
        // showResponse.
        rxManager.add(model.postChat(params)
                .subscribe(new ErrorSubscriber<CommonResponse>(context, false) {

                    @Override
                    protected void onSuccess(CommonResponse response) {
                        handleResponse(response);
                    }

                    /**
                     * 处理发出去的消息的返回
                     */
                    protected void handleResponse(CommonResponse response) {
                        // The CommonResponse is passed on as received; reading its contents is
                        // left to showResponse.
                        view.showResponse(response);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                }));

    }

}
