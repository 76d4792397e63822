/*
 * Declares the view, model and presenter types for a single guest action: the presenter takes a
 * string parameter map and a loading-view flag, the model returns an Observable of CommonResponse,
 * and the view receives that response on success.
 */
package net.belnora.estate.ui.guest.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.baselibrary.basebean.CommonResponse;

import rx.Observable;

public class GuestActionContract {

    public interface GuestActionView extends BaseView {
        void onGuestActionSuccess(CommonResponse bean);
    }

    public interface GuestActionModel extends BaseModel {
        /**
         * The model takes a raw HashMap, so it accepts the typed map the presenter is given.
         */
        Observable<CommonResponse> requestGuestAction(HashMap map);
    }

    public static abstract class GuestActionPresenter extends BasePresenter<GuestActionView, GuestActionModel> {
        public abstract void submitGuestAction(HashMap<String, String> map, boolean loadView);
    }
}
