/*
 * Declares the view, model and presenter for the customer lookup. fetchCustomer, requestCustomer
 * and showCustomer form one chain that carries a CustomerBean.
 */
package net.belnora.estate.ui.repair.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.CustomerBean;

import rx.Observable;

public class CustomerContract {

    public interface CustomerView extends BaseView {
        void showCustomer(CustomerBean bean);
    }

    public interface CustomerModel extends BaseModel {
        /**
         * The raw HashMap parameter accepts the presenter's HashMap<String, String> without
         * conversion.
         */
        Observable<CustomerBean> requestCustomer(HashMap postParams);
    }

    public static abstract class CustomerPresenter extends BasePresenter<CustomerView, CustomerModel> {
        public abstract void fetchCustomer(HashMap<String, String> postParams);
    }

}
