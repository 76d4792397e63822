/*
 * Drives the three TripleSubmitContract requests. Each submit method subscribes to one model call,
 * adds the subscription to RxSubscriptions and reports success through its own view callback. The
 * mapping is crossed: submitFirst uses postSecond, submitSecond uses postFirst, and submitThird
 * uses postThird. Errors from submitSecond and submitThird are shown as toasts, while errors from
 * submitFirst go to view.onFirstMessage.
 */
package net.belnora.estate.ui.mymodule.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.ui.mymodule.contract.TripleSubmitContract;

public class ListingPresenter extends TripleSubmitContract.Presenter {
    /**
     * Success here goes to view.onSecondResult, although the request sent is postFirst.
     */
    @Override
    public void submitSecond(HashMap<String, String> params) {
        RxSubscriptions.add(model.postFirst(params).subscribe(new ErrorSubscriber<CommonResponse>(context, true) {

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
            }
        }));
    }

    /**
     * submitThird is the one method whose model call name matches its own.
     */
    @Override
    public void submitThird(HashMap<String, String> params) {
        RxSubscriptions.add(model.postThird(params).subscribe(new ErrorSubscriber<CommonResponse>(context, true) {

            @Override
            protected void onSuccess(CommonResponse data) {
                handleResponse(data);
            }
            protected void handleResponse(CommonResponse data) {
                view.onThirdResult(data);
            }
            @Override
            public void onError(String errorMessage) {
                ToastUitl.showShort(errorMessage);
            }
        }));
    }

    @Override
    public void submitFirst(HashMap<String, String> params) {
        // This subscriber is built with context alone, unlike the (context, true) form the other
        // two methods use.
        RxSubscriptions.add(model.postSecond(params).subscribe(new ErrorSubscriber<CommonResponse>(context) {

            @Override
            protected void onSuccess(CommonResponse data) {
                handleResponse(data);
            }
            protected void handleResponse(CommonResponse data) {
                view.onFirstResult(data);
            }
            @Override
            public void onError(String errorMessage) {
                // No toast is shown here; the view chooses how to display the message.
                view .onFirstMessage(errorMessage);
            }
        }));
    }
}
