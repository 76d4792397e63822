/*
 * Looks up the reporting customer through model.requestCustomer, registers the subscription with
 * rxManager, delivers the CustomerBean to view.showCustomer and toasts error messages.
 */
package net.belnora.estate.ui.repair.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.CustomerBean;
import net.belnora.estate.ui.repair.contract.CustomerContract;

/**
 * 报修人请求
 */

public class CustomerPresenter extends CustomerContract.CustomerPresenter {
	
	
	
	@Override
	public void fetchCustomer(HashMap<String, String> map) {
		rxManager.add(model.requestCustomer(map)
				.subscribe(new ErrorSubscriber<CustomerBean>(context, true) {
					@Override
					protected void onSuccess(CustomerBean customerBean) {
						handleResult(customerBean);
					}
					
					// handleResult is a plain method of the anonymous subscriber, not an override,
					// so the view is updated only because onSuccess calls it.
					protected void handleResult(CustomerBean bean) {
						view.showCustomer(bean);
					}
					
					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
}
