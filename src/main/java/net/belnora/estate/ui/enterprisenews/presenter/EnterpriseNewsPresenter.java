package net.belnora.estate.ui.enterprisenews.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.EnterpriseNewListBean;
import net.belnora.estate.ui.enterprisenews.contract.EnterpriseNewsContract;

public class EnterpriseNewsPresenter extends EnterpriseNewsContract.EnterpriseNewsPresenter {
    @Override
    public void loadEnterpriseNews(HashMap<String, String> map, boolean isShowDialog) {
        // The subscription is handed to rxManager and no reference is kept here. Success goes to
        // showEnterpriseNews, a failure message to showError, and showErrorView goes to
        // showInitialLoading.
        rxManager.add(model.getEnterpriseNews(map).subscribe(new ErrorSubscriber<EnterpriseNewListBean>(context, isShowDialog) {
            @Override
            protected void onSuccess(EnterpriseNewListBean bean) {
                view.showEnterpriseNews(bean);
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void showErrorView() {
                view.showInitialLoading();
            }
        }));
    }
}
