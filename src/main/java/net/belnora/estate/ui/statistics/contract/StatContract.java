/*
 * Groups the model, view and presenter types of the repair statistics screen. The presenter is
 * typed on the view and model declared here. It drives three separate loads, for repair
 * statistics, joined communities and task categories, and each load has its own model fetch and
 * view callback.
 */
package net.belnora.estate.ui.statistics.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.bean.RepairStatBean;
import net.belnora.estate.bean.TaskCategoryBean;

import rx.Observable;

public class StatContract {
    public interface StatModel extends BaseModel {
        Observable<RepairStatBean> fetchRepairStat(HashMap param);//请求维修统计

        Observable<JoinCommunityProjectBean> fetchJoinCommunityProject(HashMap param);//加入的小区

        Observable<TaskCategoryBean> fetchTaskCategory(HashMap param);//请求维修标签
    }

    public interface StatView extends BaseView {
        void showError(String msg);

        /**
         * Task categories have their own failure callback without a message, separate from
         * showError(String).
         */
        void showTaskCategoryError();

        void hideLoading();

        void showRepairStat(RepairStatBean repairListBean);

        void showJoinCommunityProject(JoinCommunityProjectBean joinCommunityProjectBean);

        void showTaskCategory(TaskCategoryBean taskCategoryBean);
    }

    public static abstract class StatPresenter extends BasePresenter<StatView, StatModel> {
        /**
         * Unlike the complaint and repair list contracts, this load takes no isLoadMore flag.
         */
        public abstract void loadRepairStat(HashMap<String, String> param);

        public abstract void loadJoinCommunityProject(HashMap<String, String> param);

        public abstract void loadTaskCategory(HashMap<String, String> param);
    }
}
