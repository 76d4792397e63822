/*
 * Fetches person data through two requests that both return a PersonBean. The two methods differ
 * only in the model call and the view callback, showPerson or showPersonDetail, so the view can
 * tell which request answered. Both register their subscriptions with rxManager and toast error
 * messages.
 */
package net.belnora.estate.ui.repair.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.PersonBean;
import net.belnora.estate.ui.repair.contract.PersonContract;

/**
 * 责任人接口请求
 */

public class PersonPresenter extends PersonContract.PersonPresenter
{
	
	@Override
	public void fetchPerson(HashMap<String, String> map) {
		rxManager.add(model.requestPerson(map)
				.subscribe(new ErrorSubscriber<PersonBean>(context, true) {
					@Override
					protected void onSuccess(PersonBean personBean) {
						handleResult(personBean);
					}
					protected void handleResult(PersonBean bean) {
						view.showPerson(bean);
					}
					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
	
	/**
	 * Same flow as fetchPerson, but through model.requestPersonDetail, with the result routed to
	 * showPersonDetail.
	 */
	@Override
	public void fetchPersonDetail(HashMap<String, String> map) {
		rxManager.add(model.requestPersonDetail(map)
				.subscribe(new ErrorSubscriber<PersonBean>(context, true) {
					@Override
					protected void onSuccess(PersonBean personBean) {
						handleResult(personBean);
					}
					protected void handleResult(PersonBean bean) {
						view.showPersonDetail(bean);
					}
					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
}
