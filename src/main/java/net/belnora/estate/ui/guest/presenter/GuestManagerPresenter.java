/*
 * Drives the two guest manager lists: loadGuestList delivers a GuestManagerBean to showGuestList,
 * and loadCommunityGuestList delivers a GuestManagerCommunityBean to showCommunityGuestList. Both
 * call the model and subscribe with an ErrorSubscriber, and they differ in how showErrorView
 * informs the view.
 */
package net.belnora.estate.ui.guest.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.bean.GuestManagerCommunityBean;
import net.belnora.estate.ui.guest.contract.GuestManagerContract;

/**
 * Each load registers its subscription with rxManager and passes isShow straight to
 * ErrorSubscriber. Messages from onError are shown as a short toast.
 */
public class GuestManagerPresenter extends GuestManagerContract.GuestManagerPresenter {
    @Override
    public void loadGuestList(HashMap<String, String> map, boolean isShow) {
        rxManager.add(model.requestGuestList(map).subscribe(new ErrorSubscriber<GuestManagerBean>(context, isShow) {
            @Override
            protected void onSuccess(GuestManagerBean bean) {
                view.showGuestList(bean);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                // The plain list signals the error through onGuestListError with an empty message.
                view.onGuestListError("");
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }

    @Override
    public void loadCommunityGuestList(HashMap<String, String> map, boolean isShow) {
        // The community request uses a separate model call and endpoint from loadGuestList.
        rxManager.add(model.requestCommunityGuestList(map).subscribe(new ErrorSubscriber<GuestManagerCommunityBean>(context, isShow) {
            @Override
            protected void onSuccess(GuestManagerCommunityBean bean) {
                view.showCommunityGuestList(bean);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                // For the community list, an error only ends the refresh; the view gets no error
                // callback here.
                view.onListRefreshFinished();
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }
}
