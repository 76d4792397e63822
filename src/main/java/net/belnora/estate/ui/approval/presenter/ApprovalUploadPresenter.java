/*
 * Runs three model requests for uploads: sending a list of files, fetching OSSParams, and
 * reporting OSS upload results. Each success is cast and routed to a view callback. Errors from
 * uploadFiles are shown as toasts here, while the other two pass their message to view.showToast.
 * Only reportUploadResult needs the view to also implement UploadContract.OssResultView.
 */
package net.belnora.estate.ui.approval.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.OSSParams;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.approval.contract.UploadContract;

public class ApprovalUploadPresenter extends UploadContract.Presenter {


    @Override
    public void uploadFiles(List<File> params) {
        // The only call here using the three-argument ErrorSubscriber; uploadFiles failures are
        // toasted here, not passed to view.showToast.
        rxManager.add(model.uploadFiles(params).subscribe(new ErrorSubscriber(context, true, false) {
            @Override
            protected void onSuccess(Object object) {
                // The model must emit an UploadBean, which is passed to view.showUploadedImages.
                showUpload((UploadBean) object);
            }


            protected void showUpload(UploadBean bean) {
                view.showUploadedImages(bean);
            }


            @Override
            public void onError(String showMsg) {
                ToastUitl.showShort(showMsg);
            }
        }));
    }

    @Override
    public void getOssParams(HashMap params) {
        // Errors go to view.showToast instead of a toast here, so the view decides how to present
        // them.
        rxManager.add(model.fetchOssParams(params).subscribe(new ErrorSubscriber(context, false) {
            @Override
            protected void onSuccess(Object object) {
                showOssParams((OSSParams) object);
            }
            protected void showOssParams(OSSParams bean) {
                view.startOssUpload(bean);
            }

            @Override
            public void onError(String showMsg) {
                view.showToast(showMsg);
            }
        }));
    }

    @Override
    public void reportUploadResult(HashMap params) {
        // Uses the same error route as getOssParams, via view.showToast.
        rxManager.add(model.fetchUploadResults(params).subscribe(new ErrorSubscriber(context, false) {
            @Override
            protected void onSuccess(Object object) {
                // Unchecked cast of the result to List<OssUploadResult>. Elements of another type
                // would fail only later, when the view reads them.
                showOssResult((List<OssUploadResult>) object);
            }


            // The view must also implement UploadContract.OssResultView; otherwise this cast
            // throws when a result arrives.
            protected void showOssResult(List<OssUploadResult> list) {
                ((UploadContract.OssResultView) view).showOssUploadResults(list);
            }


            @Override
            public void onError(String showMsg) {
                view.showToast(showMsg);
            }
        }));
    }
}
