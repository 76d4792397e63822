/*
 * Sends the two task completion requests and uploads image files for the task approval screen.
 * commitTaskApproval calls requestCompleteTask and passes a CompleteTaskBean to showCompleteTask.
 * completeTask calls requestCommitApproval and passes a CommitTaskApprovalBean to
 * showCommitApproval. Each call subscribes an ErrorSubscriber on the shared context, registers it
 * with rxManager and toasts error messages. Only commitTaskApproval adds view feedback on the
 * error view path.
 */
package net.belnora.estate.ui.talk.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.CommitTaskApprovalBean;
import net.belnora.estate.bean.CompleteTaskBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.talk.task.TaskApprovalContract;

public class TaskCompletionPresenter extends TaskApprovalContract.Presenter {
    @Override
    public void commitTaskApproval(HashMap<String, String> maps) {
        rxManager.add(model.requestCompleteTask(maps).subscribe(new ErrorSubscriber(context, true) {
            @Override
            protected void onSuccess(Object data) {
                handleCompleteTask((CompleteTaskBean) data);
            }

            @Override
            public void showErrorView() {
                // After the base error view handling, the view's showMessage is called with no
                // error text from this subscriber.
                super.showErrorView();
                view.showMessage("");
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleCompleteTask(CompleteTaskBean bean) {
                view.showCompleteTask(bean);
            }
        }));
    }

    @Override
    public void completeTask(HashMap<String, String> maps) {
        // This subscriber has no showErrorView override, so only the toast in onError reports a
        // failure from here.
        rxManager.add(model.requestCommitApproval(maps).subscribe(new ErrorSubscriber(context, true) {
            @Override
            protected void onSuccess(Object data) {
                handleCommitApproval((CommitTaskApprovalBean) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleCommitApproval(CommitTaskApprovalBean bean) {
                view.showCommitApproval(bean);
            }
        }));
    }

    @Override
    public void uploadFiles(List<File> images) {
        // The upload subscriber passes true and false to ErrorSubscriber, whereas the two request
        // calls pass only true.
        rxManager.add(model.requestUpload(images).subscribe(new ErrorSubscriber(context, true, false) {
            @Override
            protected void onSuccess(Object data) {
                handleUpload((UploadBean) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleUpload(UploadBean bean) {
                view.showUpload(bean);
            }
        }));
    }
}
