/*
 * Declares the dispatch screen contract, with three flows that pair one-to-one. dispatchRepair
 * goes with requestDispatchApply and showDispatchApply, uploadRepairImages goes with uploadFiles
 * and showUploadResult, and postRepair goes with requestPostRepair and showPostRepair.
 */
package net.belnora.estate.ui.repair.contract;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.RepairDispatchApplyBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

/**
 * 维修通派单界面接口
 */
public class RepairDispatchContract {

    //view
    public interface RepairDispatchView extends BaseView {

        //显示派单申请结果
        void showDispatchApply(RepairDispatchApplyBean o);

        /**
         * Receives the UploadBean that comes back from the model's uploadFiles.
         */
        void showUploadResult(UploadBean o);

        /**
         * Receives the PostRepairBean returned by requestPostRepair.
         */
        void showPostRepair(PostRepairBean  bean);

    }

    //model
    public interface RepairDispatchModel extends BaseModel {

        //请求派单申请
        Observable<RepairDispatchApplyBean> requestDispatchApply(HashMap map);

        /**
         * Takes the same List<File> that uploadRepairImages receives on the presenter side.
         */
        Observable<UploadBean> uploadFiles(List<File> paths);

        /**
         * Takes a raw HashMap, so the presenter's HashMap<String, String> passes through without
         * conversion.
         */
        Observable<PostRepairBean> requestPostRepair(HashMap map);
    }

    //presenter
    public static abstract class RepairDispatchPresenter extends BasePresenter<RepairDispatchView, RepairDispatchModel> {

        //派单申请
        public abstract void dispatchRepair(HashMap<String, String> map);
        /**
         * Unlike the repair detail contract, this upload takes no type or flag, only the file
         * paths.
         */
        public abstract void uploadRepairImages(List<File> paths);
        /**
         * Feeds requestPostRepair, whose PostRepairBean result goes to showPostRepair.
         */
        public abstract void postRepair(HashMap<String, String> postParams);
    }


}
