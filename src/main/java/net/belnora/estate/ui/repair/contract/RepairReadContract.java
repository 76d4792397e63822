/*
 * Declares the view, model and presenter for repair read data. fetchRepairRead, requestRepairRead
 * and showRepairRead form one chain that carries a RepairReadBean.
 */
package net.belnora.estate.ui.repair.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.RepairReadBean;

import rx.Observable;

public class RepairReadContract {

    public interface RepairReadView extends BaseView {
        void showRepairRead(RepairReadBean bean);
    }

    public interface RepairReadModel extends BaseModel {
        /**
         * The raw HashMap parameter accepts the presenter's HashMap<String, String> as it is.
         */
        Observable<RepairReadBean> requestRepairRead(HashMap postParams);
    }

    public static abstract class RepairReadPresenter extends BasePresenter<RepairReadView, RepairReadModel> {
        public abstract void fetchRepairRead(HashMap<String, String> postParams);
    }

}
