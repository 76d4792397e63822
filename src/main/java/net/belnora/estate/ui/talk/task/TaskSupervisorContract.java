/*
 * Declares the contract for a supervisor flow that loads supervisor data, posts a repair and
 * uploads files, each Model call returning an RxJava Observable of its bean. The View has one
 * callback per result plus showLoadError. The Presenter mirrors the three calls and is typed to
 * this View and Model.
 */
package net.belnora.estate.ui.talk.task;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.SupervisorBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class TaskSupervisorContract {
    public interface Model extends BaseModel {

        Observable<SupervisorBean> requestSupervisor(HashMap options);

        Observable<PostRepairBean> requestPostRepair(HashMap options);

        /**
         * This takes the files to upload, in the same List<File> form that uploadFiles passes, and
         * yields an UploadBean for showUpload.
         */
        Observable<UploadBean> requestUpload(List<File> type);
    }

    public interface View extends BaseView {
        void showLoadError();

        void showSupervisor(SupervisorBean supervisorBean);

        void showPostRepair(PostRepairBean postRepairBean);

        void showUpload(UploadBean uploadBean);
    }

    /**
     * The qualified TaskSupervisorContract.View and .Model resolve to the same nested types that
     * the unqualified names reach in the other contracts.
     */
    public static abstract class Presenter extends BasePresenter<TaskSupervisorContract.View, TaskSupervisorContract.Model> {
        public abstract void loadSupervisor(HashMap<String, String> options);

        public abstract void postRepair(HashMap<String, String> options);

        public abstract void uploadFiles(List<File> type);
    }
}
