/*
 * Turns three view requests (publish a notice, upload attachment files, load a notice for
 * recommitting) into model calls whose results flow back to the view. Each method subscribes to
 * the model's Observable with an ErrorSubscriber and adds that subscription to the inherited
 * rxManager. A successful bean goes to the matching view method, and an error message is shown as
 * a short toast. Only the recommit flow also overrides showErrorView.
 */
package net.belnora.estate.ui.announcement.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.BulletinRecommitBean;
import net.belnora.estate.bean.PublishNoticeToastBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.announcement.notice.PublishNoticeContract;

/**
 * Presenter for publishing a notice, uploading its attachments and loading a notice to recommit.
 */
public class PublishNoticePresenter extends PublishNoticeContract.PublishNoticePresenter {

    @Override
    public void publishNotice(HashMap<String, String> map) {
        // The map reaches the model unchanged. Adding the subscription to rxManager keeps it with
        // the presenter's other subscriptions.
        rxManager.add(model.requestPublish(map).subscribe(new ErrorSubscriber<PublishNoticeToastBean>(context, true) {
            @Override
            protected void onSuccess(PublishNoticeToastBean bean) {
                view.showPublishResult(bean);
            }

            @Override
            public void onError(String msg) {
                // On this path the error reaches the user only as a toast; no view method is
                // called.
                ToastUitl.showShort(msg);
            }
        }));
    }

    @Override
    public void uploadAttachments(List<File> files) {
        // The file list is passed to the model as given, and the resulting bean comes back through
        // showUploadResult.
        rxManager.add(model.requestUpload(files).subscribe(new ErrorSubscriber<UploadBean>(context, true) {
            @Override
            protected void onSuccess(UploadBean bean) {
                view.showUploadResult(bean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }

    /**
     * Loads the notice to be submitted again. A failed connection goes to showLoadingState.
     */
    @Override
    public void recommitNotice(HashMap<String, String> map) {
        rxManager.add(model.requestRecommit(map).subscribe(new ErrorSubscriber<BulletinRecommitBean>(context, true) {
            @Override
            protected void onSuccess(BulletinRecommitBean bean) {
                view.showRecommitResult(bean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }

            // This is the presenter's only showErrorView override. onError above still shows the
            // toast for this request.
            @Override
            public void showErrorView() {
                view.showLoadingState();
            }
        }));
    }
}
