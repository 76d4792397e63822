/*
 * Submits a repair request, loads supervisor data and uploads image files for the supervisor task
 * screen. Each call subscribes an ErrorSubscriber on the shared context and registers it with
 * rxManager. The untyped success data is cast to its bean and passed to one view method, and error
 * messages are toasted. Only the supervisor load reports a failure to the view, through
 * showLoadError.
 */
package net.belnora.estate.ui.talk.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.SupervisorBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.talk.task.TaskSupervisorContract;

public class PostRepairPresenter extends TaskSupervisorContract.Presenter {
    @Override
    public void postRepair(HashMap<String, String> maps) {
        // A successful repair submission is cast to PostRepairBean before it reaches
        // showPostRepair, so the model must emit that type.
        rxManager.add(model.requestPostRepair(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handlePostRepair((PostRepairBean) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handlePostRepair(PostRepairBean bean) {
                view.showPostRepair(bean);
            }
        }));
    }

    @Override
    public void loadSupervisor(HashMap<String, String> maps) {
        rxManager.add(model.requestSupervisor(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleSupervisor((SupervisorBean) data);
            }

            @Override
            public void showErrorView() {
                // The base error view handling runs before the view is told that the supervisor
                // load failed.
                super.showErrorView();
                view.showLoadError();
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleSupervisor(SupervisorBean bean) {
                view.showSupervisor(bean);
            }
        }));
    }

    @Override
    public void uploadFiles(List<File> images) {
        // Uploads use the three-argument ErrorSubscriber constructor with true and false, while
        // the other two calls pass only the context.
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
