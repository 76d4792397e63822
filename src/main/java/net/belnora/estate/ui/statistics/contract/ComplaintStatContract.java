/*
 * Groups the model, view and presenter interfaces of the complaint statistics screen. The
 * presenter is typed on the view and model declared here. It loads complaint statistics and joined
 * communities through the model and reports results or failures back through the view.
 */
package net.belnora.estate.ui.statistics.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.ComplaintStatBean;
import net.belnora.estate.bean.JoinCommunityProjectBean;

import rx.Observable;

public class ComplaintStatContract {
    public interface ComplaintStatModel extends BaseModel {
        Observable<ComplaintStatBean> fetchComplaintStat(HashMap param);//请求投诉统计

        Observable<JoinCommunityProjectBean> fetchJoinCommunityProject(HashMap param);//加入的小区
    }

    public interface ComplaintStatView extends BaseView {
        /**
         * This is a failure callback that carries no message, kept apart from the general
         * showError(String).
         */
        void showComplaintStatError();

        void showError(String msg);


        void showComplaintStat(ComplaintStatBean complaintListBean);

        void showJoinCommunityProject(JoinCommunityProjectBean joinCommunityProjectBean);
    }

    public static abstract class ComplaintStatPresenter extends BasePresenter<ComplaintStatView, ComplaintStatModel> {
        public abstract void loadComplaintStat(HashMap<String, String> param, boolean isLoadMore);

        public abstract void loadJoinCommunityProject(HashMap<String, String> param);
    }
}
