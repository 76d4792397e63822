/*
 * Describes the repair order detail screen. The presenter offers plain, typed, refreshing and
 * id-based detail loads, a status load and an image upload. The model exposes matching requests
 * plus transfer, common-action and cancel calls. Several view callbacks carry an int type or code
 * so one screen can tell results apart. The presenter is declared before the model interface it
 * names, which Java permits for nested member types.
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
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class RepairDetailContract {

    public interface RepairDetailView extends BaseView {
        void showCommonError(CommonResponse bean);
        void showCommonResult(CommonResponse bean);
        void showRepairDetail(RepairDetailBean bean);
        /**
         * Pairs with fetchRepairDetailById and requestRepairDetailById, and takes the same
         * RepairDetailBean as showRepairDetail.
         */
        void showRepairDetailById(RepairDetailBean bean);
        /**
         * The int matches the type parameter of uploadRepairImages; the contract does not define
         * what its values stand for.
         */
        void showUploadResult(UploadBean bean, int type);
        void showTransferResult(TransferRepairBean bean, int type);
        /**
         * Carries the type given to fetchRepairDetailType or fetchRepairDetailRefreshType
         * alongside the detail bean.
         */
        void showRepairDetailType(RepairDetailBean bean, int type);
        /**
         * Both this and showMessageCode pair a message with an int code whose meaning is left to
         * the implementations.
         */
        void showErrorCode(String message, int code);
        void showMessageCode(String message, int code);
        void showMessage(String message);
        void hideLoading();
    }

    public static abstract class RepairDetailPresenter extends BasePresenter<RepairDetailView, RepairDetailModel> {
        public abstract void fetchRepairDetail(HashMap<String, String> postParams);
        public abstract void fetchRepairDetailType(HashMap<String, String> postParams, int type);
        /**
         * Differs from fetchRepairDetail only by the boolean load flag;
         * fetchRepairDetailRefreshType adds the int type on top of it.
         */
        public abstract void fetchRepairDetailRefresh(HashMap<String, String> postParams, boolean load);
        public abstract void fetchRepairDetailRefreshType(HashMap<String, String> postParams, boolean load, int type);
        public abstract void fetchRepairDetailById(HashMap<String, String> postParams);
        /**
         * Declared alongside requestRepairStatus, which returns a RepairDetailBean just as the
         * detail requests do.
         */
        public abstract void fetchRepairStatus(HashMap<String, String> postParams);
        /**
         * Takes both a boolean isUpload and an int type, while the model's uploadFiles takes only
         * the file list.
         */
        public abstract void uploadRepairImages(List<File> files, boolean isUpload, int type);
    }

    public interface RepairDetailModel extends BaseModel {
        Observable<RepairDetailBean> requestRepairDetail(HashMap postParams);
        Observable<RepairDetailBean> requestRepairDetailById(HashMap postParams);
        Observable<RepairDetailBean> requestRepairStatus(HashMap postParams);
        Observable<UploadBean> uploadFiles(List<File> files);
        /**
         * No abstract presenter method is named after the transfer, common or cancel requests, so
         * presenters reach them from other members.
         */
        Observable<TransferRepairBean> requestTransferRepair(HashMap postParams);
        Observable<CommonResponse> requestRepairCommon(HashMap postParams);
        Observable<CommonResponse> requestRepairCancel(HashMap postParams);
    }


}
