/*
 * Sends the CommitContract form. submit subscribes to model.postForm with an
 * ErrorSubscriber(context, true) and stores the subscription in RxSubscriptions. A successful
 * CommonResponse is forwarded to view.onSubmitResult, and errors are shown as a short toast.
 */
package net.belnora.estate.ui.mymodule.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.ui.mymodule.contract.CommitContract;

public class ListingSubmitPresenter extends CommitContract.Presenter {
    @Override
    public void submit(HashMap<String, String> params) {
        RxSubscriptions.add(model.postForm(params).subscribe(new ErrorSubscriber<CommonResponse>(context, true) {

            @Override
            protected void onSuccess(CommonResponse data) {
                handleResponse(data);
            }
            // This helper has no @Override; only onSuccess calls it, and it simply forwards the
            // response.
            protected void handleResponse(CommonResponse data) {
                view.onSubmitResult(data);
            }

            @Override
            public void onError(String errorMessage) {
                // The view has no error callback here; the toast is the only feedback on failure.
                ToastUitl.showShort(errorMessage);
            }
        }));
    }
}
