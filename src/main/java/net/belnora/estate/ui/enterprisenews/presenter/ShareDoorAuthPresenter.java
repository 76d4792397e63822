package net.belnora.estate.ui.enterprisenews.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ShareDoorAuthBean;
import net.belnora.estate.ui.enterprisenews.contract.EnterpriseNewsDetailContract;

public class ShareDoorAuthPresenter extends EnterpriseNewsDetailContract.Presenter {


    @Override
    public void loadShareDoorAuth(HashMap<String, String> map, boolean isShowDialog) {
        // The subscription is handed to rxManager and no reference is kept here. Success goes to
        // showShareDialog, a failure message to showToast, and showErrorView goes to
        // showRefreshing.
        rxManager.add(model.getShareDoorAuth(map).subscribe(new ErrorSubscriber<ShareDoorAuthBean>(context, isShowDialog) {
            @Override
            protected void onSuccess(ShareDoorAuthBean bean) {
                view.showShareDialog(bean);
            }

            @Override
            public void onError(String message) {
                view.showToast(message);
            }

            @Override
            public void showErrorView() {
                view.showRefreshing();
            }
        }));
    }
}
