package net.belnora.estate.ui.news.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.NewsApplyBean;

import rx.Observable;

/**
 * Groups the model, view and presenter types for the news apply screen, so NewsApplyActivity and
 * its presenter share one contract.
 */
public class NewsApplyContract {
    /**
     * 新闻申请Model
     */
    public interface NewsApplyModel extends BaseModel {
        /**
         * Takes the raw request parameters; the result comes back through the returned Observable, not as
         * a direct value.
         */
        Observable<NewsApplyBean> requestApply(HashMap map);
    }

    /**
     * 新闻申请View
     */
    public interface NewsApplyView extends BaseView {
        void showApply(NewsApplyBean applyBean);
    }

    /**
     * 新闻申请Presenter
     */
    public abstract static class NewsApplyPresenter extends BasePresenter<NewsApplyView, NewsApplyModel> {
        public abstract void loadApply(HashMap<String, String> map);
    }
}
