/*
 * Fetches a month's approval list through the contract's model and hands the ApprovalMonthListBean
 * to the view. Failures are shown as a short toast, and the error view path asks the view to
 * reload.
 */
package net.belnora.estate.ui.approval.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ApprovalMonthListBean;
import net.belnora.estate.ui.approval.contract.ApprovalMonthListContract;

public class ApprovalMonthListPresenter extends ApprovalMonthListContract.Presenter {

    @Override
    public void loadMonthList(HashMap<String, String> params) {
        rxManager.add(model.fetchMonthList(params).subscribe(new ErrorSubscriber(context) {
            @Override
            protected void onSuccess(Object object) {
                showMonthList((ApprovalMonthListBean) object);
            }


            protected void showMonthList(ApprovalMonthListBean bean) {
                view.showMonthList(bean);
            }

            @Override
            public void showErrorView() {
                view.reload();
            }


            @Override
            public void onError(String showMsg) {
                ToastUitl.showShort(showMsg);
            }
        }));
    }
}
