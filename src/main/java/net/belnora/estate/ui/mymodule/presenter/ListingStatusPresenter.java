/*
 * Runs the two TwoStepContract requests, submitFirst through model.postFirst and submitSecond
 * through model.postSecond. Each uses an ErrorSubscriber(context, true) whose subscription goes
 * into RxSubscriptions. Results go to onFirstResult and onSecondResult. On failure both methods
 * show a toast and also pass the same message to the view.
 */
package net.belnora.estate.ui.mymodule.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.ui.mymodule.contract.TwoStepContract;

public class ListingStatusPresenter extends TwoStepContract.Presenter {
    @Override
    public void submitFirst(HashMap<String, String> params) {
        RxSubscriptions.add(model.postFirst(params).subscribe(new ErrorSubscriber<CommonResponse>(context, true) {

            @Override
            protected void onSuccess(CommonResponse data) {
                handleResponse(data);
            }
            protected void handleResponse(CommonResponse data) {
                view.onFirstResult(data);
            }

            @Override
            public void onError(String errorMessage) {
                // The toast comes before the view callback, so the user sees the message even if
                // the view ignores it.
                ToastUitl.showShort(errorMessage);
                view.onFirstMessage(errorMessage);

            }
        }));
    }

    @Override
    public void submitSecond(HashMap<String, String> params) {
        // The two methods are independent; a failure in submitFirst does not prevent a later
        // submitSecond call.
        RxSubscriptions.add(model.postSecond(params).subscribe(new ErrorSubscriber<CommonResponse>(context, true) {

            @Override
            protected void onSuccess(CommonResponse data) {
                handleResponse(data);
            }
            protected void handleResponse(CommonResponse data) {
                view.onSecondResult(data);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUitl.showShort(errorMessage);
                view.onSecondMessage(errorMessage);
            }
        }));
    }
}
