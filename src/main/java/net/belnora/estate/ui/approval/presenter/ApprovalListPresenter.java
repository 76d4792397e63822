/*
 * Fetches an approval list page and the approval select data through the contract's model, as two
 * independent requests. Each success is cast to its bean and handed to its own view callback. Each
 * failure goes to its own error callback and is shown as a short toast.
 */
package net.belnora.estate.ui.approval.presenter;

import java.util.Map;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.bean.ApprovalSelectBean;
import net.belnora.estate.ui.approval.contract.ApprovalListContract;

public class ApprovalListPresenter extends ApprovalListContract.Presenter {


    @Override
    public void loadList(Map<String, String> params, boolean showDialog) {
        // The caller's showDialog flag goes straight into the ErrorSubscriber constructor, so each
        // call decides this per request.
        rxManager.add(model.fetchApprovalList(params).subscribe(new ErrorSubscriber(context, showDialog) {
            @Override
            protected void onSuccess(Object object) {
                showList((ApprovalListBean) object);
            }


            protected void showList(ApprovalListBean bean) {
                view.showApprovalList(bean);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                // Passes an empty message to view.showError, after the base error handling.
                view.showError("");
            }

            @Override
            public void onError(String showMsg) {
                ToastUitl.showShort(showMsg);
            }
        }));
    }

    @Override
    public void loadSelect(Map<String, String> params) {
        // Uses the one-argument ErrorSubscriber constructor. Errors here reach showSelectError
        // rather than the list's showError.
        rxManager.add(model.fetchApprovalSelect(params).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object object) {
                showSelect((ApprovalSelectBean) object);
            }


            protected void showSelect(ApprovalSelectBean bean) {
                view.returnApprovalSelect(bean);
            }

            @Override
            public void showErrorView() {
                super.showErrorView();
                view.showSelectError();
            }

            @Override
            public void onError(String showMsg) {
                ToastUitl.showShort(showMsg);
            }
        }));
    }
}
