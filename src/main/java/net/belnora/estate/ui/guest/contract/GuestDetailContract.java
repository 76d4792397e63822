/*
 * Declares the view, model and presenter types for loading one guest's details: the presenter
 * takes a parameter map, the model returns an Observable of GuestDetailBean, and the view gets
 * either the bean or an error message.
 */
package net.belnora.estate.ui.guest.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.GuestDetailBean;

import rx.Observable;

public class GuestDetailContract {

    public interface GuestDetailView extends BaseView {

        void showGuestDetail(GuestDetailBean bean);
        void onGuestDetailError(String msg);
    }

    public interface GuestDetailModel extends BaseModel {

        Observable<GuestDetailBean> requestGuestDetail(HashMap map);
    }

    public static abstract class GuestDetailPresenter extends BasePresenter<GuestDetailView, GuestDetailModel> {

        /**
         * Has no loading-view flag, unlike the list-loading presenters.
         */
        public abstract void loadGuestDetail(HashMap<String, String> map);
    }
}
