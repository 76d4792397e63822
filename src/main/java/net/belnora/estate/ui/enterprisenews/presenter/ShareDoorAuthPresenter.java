package net.belnora.estate.ui.enterprisenews.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ShareDoorAuthBean;
import net.belnora.estate.ui.enterprisenews.contract.EnterpriseNewsDetailContract;

public class ShareDoorAuthPresenter extends EnterpriseNewsDetailContract.Presenter {


    @Override
    public void loadShareDoorAuth(HashMap<String, String> map, boolean isShowDialog) {
        // The subscription is handed to rxManager and no reference is kept here. Success goes to
        // onShareDoorAuthSuccess, a failure message to onLoadFailed, and showErrorView is
        // forwarded unchanged.
        rxManager.add(model.getShareDoorAuth(map).subscribe(new ErrorSubscriber<ShareDoorAuthBean>(context, isShowDialog) {
            @Override
            protected void onSuccess(ShareDoorAuthBean bean) {
                view.onShareDoorAuthSuccess(bean);
            }

            @Override
            public void onError(String message) {
                view.onLoadFailed(message);
            }

            @Override
            public void showErrorView() {
                view.showErrorView();
            }
        }));
    }
}
