/*
 * Defines the enterprise news detail contract. Its model fetches a ShareDoorAuthBean from string
 * options, and its view can show a refresh indicator, a toast and a share dialog built from that
 * bean.
 */
package net.belnora.estate.ui.enterprisenews.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.ShareDoorAuthBean;

import rx.Observable;

public class EnterpriseNewsDetailContract {
    public interface Model extends BaseModel {
        Observable<ShareDoorAuthBean> getShareDoorAuth(HashMap<String, String> options);
    }

    public interface EnterpriseNewsDetailView extends BaseView {
        void showRefreshing();

        void showToast(String msg);

        void showShareDialog(ShareDoorAuthBean data);
    }

    public static abstract class Presenter extends BasePresenter<EnterpriseNewsDetailView, Model> {
        /**
         * Like the model call, this takes string options, plus a pullToRefresh flag.
         */
        public abstract void loadShareDoorAuth(HashMap<String, String> options, boolean pullToRefresh);
    }
}
