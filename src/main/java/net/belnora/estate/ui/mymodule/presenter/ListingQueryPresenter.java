/*
 * Sends the ProfileUploadContract form. submit subscribes to model.postForm with an
 * ErrorSubscriber(context, true) and adds the subscription to RxSubscriptions. Success goes to
 * view.onSubmitResult and failure to a short toast.
 */
package net.belnora.estate.ui.mymodule.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.ui.mymodule.contract.ProfileUploadContract;

public class ListingQueryPresenter extends ProfileUploadContract.Presenter {
    @Override
    public void submit(HashMap<String, String> params) {
        // The Subscription is kept in RxSubscriptions with the presenter's others rather than
        // dropped.
        RxSubscriptions.add(model.postForm(params).subscribe(new ErrorSubscriber<CommonResponse>(context, true) {

            @Override
            protected void onSuccess(CommonResponse data) {
                handleResponse(data);
            }
            protected void handleResponse(CommonResponse data) {
                view.onSubmitResult(data);
            }

            @Override
            public void onError(String errorMessage) {
                // On error only the toast appears; onSubmitResult is not called.
                ToastUitl.showShort(errorMessage);
            }
        }));
    }
}
