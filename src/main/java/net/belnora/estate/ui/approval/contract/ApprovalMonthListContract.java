/*
 * Declares the View, Model and Presenter for a month-grouped record list. loadMonthList sends its
 * parameters to the model's fetchMonthList Observable, and the resulting bean goes to
 * showMonthList.
 */
package net.belnora.estate.ui.approval.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.ApprovalMonthListBean;

import rx.Observable;

/**
 * Contract for one template's approval records, grouped into this month and earlier.
 */
public class ApprovalMonthListContract {

    public interface View extends BaseView {
        void showMonthList(ApprovalMonthListBean bean);

        /**
         * Gives the presenter a way back into the view that carries no bean.
         */
        void reload();
    }

    public interface Model extends BaseModel {
        Observable<ApprovalMonthListBean> fetchMonthList(HashMap param);
    }

    public abstract static class Presenter extends BasePresenter<View, Model> {
        public abstract void loadMonthList(HashMap<String, String> params);
    }
}
