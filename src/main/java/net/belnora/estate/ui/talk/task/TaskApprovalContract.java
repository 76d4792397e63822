/*
 * Declares the contract for task approval, covering uploading image files, committing an approval
 * and completing a task. Each Model call returns an RxJava Observable of a result bean, and the
 * View has one callback per result plus a text message hook. The abstract Presenter is tied to
 * this View and Model through BasePresenter's type parameters.
 */
package net.belnora.estate.ui.talk.task;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.CommitTaskApprovalBean;
import net.belnora.estate.bean.CompleteTaskBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class TaskApprovalContract {
    public interface Model extends BaseModel {

        Observable<UploadBean> requestUpload(List<File> fileImage);

        /**
         * The raw HashMap parameter accepts the Presenter's HashMap<String, String> as it is, with
         * no conversion.
         */
        Observable<CommitTaskApprovalBean> requestCommitApproval(HashMap options);

        Observable<CompleteTaskBean> requestCompleteTask(HashMap options);
    }

    public interface View extends BaseView {

        void showMessage(String str);

        void showUpload(UploadBean uploadBean);

        void showCommitApproval(CommitTaskApprovalBean commitTaskApprovalBean);

        void showCompleteTask(CompleteTaskBean completeTaskBean);
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void uploadFiles(List<File> fileImage);

        public abstract void commitTaskApproval(HashMap<String, String> approvalOptions);

        public abstract void completeTask(HashMap<String, String> completeOptions);
    }
}
