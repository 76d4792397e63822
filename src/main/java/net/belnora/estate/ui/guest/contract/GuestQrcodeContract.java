/*
 * Declares the view, model and presenter types for fetching a QR code result as GuestScanBean from
 * a parameter map, with a success callback that takes the bean and an error callback that takes
 * nothing.
 */
package net.belnora.estate.ui.guest.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.GuestScanBean;

import rx.Observable;

public class GuestQrcodeContract {



    public interface GuestQrcodeView extends BaseView {

        void returnCompanyGuestManagerQrcode(GuestScanBean bean);
        /**
         * The error callback carries no message, so the view cannot tell the cause of a failure.
         */
        void returnCompanyGuestManagerQrcodeError();
    }

    public interface GuestQrcodeModel extends BaseModel {

        Observable<GuestScanBean> requestQrcode(HashMap map);
    }

    public static abstract class GuestQrcodePresenter extends BasePresenter<GuestQrcodeView, GuestQrcodeModel> {

        public abstract void loadQrcode(HashMap<String, String> map, boolean needLoadView);
    }
}
