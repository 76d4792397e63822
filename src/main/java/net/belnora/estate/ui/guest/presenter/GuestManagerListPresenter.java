/*
 * Requests the guest manager list and hands a GuestManagerBean to view.showGuestInfo. Error
 * messages are toasted, and showErrorView runs the base handling before calling
 * view.onGuestInfoError with an empty string.
 */
package net.belnora.estate.ui.guest.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.ui.guest.contract.GuestInfoContract;

public class GuestManagerListPresenter extends GuestInfoContract.GuestInfoPresenter {
    @Override
    public void loadGuestInfo(HashMap<String, String> map, boolean isShow) {
        // isShow goes to ErrorSubscriber unchanged, and rxManager holds the subscription.
        rxManager.add(model.requestGuestInfo(map).subscribe(new ErrorSubscriber<GuestManagerBean>(context, isShow) {
            @Override
            protected void onSuccess(GuestManagerBean bean) {
                view.showGuestInfo(bean);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                view.onGuestInfoError("");
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }
}
