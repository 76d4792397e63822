/*
 * Defines the enterprise news contract. The presenter loads news from request options and a
 * pullToRefresh flag, the model returns an Observable of EnterpriseNewListBean, and the view gets
 * loading, error and result callbacks.
 */
package net.belnora.estate.ui.enterprisenews.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.EnterpriseNewListBean;

import rx.Observable;

public class EnterpriseNewsContract {
    public interface EnterpriseNewsModel extends BaseModel {
        /**
         * The model takes a raw HashMap, while the presenter's load method takes HashMap<String,
         * String>.
         */
        Observable<EnterpriseNewListBean> getEnterpriseNews(HashMap options);
    }

    public interface EnterpriseNewsView extends BaseView {
        void showInitialLoading();

        void showError(String msg);

        void showEnterpriseNews(EnterpriseNewListBean data);
    }

    public static abstract class EnterpriseNewsPresenter extends BasePresenter<EnterpriseNewsView, EnterpriseNewsModel> {
        public abstract void loadEnterpriseNews(HashMap<String, String> options, boolean pullToRefresh);
    }
}
