/*
 * Declares the roles for the paged approval list screen. The presenter issues two independent
 * requests through the model, one for list pages and one for filter options, and each returns an
 * RxJava Observable.
 */
package net.belnora.estate.ui.approval.contract;

import java.util.Map;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.bean.ApprovalSelectBean;

import rx.Observable;

/**
 * Contract for the paged approval lists (waiting, approved, launched, copied, one template's
 * records) and their filter options.
 */
public class ApprovalListContract {

    public interface View extends BaseView {
        void showApprovalList(ApprovalListBean bean);

        void showError(String msg);

        void returnApprovalSelect(ApprovalSelectBean bean);

        void showSelectError();
    }

    public interface Model extends BaseModel {
        Observable<ApprovalListBean> fetchApprovalList(Map param);

        Observable<ApprovalSelectBean> fetchApprovalSelect(Map param);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        /**
         * Besides params, showDialog is the only per-call option. Each request has its own pair of
         * view callbacks: showApprovalList/showError for the list and
         * returnApprovalSelect/showSelectError for the select options.
         */
        public abstract void loadList(Map<String, String> params, boolean showDialog);

        public abstract void loadSelect(Map<String, String> params);
    }
}
