/*
 * Presenter for the suggestion list screen. It loads popup data and the suggestion list itself
 * through the inherited model, adds each subscription to rxManager and passes results to the
 * inherited view.
 */
package net.belnora.estate.ui.suggest.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.SuggestListBean;
import net.belnora.estate.ui.suggest.contract.SuggestListContract;
import net.belnora.estate.view.spinner.PopupInfo;

public class SuggestListPresenter extends SuggestListContract.SuggestListPresenter {

    @Override
    public void loadSuggests(HashMap<String, String> params) {
        // Fetches PopupInfo for showPopup with ErrorSubscriber's flag set to true. onError stays
        // empty, so no toast is shown.
        rxManager.add(model.fetchPopupInfo(params).subscribe(new ErrorSubscriber<PopupInfo>(context, true) {
            @Override
            protected void onSuccess(PopupInfo popupInfo) {
                view.showPopup(popupInfo);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void showErrorView() {
                // After the base error view runs, showMessage is called with an empty string.
                super.showErrorView();
                view.showMessage("");
            }
        }));
    }

    @Override
    public void loadSuggestsWithRefresh(HashMap<String, String> params, final boolean isShowDialog) {
        // isShowDialog is forwarded to ErrorSubscriber. Failures reach the view through
        // showFailure rather than a toast.
        rxManager.add(model.fetchSuggestList(params).subscribe(new ErrorSubscriber<SuggestListBean>(context, isShowDialog) {
            @Override
            protected void onSuccess(SuggestListBean suggestListBean) {
                view.showSuggestList(suggestListBean);
            }

            @Override
            public void onError(String msg) {
                view.showFailure(msg);
            }
        }));
    }
}
