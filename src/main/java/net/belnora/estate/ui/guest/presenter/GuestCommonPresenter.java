/*
 * Sends a guest action through the model and reports the result: on success the CommonResponse
 * goes to view.onGuestActionSuccess, and error messages appear as a short toast. The subscription
 * is added to rxManager, and isShow is handed to ErrorSubscriber.
 */
package net.belnora.estate.ui.guest.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.ui.guest.contract.GuestActionContract;

public class GuestCommonPresenter extends GuestActionContract.GuestActionPresenter {

    @Override
    public void submitGuestAction(HashMap<String, String> map, boolean isShow) {
        rxManager.add(model.requestGuestAction(map).subscribe(new ErrorSubscriber<CommonResponse>(context, isShow) {
            @Override
            protected void onSuccess(CommonResponse response) {
                view.onGuestActionSuccess(response);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }

}
