/*
 * Declares the view, model and presenter roles for the customer-transfer screen. The presenter's
 * loadCustomers and transferCustomer take a parameter map. The model's fetchCustomers and
 * fetchTransfer return Rx Observables of CustomerBean. The results go back to the view through
 * showCustomers, showEmpty and onTransferred.
 */
package net.belnora.estate.ui.suggest.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.CustomerBean;

import rx.Observable;

public class CustomerContract {

    public interface CustomerView extends BaseView {

        /**
         * 显示客服列表
         *
         * @param bean
         */
        void showCustomers(CustomerBean bean);

        /**
         * 显示空界面
         */
        void showEmpty();

        /**
         * 转交成功
         */
        void onTransferred(CustomerBean bean);
    }

    public interface CustomerModel extends BaseModel {

        /**
         * Takes a raw HashMap, while the presenter methods take HashMap<String, String>, so the
         * typed map can be passed through unchanged.
         */
        Observable<CustomerBean> fetchCustomers(HashMap params);

        Observable<CustomerBean> fetchTransfer(HashMap params);
    }

    public static abstract class CustomerPresenter extends BasePresenter<CustomerView, CustomerModel> {

        /**
         * 获取客服列表
         */
        public abstract void loadCustomers(HashMap<String, String> params);

        /**
         * 转交客服
         */
        public abstract void transferCustomer(HashMap<String, String> params);
    }
}
