/*
 * Describes the repair list screen. The presenter fetches lists by keyword, by keyword and int
 * type, or as a refresh with a loadMore flag, and it also fetches popup filter info. The model
 * offers list, popup, transfer and common-action requests. Lists, popups, transfers and common
 * actions each have their own view callback, and the empty and error states carry a memo string.
 */
package net.belnora.estate.ui.repair.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.RepairListBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.view.spinner.PopupInfo;

import rx.Observable;

public class RepairListContract {

    public interface RepairListView extends BaseView {
        /**
         * The memo string travels with the common result so the view can tell which action
         * produced it.
         */
        void showCommonResult(CommonResponse bean, String memo);
        void showRepairList(RepairListBean bean);
        /**
         * Carries both a memo and an int type next to the transfer bean.
         */
        void showTransferResult(TransferRepairBean bean, String memo, int type);
        void showPopupInfo(PopupInfo info);
        /**
         * Both showEmpty and showError take a memo instead of a bean, so the view learns the state
         * and a text but no data.
         */
        void showEmpty(String memo);
        void showError(String memo);
        void showMessage(String message);
    }

    public static abstract class RepairListPresenter extends BasePresenter<RepairListView, RepairListModel> {
        /**
         * fetchRepairListByKeywordType adds an int type to the same keyword search.
         */
        public abstract void fetchRepairListByKeyword(HashMap<String, String> postParams, String keyword);
        public abstract void fetchRepairListByKeywordType(HashMap<String, String> postParams, String keyword, int type);
        /**
         * The loadMore flag separates this call from the keyword fetches; all of them go through
         * requestRepairList.
         */
        public abstract void fetchRepairListRefresh(HashMap<String, String> postParams, boolean loadMore);
        /**
         * Pairs with requestPopupInfo and showPopupInfo, which share the PopupInfo type from the
         * spinner view package.
         */
        public abstract void fetchPopupInfo(HashMap<String, String> postParams);
    }

    public interface RepairListModel extends BaseModel {
        Observable<RepairListBean> requestRepairList(HashMap postParams);
        /**
         * No abstract presenter method is named after the transfer or common requests, so
         * presenters reach them from other members.
         */
        Observable<TransferRepairBean> requestTransferRepair(HashMap postParams);
        Observable<CommonResponse> requestRepairCommon(HashMap postParams);
        Observable<PopupInfo> requestPopupInfo(HashMap postParams);
    }


}
