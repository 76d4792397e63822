/*
 * Declares the view, model and presenter roles for the suggestion list screen. The model fetches
 * the list and popup info as Rx Observables from parameter maps, and the view receives the list, a
 * popup, messages and failures.
 */
package net.belnora.estate.ui.suggest.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.SuggestListBean;
import net.belnora.estate.view.spinner.PopupInfo;

import rx.Observable;

public class SuggestListContract {

    public interface SuggestListView extends BaseView {
        void showSuggestList(SuggestListBean bean);
        void showMessage(String msg);
        void showPopup(PopupInfo popupInfo);

        void showFailure(String msg);
    }

    public interface SuggestListModel extends BaseModel {

        Observable<SuggestListBean> fetchSuggestList(HashMap params);
        Observable<PopupInfo> fetchPopupInfo(HashMap params);
    }

    public static abstract class SuggestListPresenter extends BasePresenter<SuggestListView, SuggestListModel> {

        public abstract void loadSuggests(HashMap<String, String> params);
        /**
         * Same map-based request as loadSuggests, plus an isRefresh flag chosen by the caller.
         */
        public abstract void loadSuggestsWithRefresh(HashMap<String, String> params,boolean isRefresh);
    }
}
