/*
 * Sends the join application: submitApply subscribes to the model's requestApply observable,
 * registers the subscription with the inherited rxManager, and passes a successful CommonResponse
 * to the view. Failures are shown only as a short toast, so the view gets no error callback.
 */
package net.belnora.estate.ui.JoinCommunity.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.ui.JoinCommunity.contract.JoinApplyContract;

public class JoinApplyPresenterImpl extends JoinApplyContract.JoinApplyPresenter {
    @Override
    public void submitApply(HashMap<String, String> params, boolean isShowLoading) {
        rxManager.add(model.requestApply(params).subscribe(new ErrorSubscriber(context, isShowLoading) {
            @Override
            protected void onSuccess(Object data) {
                // The subscriber delivers an untyped Object, so it is cast to the type
                // requestApply emits.
                onResult((CommonResponse) data);
            }

            protected void onResult(CommonResponse response) {
                view.showApplyResult(response);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }
}
