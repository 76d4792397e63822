/*
 * Runs the two SyncContract requests, submitFirst through model.postFirst and submitSecond through
 * model.postSecond. Each adds its subscription to RxSubscriptions. Success goes to onFirstResult
 * or onSecondResult and failure to onFirstMessage or onSecondMessage, so every outcome reaches the
 * view and no toast is shown.
 */
package net.belnora.estate.ui.mymodule.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.ui.mymodule.contract.SyncContract;

public class ListingRecordPresenter extends SyncContract.Presenter {
    @Override
    public void submitFirst(HashMap<String, String> params) {
        // Nothing here makes submitSecond wait for submitFirst; any order between the two steps is
        // up to the caller.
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
               // Error text is given to the view, with no toast, so the view alone decides how to
               // show it.
               view.onFirstMessage(errorMessage);
            }
        }));
    }

    @Override
    public void submitSecond(HashMap<String, String> params) {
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
                view.onSecondMessage(errorMessage);
            }
        }));
    }
}
