/*
 * Loads prioritize-show data and passes a GuestManagerPrioritizeShowBean to
 * view.showPrioritizeShow. When ErrorSubscriber goes to its error view, the base handling runs
 * first and then view.onPrioritizeShowEmpty, so the view treats that case as empty. Error messages
 * are shown as short toasts.
 */
package net.belnora.estate.ui.guest.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.GuestManagerPrioritizeShowBean;
import net.belnora.estate.ui.guest.contract.PrioritizeShowContract;

public class GuestPrioritizeShowPresenter extends PrioritizeShowContract.PrioritizeShowPresenter {

    @Override
    public void loadPrioritizeShow(HashMap<String, String> map, boolean isShow) {
        // The subscription is tracked by rxManager, and isShow is passed through.
        rxManager.add(model.requestPrioritizeShow(map).subscribe(new ErrorSubscriber<GuestManagerPrioritizeShowBean>(context, isShow) {
            @Override
            protected void onSuccess(GuestManagerPrioritizeShowBean bean) {
                view.showPrioritizeShow(bean);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                view.onPrioritizeShowEmpty();
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }
}
