/*
 * Requests the detail of a finish application with the given parameter map, passes the
 * ApplyFinishDetailBean to view.showApplyFinishDetail and toasts any error message. The subscriber
 * is built with only the context, and its subscription is registered with rxManager.
 */
package net.belnora.estate.ui.repair.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.ApplyFinishDetailBean;
import net.belnora.estate.ui.repair.contract.ApplyFinishDetailContract;

/**
 * 申请接口接口请求
 */

public class ApplyFinishRepairPresenter extends ApplyFinishDetailContract.ApplyFinishDetailPresenter{

	@Override
	public void fetchApplyFinishDetail(HashMap<String, String> map) {
		rxManager.add(model.requestApplyFinishDetail(map)
				.subscribe(new ErrorSubscriber<ApplyFinishDetailBean>(context) {
					@Override
					protected void onSuccess(ApplyFinishDetailBean applyFinishDetailBean) {
						handleResult(applyFinishDetailBean);
					}

					protected void handleResult(ApplyFinishDetailBean bean) {
						view.showApplyFinishDetail(bean);
					}

					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
}
