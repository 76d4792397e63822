/*
 * Declares the view, model and presenter roles for the detail screen of a suggestion or complaint.
 * Together they cover loading and reloading the detail, paged chat records, file upload,
 * evaluation, closing, transfer-repair lookup and replies. Model calls return Rx Observables of
 * response beans, and the view receives results, failures and messages through its callback
 * methods. Several methods carry an int type, typeFlag or position alongside their data, which
 * pairs each result with the call that caused it.
 */
package net.belnora.estate.ui.suggest.contract;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.SuggestChatBean;
import net.belnora.estate.bean.SuggestDetailBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

public class SuggestDetailContract {

    public interface SuggestDetailView extends BaseView {
        void showSuggestDetail(SuggestDetailBean detailBean);
        void showDetailUpdate(SuggestDetailBean detailBean);
        void showChatRecords(SuggestChatBean chatBean);
        void showSendResult(String content, int type);
        void showSubmitResult(CommonResponse commonBean);
        void showCloseResult(CommonResponse commonBean);
        void showEmpty();
        /**
         * Unlike showMessage, this failure callback also takes an int type, so the view can tell
         * which operation failed.
         */
        void showFailure(String errMsg,int type);
        void showMessage(String message);
        void showUploadResult(UploadBean uploadBean, int type);

        /**
         * Takes the same id and resendType arguments as the presenter's fetchTransferRepair, along
         * with the returned data.
         */
        void showTransferRepair(TransferRepairBean data, String id, int resendType);

        void showComplaintChat(ComplaintChatBean detailBean, int position);

        void showResponse(CommonResponse resBean);
    }

    public interface SuggestDetailModel extends BaseModel {

        Observable<SuggestDetailBean> fetchSuggestDetail(HashMap params);

        Observable<SuggestDetailBean> fetchSuggestDetailById(HashMap params);

        Observable<ComplaintChatBean> fetchComplaintChat(HashMap params);

        Observable<SuggestChatBean> fetchChatRecords(HashMap params);

        /**
         * Takes only the file list; the presenter's isImg and typeFlag are not part of this call.
         */
        Observable<UploadBean> uploadFiles(List<File> selectLists);

        Observable<CommonResponse> submitEvaluation(HashMap params);

        Observable<CommonResponse> submitCloseSuggest(HashMap params);

        Observable<TransferRepairBean> fetchTransferRepair(HashMap params);

        Observable<CommonResponse> submitReply(HashMap params);
    }

    public static abstract class SuggestDetailPresenter extends BasePresenter<SuggestDetailView, SuggestDetailModel> {

        public abstract void loadSuggestDetail(HashMap<String, String> params, boolean isRefresh);

        public abstract void reloadSuggestDetail(HashMap<String, String> params);

        /**
         * isNextPage and typeFlag go alongside the request map, while loadChatRecords below takes
         * the map alone.
         */
        public abstract void loadChatRecordsPage(HashMap<String, String> params, boolean isNextPage,int typeFlag);
        public abstract void loadChatRecords(HashMap<String,String> params);

        /**
         * The extra id and resendType are not in the request map; they match the extra arguments
         * of the view's showTransferRepair.
         */
        public abstract void fetchTransferRepair(HashMap<String, String> params, String id, int resendType);

        public abstract void uploadChatFiles(List<File> selectLists, boolean isImg,int typeFlag);

        public abstract void loadComplaintChat(HashMap<String, String> params);

        public abstract void closeSuggest(HashMap<String, String> params);
        public abstract void loadComplaintDetail(HashMap<String, String> params);
    }
}
