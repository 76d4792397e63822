/*
 * Declares the view, model and presenter types behind the guest list screens, covering two
 * requests: the general guest list as GuestManagerBean and a community guest list as
 * GuestManagerCommunityBean, each started with a parameter map and a loading-view flag.
 */
package net.belnora.estate.ui.guest.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.bean.GuestManagerCommunityBean;

import rx.Observable;

public class GuestManagerContract {



    /**
     * AllGuestFilterActivity implements this view: it handles showGuestList, onListRefreshFinished
     * and onGuestListError, and leaves showCommunityGuestList empty.
     */
    public interface GuestManagerView extends BaseView {

        void showGuestList(GuestManagerBean bean);
        void showCommunityGuestList(GuestManagerCommunityBean bean);
        void onListRefreshFinished();
        void onGuestListError(String msg);
    }

    public interface GuestManagerModel extends BaseModel {

        Observable<GuestManagerBean> requestGuestList(HashMap map);
        Observable<GuestManagerCommunityBean> requestCommunityGuestList(HashMap map);

    }

    public static abstract class GuestManagerPresenter extends BasePresenter<GuestManagerView, GuestManagerModel> {

        /**
         * That activity passes true for its first load and for retries, and false for
         * pull-to-refresh, load more and event reloads.
         */
        public abstract void loadGuestList(HashMap<String, String> map, boolean needLoadView);
        public abstract void loadCommunityGuestList(HashMap<String, String> map, boolean needLoadView);
    }

}
