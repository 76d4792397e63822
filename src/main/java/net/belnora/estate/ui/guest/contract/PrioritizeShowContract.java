/*
 * Declares the view, model and presenter types for loading GuestManagerPrioritizeShowBean data
 * from a parameter map with a loading-view flag.
 */
package net.belnora.estate.ui.guest.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.GuestManagerPrioritizeShowBean;

import rx.Observable;

public class PrioritizeShowContract {

    public interface PrioritizeShowView extends BaseView {
        void showPrioritizeShow(GuestManagerPrioritizeShowBean bean);
        /**
         * An empty result has its own callback with no argument, separate from the data callback.
         */
        void onPrioritizeShowEmpty();
    }

    public interface PrioritizeShowModel extends BaseModel {
        Observable<GuestManagerPrioritizeShowBean> requestPrioritizeShow(HashMap map);
    }

    public static abstract class PrioritizeShowPresenter extends  BasePresenter<PrioritizeShowView, PrioritizeShowModel> {
        public abstract void loadPrioritizeShow(HashMap<String, String> map, boolean needLoadView);
    }

}
