/*
 * Declares the view, model and presenter types for loading today's guests as
 * GuestManagerToDayListBean from a parameter map with a loading-view flag.
 */
package net.belnora.estate.ui.guest.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.GuestManagerToDayListBean;

import rx.Observable;

public class TodayGuestContract {


    public interface TodayGuestView extends BaseView {

        void showTodayGuests(GuestManagerToDayListBean bean);
        /**
         * An empty result has its own no-argument callback instead of a bean with no rows.
         */
        void onTodayGuestsEmpty();
    }

    public interface TodayGuestModel extends BaseModel {

        Observable<GuestManagerToDayListBean> requestTodayGuests(HashMap map);
    }

    public  static abstract class TodayGuestPresenter extends BasePresenter<TodayGuestView, TodayGuestModel> {

        public abstract void loadTodayGuests(HashMap<String, String> map, boolean needLoadView);
    }
}
