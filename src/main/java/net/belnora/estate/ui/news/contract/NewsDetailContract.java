/*
 * Defines the news-detail screen's model, view and presenter roles. The presenter's loadDetail
 * takes request parameters, the model's requestDetail returns the bean through an rx Observable,
 * and the view receives it in showDetail or gets text through showMessage. NewsDetailActivity
 * implements the view and passes a map holding only "id".
 */
package net.belnora.estate.ui.news.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.CommunityNewsDetailBean;

import rx.Observable;

public class NewsDetailContract {
    /**
     * 新闻详情Model
     */
    public interface NewsDetailModel extends BaseModel {
        /**
         * Returns an Observable rather than the bean, so the result arrives only when the caller
         * subscribes.
         */
        Observable<CommunityNewsDetailBean> requestDetail(HashMap map);
    }

    /**
     * 新闻详情View
     */
    public interface NewsDetailView extends BaseView {
        /**
         * The bean carries the HTML that the implementing activity renders.
         */
        void showDetail(CommunityNewsDetailBean detailBean);
        void showMessage(String msg);
    }

    /**
     * 新闻详情Presenter
     */
    public abstract static class NewsDetailPresenter extends BasePresenter<NewsDetailView, NewsDetailModel> {
        /**
         * Takes the raw parameter map, for example the "id" key set by NewsDetailActivity.
         */
        public abstract void loadDetail(HashMap<String, String> map);
    }
}
