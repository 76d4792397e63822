/*
 * Presenter that loads a customer list and submits customer transfers through the inherited model,
 * passing each result to the inherited view. Each subscription is added to rxManager, and a
 * failure shows its error text as a short toast.
 */
package net.belnora.estate.ui.suggest.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.CustomerBean;
import net.belnora.estate.ui.suggest.contract.CustomerContract;

public class CustomerPresenterImpl extends CustomerContract.CustomerPresenter {

    @Override
    public void loadCustomers(HashMap<String, String> params) {
        // Success goes to showCustomers. On the error-view path the base handling runs first, and
        // then the view switches to its empty state.
        rxManager.add(model.fetchCustomers(params).subscribe(new ErrorSubscriber<CustomerBean>(context) {
            @Override
            protected void onSuccess(CustomerBean customerBean) {
                view.showCustomers(customerBean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }

            /**
             * 显示错误视图
             */
            @Override
            public void showErrorView() {
                super.showErrorView();
                view.showEmpty();
            }
        }));
    }

    @Override
    public void transferCustomer(HashMap<String, String> params) {
        // Results go to onTransferred. There is no showErrorView override here, so a failure only
        // shows the toast.
        rxManager.add(model.fetchTransfer(params).subscribe(new ErrorSubscriber<CustomerBean>(context) {
            @Override
            protected void onSuccess(CustomerBean customerBean) {
                view.onTransferred(customerBean);
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(msg);
            }
        }));

    }

}
