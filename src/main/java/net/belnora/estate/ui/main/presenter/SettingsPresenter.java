/*
 * Presenter for the settings screen that uploads files, submits info, queries app info and queries
 * a status. Each request subscribes an anonymous ErrorSubscriber to the matching model observable
 * and registers it with rxManager. Every success passes its bean unchanged through a handle method
 * to one view callback. Three of the four requests report failures with a short toast alone.
 */
package net.belnora.estate.ui.main.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.main.contract.AppInfoContract;

public class SettingsPresenter extends AppInfoContract.AppInfoPresenter {

    /**
     * 上传文件
     *
     * @param files 文件列表
     */
    @Override
    public void uploadFiles(List<File> files) {
        // The first subscriber flag is fixed to true here, with a third false argument, whereas
        // ChatPresenter.uploadChatFiles passes its caller's isRefresh.
        rxManager.add(model.uploadFiles(files)
                .subscribe(new ErrorSubscriber<UploadBean>(context, true, false) {

                    @Override
                    protected void onSuccess(UploadBean bean) {
                        handleUpload(bean);
                    }

                    /**
                     * 处理上传文件的Bean
                     *
                     * @param bean 上传结果
                     */
                    protected void handleUpload(UploadBean bean) {
                        // No caller flag travels back with the result, unlike
                        // ChatPresenter.uploadChatFiles.
                        view.showUploadResult(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // The toast is the only sign of a failed upload; the view gets no
                        // callback.
                        ToastUitl.showShort(msg);
                    }
                }));

    }

    /**
     * 提交信息
     *
     * @param params 请求参数
     */
    @Override
    public void submitInfo(HashMap<String, String> params) {
        // params are sent as given, and the response reaches showSubmitResult unchanged. A
        // failure only shows a toast.
        rxManager.add(model.submitInfo(params)
                .subscribe(new ErrorSubscriber<CommonResponse>(context, true) {

                    @Override
                    protected void onSuccess(CommonResponse bean) {
                        handleResponse(bean);
                    }

                    /**
                     * 提交信息的返回体
                     */
                    protected void handleResponse(CommonResponse response) {
                        view.showSubmitResult(response);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUitl.showShort(msg);
                    }
                }));

    }

    /**
     * Unlike the other methods here, a failure is passed to view.showError instead of being
     * shown as a toast, so the view decides how to report it.
     */
    @Override
    public void queryAppInfo(HashMap<String, String> map) {

        // This is the only call in this class that uses the one-argument ErrorSubscriber
        // constructor.
        rxManager.add(model.queryAppInfo(map)
                .subscribe(new ErrorSubscriber<APPInfoBean>(context) {

                    @Override
                    protected void onSuccess(APPInfoBean bean) {
                        handleAppInfo(bean);
                    }

                    /**
                     * 处理APP信息
                     *
                     * @param bean 返回体
                     */
                    protected void handleAppInfo(APPInfoBean bean) {
                        view.showAppInfo(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }
                }));

    }

    /**
     * Handled like submitInfo: success goes to showDeleteResult, and a failure only shows a
     * toast.
     */
    @Override
    public void queryStatus(HashMap<String, String> map) {
        // Subscribes with true, as uploadFiles and submitInfo do.
        rxManager.add(model.queryStatus(map)
                .subscribe(new ErrorSubscriber<CommonResponse>(context, true) {

                    @Override
                    protected void onSuccess(CommonResponse bean) {
                        handleResponse(bean);
                    }

                    /**
                     * 处理查询状态的返回体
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

}
