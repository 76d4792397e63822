/*
 * Defines the two steps of the repair application screen. uploadImages sends a file list through
 * the model's uploadFiles and reports an UploadBean via showUploadResult. submitRepairApply sends
 * form parameters through submitRepair and reports a CommonResponse via showRepairResult. The
 * contract itself does not enforce any order between the two steps.
 */
package net.belnora.estate.ui.repair.contract;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class RepairApplyContract {

    public interface RepairApplyView extends BaseView {
        void showUploadResult(UploadBean bean);
        /**
         * The submit result is the generic CommonResponse rather than a bean specific to this
         * screen.
         */
        void showRepairResult(CommonResponse bean);
    }

    public interface RepairApplyModel extends BaseModel {
        Observable<UploadBean> uploadFiles(List<File> files);
        Observable<CommonResponse> submitRepair(HashMap postParams);
    }

    public static abstract class RepairApplyPresenter extends BasePresenter<RepairApplyView, RepairApplyModel> {
        public abstract void uploadImages(List<File> files);
        public abstract void submitRepairApply(HashMap<String, String> postParams);
    }

}
