/*
 * Loads guest details through the model and routes the outcome to the view: a GuestDetailBean goes
 * to showGuestDetail. On failure the message is toasted, and through showErrorView the view is
 * told with onGuestDetailError.
 */
package net.belnora.estate.ui.guest.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.GuestDetailBean;
import net.belnora.estate.ui.guest.contract.GuestDetailContract;

public class GuestDetailPresenter extends GuestDetailContract.GuestDetailPresenter {

    @Override
    public void loadGuestDetail(HashMap<String, String> map) {
        // The subscriber is built with context only, and rxManager keeps the subscription.
        rxManager.add(model.requestGuestDetail(map).subscribe(new ErrorSubscriber<GuestDetailBean>(context) {
            @Override
            protected void onSuccess(GuestDetailBean bean) {
                view.showGuestDetail(bean);
            }

            @Override
            public void showErrorView() {
                // The base error view runs before the view is notified, and the view receives an
                // empty message.
                super.showErrorView();
                view.onGuestDetailError("");
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }
}
