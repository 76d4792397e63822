/*
 * Fetches approval statistics through the contract's model and gives the resulting StatGroupBean
 * to the view. Failures are shown as a short toast, and the error view path also calls
 * view.onLoadFailed.
 */
package net.belnora.estate.ui.approval.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.ui.approval.contract.ApprovalStatContract;

public class ApprovalStatPresenter extends ApprovalStatContract.Presenter {

    @Override
    public void loadStatGroup(HashMap params) {
        rxManager.add(model.fetchStatGroup(params).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object object) {
                // The model must emit the nested ApprovalListBean.StatGroupBean; any other type
                // fails this cast.
                showStatGroup((ApprovalListBean.StatGroupBean) object);
            }


            protected void showStatGroup(ApprovalListBean.StatGroupBean bean) {
                view.onStatLoaded(bean);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                view.onLoadFailed();
            }

            @Override
            public void onError(String showMsg) {
                ToastUitl.showShort(showMsg);
            }
        }));
    }
}
