/*
 * Fetches today's guests and sends the GuestManagerToDayListBean to view.showTodayGuests. On the
 * error-view path the base showErrorView runs first, then view.onTodayGuestsEmpty; message errors
 * become short toasts. The subscription goes into rxManager, with isShow passed to
 * ErrorSubscriber.
 */
package net.belnora.estate.ui.guest.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.GuestManagerToDayListBean;
import net.belnora.estate.ui.guest.contract.TodayGuestContract;

public class GuestTodayListPresenter extends TodayGuestContract.TodayGuestPresenter {
    @Override
    public void loadTodayGuests(HashMap<String, String> map, boolean isShow) {
        rxManager.add(model.requestTodayGuests(map).subscribe(new ErrorSubscriber<GuestManagerToDayListBean>(context, isShow) {
            @Override
            protected void onSuccess(GuestManagerToDayListBean bean) {
                view.showTodayGuests(bean);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                // The error is shown to the user as an empty-list state.
                view.onTodayGuestsEmpty();
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }
}
