/*
 * Describes the task detail screen, which loads a repair detail, a task detail by plain, id-based
 * and status requests, and a chat history. It also uploads images and submits task actions. Each
 * presenter method has one model request, and each result type has one view callback, with
 * hideLoading for ending a progress state.
 */
package net.belnora.estate.ui.repair.contract;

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

public class TaskDetailContract {

    public interface TaskDetailView extends BaseView {
        /**
         * Receives the RepairDetailBean from requestRepairDetailForTask, the same bean type the
         * repair detail screen uses.
         */
        void showRepairDetail(RepairDetailBean bean);
        void showTaskDetail(TaskDetailBean bean);
        /**
         * showTaskDetailById and showTaskStatus take the same TaskDetailBean as showTaskDetail, so
         * the callback chosen is what tells the view which request returned.
         */
        void showTaskDetailById(TaskDetailBean bean);
        void showTaskStatus(TaskDetailBean bean);
        /**
         * Pairs with fetchTaskChat and requestTaskChat through TaskDetailChatBean.
         */
        void showTaskChat(TaskDetailChatBean bean);
        void showUploadResult(UploadBean bean);
        void showCommonResult(CommonResponse bean);
        void hideLoading();
    }

    public static abstract class TaskDetailPresenter extends BasePresenter<TaskDetailView, TaskDetailModel> {
        public abstract void fetchRepairDetailForTask(HashMap<String, String> postParams);
        public abstract void fetchTaskDetail(HashMap<String, String> postParams);
        public abstract void fetchTaskDetailById(HashMap<String, String> postParams);
        public abstract void fetchTaskDetailStatus(HashMap<String, String> postParams);
        public abstract void fetchTaskChat(HashMap<String, String> postParams);
        /**
         * The model method for this upload is named uploadTaskFiles rather than uploadFiles,
         * unlike the other contracts.
         */
        public abstract void uploadTaskImages(List<File> paths);
        /**
         * Pairs with requestTaskAction, whose CommonResponse goes to showCommonResult.
         */
        public abstract void submitTaskAction(HashMap<String, String> postParams);
    }

    public interface TaskDetailModel extends BaseModel {
        Observable<RepairDetailBean> requestRepairDetailForTask(HashMap postParams);
        Observable<TaskDetailBean> requestTaskDetail(HashMap postParams);
        Observable<TaskDetailBean> requestTaskDetailById(HashMap postParams);
        /**
         * The status request returns a full TaskDetailBean, not a separate status type.
         */
        Observable<TaskDetailBean> requestTaskDetailStatus(HashMap postParams);
        Observable<TaskDetailChatBean> requestTaskChat(HashMap postParams);
        Observable<UploadBean> uploadTaskFiles(List<File> paths);
        Observable<CommonResponse> requestTaskAction(HashMap postParams);
    }
}
