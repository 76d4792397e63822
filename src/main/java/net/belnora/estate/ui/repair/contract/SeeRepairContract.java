/*
 * Declares the contract for viewing repairs. fetchSeeRepair goes through requestSeeRepair to
 * showSeeRepair with a SeeRepairBean, and the view also has a separate empty state.
 */
package net.belnora.estate.ui.repair.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.SeeRepairBean;

import rx.Observable;

public class SeeRepairContract {

    public interface SeeRepairView extends BaseView {
        void showSeeRepair(SeeRepairBean bean);

        /**
         * Takes no argument and has no matching presenter or model member, so deciding which
         * response counts as empty falls to the presenter.
         */
        void showEmptyState();
    }

    public interface SeeRepairModel extends BaseModel {
        Observable<SeeRepairBean> requestSeeRepair(HashMap postParams);
    }

    public static abstract class SeeRepairPresenter extends BasePresenter<SeeRepairView, SeeRepairModel> {
        public abstract void fetchSeeRepair(HashMap<String, String> postParams);
    }

}
