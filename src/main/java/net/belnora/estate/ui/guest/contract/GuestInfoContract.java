/*
 * Declares the view, model and presenter types for loading guest information from a parameter map,
 * returned as a GuestManagerBean, with separate success and error callbacks on the view.
 */
package net.belnora.estate.ui.guest.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.GuestManagerBean;

import rx.Observable;

public class GuestInfoContract {


    public interface GuestInfoView extends BaseView {

        /**
         * Uses the same GuestManagerBean type as the guest list contract, so both screens read the
         * same fields.
         */
        void showGuestInfo(GuestManagerBean bean);
        void onGuestInfoError(String msg);
    }

    public interface GuestInfoModel extends BaseModel {

        Observable<GuestManagerBean> requestGuestInfo(HashMap map);
    }

    public static abstract class GuestInfoPresenter extends BasePresenter<GuestInfoView, GuestInfoModel> {

        public abstract void loadGuestInfo(HashMap<String, String> map, boolean needLoadView);
    }
}
