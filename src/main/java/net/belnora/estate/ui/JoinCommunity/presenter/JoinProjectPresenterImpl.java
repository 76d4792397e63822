/*
 * Loads a JoinCommunityProjectBean: loadProject subscribes to fetchProject, registers the
 * subscription with the inherited rxManager and passes the bean to showProject. Failure is
 * reported two ways: the message from onError goes to a toast, while the error-view path lets the
 * view react through showError.
 */
package net.belnora.estate.ui.JoinCommunity.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.ui.JoinCommunity.contract.JoinProjectContract;

public class JoinProjectPresenterImpl extends JoinProjectContract.JoinProjectPresenter {
    @Override
    public void loadProject(HashMap<String, String> params, boolean isShowLoading) {
        rxManager.add(model.fetchProject(params).subscribe(new ErrorSubscriber(context, isShowLoading) {
            @Override
            protected void onSuccess(Object data) {
                onResult((JoinCommunityProjectBean) data);
            }

            protected void onResult(JoinCommunityProjectBean data) {
                view.showProject(data);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                // Runs after the superclass's error-view handling, so the view's showError is tied
                // to the error view rather than to the toasted message.
                view.showError("");
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));
    }
}
