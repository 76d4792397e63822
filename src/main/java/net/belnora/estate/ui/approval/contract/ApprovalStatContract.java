/*
 * Declares the View, Model and Presenter for one grouped-count request. The model returns an
 * Observable of ApprovalListBean.StatGroupBean, a nested type of the list bean. The view receives
 * it in onStatLoaded, with onLoadFailed as the failure path.
 */
package net.belnora.estate.ui.approval.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.ApprovalListBean;

import rx.Observable;

/**
 * Contract for the grouped approval counts shown as red points on the approval tabs.
 */
public class ApprovalStatContract {

    public interface View extends BaseView {
        void onStatLoaded(ApprovalListBean.StatGroupBean statGroupBean);

        void onLoadFailed();
    }

    public interface Model extends BaseModel {
        Observable<ApprovalListBean.StatGroupBean> fetchStatGroup(HashMap param);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        /**
         * Takes a raw HashMap, unlike the typed parameter maps of the other approval presenters.
         */
        public abstract void loadStatGroup(HashMap params);
    }
}
