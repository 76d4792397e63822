/*
 * Declares the transfer repair contract. The presenter can fetch transfer data, submit a transfer
 * and upload images, while the model offers transfer, post and upload requests. Results arrive as
 * TransferRepairBean, PostRepairBean and UploadBean callbacks, and the view also has an empty
 * state.
 */
package net.belnora.estate.ui.repair.contract;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class TransferRepairContract {

    public interface TransferRepairView extends BaseView {
        void showTransferRepair(TransferRepairBean bean);
        void showPostRepair(PostRepairBean bean);
        void showUploadResult(UploadBean bean);
        /**
         * Has no parameter and no matching model or presenter member, so the presenter decides
         * when the result counts as empty.
         */
        void showEmptyState();
    }

    public interface TransferRepairModel extends BaseModel {
        Observable<TransferRepairBean> requestTransferRepair(HashMap postParams);
        Observable<UploadBean> uploadFiles(List<File> files);
        /**
         * Both HashMap requests accept the same raw map type, and the contract leaves open which
         * one the fetch and submit methods call.
         */
        Observable<PostRepairBean> requestPostRepair(HashMap postParams);
    }

    public static abstract class TransferRepairPresenter extends BasePresenter<TransferRepairView, TransferRepairModel> {
        public abstract void fetchTransferRepair(HashMap<String, String> postParams);
        /**
         * Returns nothing itself; its outcome reaches the view only through one of the callbacks
         * above.
         */
        public abstract void submitTransferRepair(HashMap<String, String> postParams);
        public abstract void uploadTransferImages(List<File> files);
    }

}
