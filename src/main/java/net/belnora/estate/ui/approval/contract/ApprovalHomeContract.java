/*
 * Declares the View, Model and Presenter for the approval home screen. loadHome drives the model's
 * fetchApprovalHome Observable, and the view receives the resulting bean through showApprovalHome.
 */
package net.belnora.estate.ui.approval.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.ApprovalHomeBean;

import rx.Observable;

/**
 * Contract for the approval home screen: badge ids per group and the approval categories.
 */
public class ApprovalHomeContract {

    public interface View extends BaseView {
        void showApprovalHome(ApprovalHomeBean bean);

        /**
         * Kept apart from showApprovalHome, so the refresh state can be ended without a bean.
         */
        void hideRefresh();
    }

    public interface Model extends BaseModel {
        Observable<ApprovalHomeBean> fetchApprovalHome(HashMap param);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        public abstract void loadHome(HashMap<String, String> params);
    }
}
