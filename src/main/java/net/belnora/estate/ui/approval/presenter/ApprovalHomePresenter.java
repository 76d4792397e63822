/*
 * Fetches the approval home data through the contract's model and passes the ApprovalHomeBean to
 * the view. Failures are shown as a short toast, and the error view path also calls
 * view.hideRefresh.
 */
package net.belnora.estate.ui.approval.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ApprovalHomeBean;
import net.belnora.estate.ui.approval.contract.ApprovalHomeContract;

public class ApprovalHomePresenter extends ApprovalHomeContract.Presenter {


    @Override
    public void loadHome(HashMap<String, String> params) {
        // Uses the one-argument ErrorSubscriber constructor, unlike the detail screen, which
        // passes true as well.
        rxManager.add(model.fetchApprovalHome(params).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object object) {
                showHome((ApprovalHomeBean) object);
            }

            protected void showHome(ApprovalHomeBean bean) {
                view.showApprovalHome(bean);
            }

            @Override
            public void showErrorView() {
                // The base error handling runs before hideRefresh, so the view's refresh state is
                // reset on failure as well as on success.
                super.showErrorView();
                view.hideRefresh();
            }

            @Override
            public void onError(String showMsg) {
                ToastUitl.showShort(showMsg);
            }
        }));
    }


}
