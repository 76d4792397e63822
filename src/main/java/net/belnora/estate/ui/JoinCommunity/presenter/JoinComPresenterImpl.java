/*
 * Loads a JoinComBean for the view: loadJoinCom subscribes to fetchJoinCom, keeps the subscription
 * in the inherited rxManager, and routes the bean to showJoinCom or the failure message to
 * showError.
 */
package net.belnora.estate.ui.JoinCommunity.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.JoinComBean;
import net.belnora.estate.ui.JoinCommunity.contract.JoinComContract;

public class JoinComPresenterImpl extends JoinComContract.JoinComPresenter {
    @Override
    public void loadJoinCom(HashMap<String, String> params, boolean isShowLoading) {
        rxManager.add(model.fetchJoinCom(params).subscribe(new ErrorSubscriber(context,isShowLoading) {
            @Override
            protected void onSuccess(Object data) {
                onResult((JoinComBean) data);
            }

            protected void onResult(JoinComBean data) {
                view.showJoinCom(data);
            }

            @Override
            public void onError(String msg) {
                // Unlike the apply presenter, errors go to the view rather than a toast, so the
                // view decides how to present them.
                view.showError(msg);
            }
        }));
    }
}
