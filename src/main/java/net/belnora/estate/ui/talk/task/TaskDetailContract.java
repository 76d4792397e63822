/*
 * Declares the contract for a task detail view, with ten Model requests that each return an RxJava
 * Observable. There are ten matching abstract Presenter actions, and all but uploadFiles take a
 * string-keyed option map. The View carries eleven callbacks, including showLoadFailed for a
 * failed load. The Presenter is bound to this View and Model through BasePresenter's generic
 * parameters.
 */
package net.belnora.estate.ui.talk.task;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.RepairDetailBean;
import net.belnora.estate.bean.TaskDetailBean;
import net.belnora.estate.bean.TaskDetailChatBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

/**
 * Five requests return CommonResponse, so the View method called, not the response type, tells
 * the view which action finished.
 */
public class TaskDetailContract {
    public interface Model extends BaseModel {

        Observable<TaskDetailBean> requestTaskDetail(HashMap options);

        Observable<UploadBean> requestUpload(List<File> fileImage);

        Observable<TaskDetailChatBean> requestTaskChat(HashMap options);

        Observable<CommonResponse> requestReceiveTask(HashMap options);

        Observable<CommonResponse> requestFinishTask(HashMap options);

        Observable<CommonResponse> requestCancelTask(HashMap options);

        /**
         * This returns the same TaskDetailBean type as requestTaskDetail. The separate
         * showTaskDetail and showTaskDetailRefresh callbacks let the View tell a reload from a
         * first load, which the bean type alone cannot.
         */
        Observable<TaskDetailBean> requestReloadTaskDetail(HashMap options);

        Observable<CommonResponse> requestDeleteTaskImage(HashMap options);

        Observable<RepairDetailBean> requestRepairDetail(HashMap options);

        Observable<CommonResponse> requestEvaluate(HashMap options);
    }

    public interface View extends BaseView {
        void showLoadFailed();

        void showTaskDetail(TaskDetailBean taskDetailBean);

        void showRepairDetail(RepairDetailBean repairDetailBean);

        void showTaskChat(TaskDetailChatBean taskDetailChatBean);

        /**
         * Unlike the finish, cancel and evaluate callbacks, showCommonResult and
         * showTaskUpdateResult name no action. The Presenter implementation decides which requests
         * report through them.
         */
        void showCommonResult(CommonResponse commonResponse);

        void showUpload(UploadBean uploadBean);

        void showTaskUpdateResult(CommonResponse commonResponse);

        void showTaskDetailRefresh(TaskDetailBean taskDetailBean);

        void showFinishResult(CommonResponse commonResponse);

        void showCancelResult(CommonResponse commonResponse);

        void showEvaluateResult(CommonResponse commonResponse);
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void loadTaskDetail(HashMap<String, String> options);

        /**
         * This takes a List<File> rather than an option map, matching requestUpload, whose
         * UploadBean result has its own showUpload callback.
         */
        public abstract void uploadFiles(List<File> fileImage);

        public abstract void loadTaskChat(HashMap<String, String> options);

        public abstract void receiveTask(HashMap<String, String> options);

        public abstract void finishTask(HashMap<String, String> options);

        public abstract void cancelTask(HashMap<String, String> options);

        public abstract void reloadTaskDetail(HashMap<String, String> options);

        public abstract void deleteTaskImage(HashMap<String, String> options);

        public abstract void loadRepairDetail(HashMap<String, String> options);

        public abstract void submitEvaluation(HashMap<String, String> options);
    }
}
