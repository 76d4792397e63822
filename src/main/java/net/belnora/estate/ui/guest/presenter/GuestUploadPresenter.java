/*
 * Runs the two upload steps for a guest pass: uploadImages sends the files and gives the
 * UploadBean to view.onImagesUploaded, and submitForm sends the map and gives the CommonResponse
 * to view.onFormSubmitted. The presenter does not chain the two steps; each is subscribed
 * independently and tracked by rxManager, so whoever calls them decides their order.
 */
package net.belnora.estate.ui.guest.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.guest.contract.GuestUploadContract;

public class GuestUploadPresenter extends GuestUploadContract.GuestUploadPresenter {

    @Override
    public void uploadImages(List<File> radom) {
        // Both requests build ErrorSubscriber with true and false instead of an isShow flag, and
        // their errors show a short toast.
        rxManager.add(model.requestImageUpload(radom).subscribe(new ErrorSubscriber<UploadBean>(context, true, false) {
            @Override
            protected void onSuccess(UploadBean bean) {
                view.onImagesUploaded(bean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }

    @Override
    public void submitForm(HashMap<String, String> map) {
        rxManager.add(model.requestSubmitForm(map).subscribe(new ErrorSubscriber<CommonResponse>(context, true, false) {
            @Override
            protected void onSuccess(CommonResponse response) {
                view.onFormSubmitted(response);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }
}
