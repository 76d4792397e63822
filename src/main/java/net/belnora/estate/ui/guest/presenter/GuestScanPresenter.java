/*
 * Loads guest QR code data and gives a GuestScanBean to view.returnCompanyGuestManagerQrcode. It
 * overrides both onError variants of ErrorSubscriber: the one with a code notifies the view
 * through returnCompanyGuestManagerQrcodeError, and the message-only one shows a short toast.
 */
package net.belnora.estate.ui.guest.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.GuestScanBean;
import net.belnora.estate.ui.guest.contract.GuestQrcodeContract;

public class GuestScanPresenter extends GuestQrcodeContract.GuestQrcodePresenter {

    @Override
    public void loadQrcode(HashMap<String, String> map, boolean isShow) {
        rxManager.add(model.requestQrcode(map).subscribe(new ErrorSubscriber<GuestScanBean>(context) {
            @Override
            protected void onSuccess(GuestScanBean bean) {
                view.returnCompanyGuestManagerQrcode(bean);
            }

            @Override
            public void onError(int code, String msg) {
                // The code and message are not passed on to the view.
                view.returnCompanyGuestManagerQrcodeError();
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }
}
