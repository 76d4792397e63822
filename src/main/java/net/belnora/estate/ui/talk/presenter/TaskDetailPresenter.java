/*
 * Drives the task detail screen. It loads a task and its chat, accepts, finishes and cancels a
 * task, reloads the detail, deletes a task image, loads repair detail, submits an evaluation and
 * uploads image files. Every method asks the model for an observable, subscribes an
 * ErrorSubscriber on the shared context and registers it with rxManager. It then casts the untyped
 * success data to the expected bean and passes it to one view method. Every call except
 * deleteTaskImage toasts error messages. Only loadTaskDetail does more on failure, showing a
 * load-failed state and closing the screen when the error code is 420.
 */
package net.belnora.estate.ui.talk.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.RepairDetailBean;
import net.belnora.estate.bean.TaskDetailBean;
import net.belnora.estate.bean.TaskDetailChatBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.talk.task.TaskDetailContract;

public class TaskDetailPresenter extends TaskDetailContract.Presenter {
    @Override
    public void loadTaskDetail(HashMap<String, String> maps) {
        // The initial detail load is the only call here that overrides both the error view
        // callback and the error-code callback.
        rxManager.add(model.requestTaskDetail(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleTaskDetail((TaskDetailBean) data);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                view.showLoadFailed();
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // super.onError runs first, so the base handling of the code and message still
                // happens before the code is checked.
                super.onError(errorCode, msg);
                // The view is cast to BaseActivity in this branch, so the view must be that
                // activity type; any other view type throws ClassCastException when the code is
                // 420.
                if (errorCode == 420) {
                    ((BaseActivity) view).finish();
                }
            }

            protected void handleTaskDetail(TaskDetailBean bean) {
                view.showTaskDetail(bean);
            }
        }));
    }

    @Override
    public void loadTaskChat(HashMap<String, String> maps) {
        rxManager.add(model.requestTaskChat(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleTaskChat((TaskDetailChatBean) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleTaskChat(TaskDetailChatBean bean) {
                view.showTaskChat(bean);
            }
        }));
    }

    @Override
    public void receiveTask(HashMap<String, String> maps) {
        // Accepting a task yields a plain CommonResponse, which goes to showCommonResult.
        rxManager.add(model.requestReceiveTask(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleReceiveTask((CommonResponse) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleReceiveTask(CommonResponse bean) {
                view.showCommonResult(bean);
            }
        }));
    }

    @Override
    public void finishTask(HashMap<String, String> maps) {
        // Finishing a task reports through showTaskUpdateResult.
        rxManager.add(model.requestFinishTask(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleFinishTask((CommonResponse) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleFinishTask(CommonResponse bean) {
                view.showTaskUpdateResult(bean);
            }
        }));
    }

    @Override
    public void cancelTask(HashMap<String, String> maps) {
        // The cancel result is delivered through showFinishResult.
        rxManager.add(model.requestCancelTask(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleCancelTask((CommonResponse) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleCancelTask(CommonResponse bean) {
                view.showFinishResult(bean);
            }
        }));
    }

    @Override
    public void reloadTaskDetail(HashMap<String, String> maps) {
        // The reload has its own model request and sends the same TaskDetailBean type to
        // showTaskDetailRefresh instead of showTaskDetail. It does not override showErrorView, so
        // showLoadFailed is not called when a reload fails.
        rxManager.add(model.requestReloadTaskDetail(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleReloadTaskDetail((TaskDetailBean) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleReloadTaskDetail(TaskDetailBean bean) {
                view.showTaskDetailRefresh(bean);
            }
        }));
    }

    @Override
    public void deleteTaskImage(HashMap<String, String> maps) {
        // This is the only subscriber in the file built with false as its flag argument.
        rxManager.add(model.requestDeleteTaskImage(maps).subscribe(new ErrorSubscriber(context, false) {
            @Override
            protected void onSuccess(Object data) {
                handleDeleteTaskImage((CommonResponse) data);
            }

            @Override
            public void onError(String message) {
                // Failures here are not shown to the user.
            }

            protected void handleDeleteTaskImage(CommonResponse bean) {
                // A successful image delete is reported through showCancelResult.
                view.showCancelResult(bean);
            }
        }));
    }

    @Override
    public void loadRepairDetail(HashMap<String, String> maps) {
        rxManager.add(model.requestRepairDetail(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleRepairDetail((RepairDetailBean) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleRepairDetail(RepairDetailBean bean) {
                view.showRepairDetail(bean);
            }
        }));
    }

    @Override
    public void submitEvaluation(HashMap<String, String> maps) {
        // The evaluation result is a CommonResponse passed to showEvaluateResult, and a failure is
        // only toasted.
        rxManager.add(model.requestEvaluate(maps).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object data) {
                handleEvaluate((CommonResponse) data);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort(message);
            }

            protected void handleEvaluate(CommonResponse data) {
                view.showEvaluateResult(data);
            }
        }));
    }

    @Override
    public void uploadFiles(List<File> images) {
        // Uploads take a List of File instead of a parameter map and use the same true, false flag
        // pair as the other presenters' uploads.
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
