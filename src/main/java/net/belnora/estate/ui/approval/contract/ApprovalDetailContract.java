/*
 * Declares the three roles for one approval's detail screen. The View receives the loaded detail,
 * a data-error signal and the submit response. The Model returns RxJava Observables for fetching
 * and submitting. The Presenter is tied to both through BasePresenter.
 */
package net.belnora.estate.ui.approval.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.ApprovalDetailBean;

import rx.Observable;

/**
 * Contract for one approval's detail: loading it and submitting an operation on it (agree,
 * refuse, withdraw...).
 */
public class ApprovalDetailContract {

    public interface View extends BaseView {
        void showDetail(ApprovalDetailBean bean);

        void onDataError();

        void onSubmitResult(CommonResponse response);
    }

    public interface Model extends BaseModel {
        /**
         * The Model takes a raw HashMap while the Presenter methods take HashMap<String, String>,
         * so an implementation receives the same map untyped.
         */
        Observable<ApprovalDetailBean> fetchApprovalDetail(HashMap param);

        Observable<CommonResponse> submitApproval(HashMap param);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        public abstract void loadDetail(HashMap<String, String> params);

        public abstract void submitApproval(HashMap<String, String> params);
    }
}
