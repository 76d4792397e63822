/*
 * Groups the model, view and presenter types of the repair list screen. Its presenter loads one
 * list through the model and reports either the list or an error message to the view.
 */
package net.belnora.estate.ui.statistics.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.RepairListBean;

import rx.Observable;

public class RepairListContract {

    public interface RepairListModel extends BaseModel {
        Observable<RepairListBean> fetchRepairList(HashMap param);//请求维修列表
    }

    public interface RepairListView extends BaseView {
        void showError(String msg);

        void showRepairList(RepairListBean repairListBean);
    }

    public static abstract class RepairListPresenter extends BasePresenter<RepairListView, RepairListModel> {
        public abstract void loadRepairList(HashMap<String, String> param, boolean isLoadMore);
    }
}
