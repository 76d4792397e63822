/*
 * Loads a repair detail for viewing via model.requestSeeRepair, hands the SeeRepairBean to
 * view.showSeeRepair and toasts error messages.
 */
package net.belnora.estate.ui.repair.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.SeeRepairBean;
import net.belnora.estate.ui.repair.contract.SeeRepairContract;

/**
 * 维修详情接口请求
 */

public class RepairDetailPresenter extends SeeRepairContract.SeeRepairPresenter{
	
	@Override
	public void fetchSeeRepair(HashMap<String, String> map) {
		rxManager.add(model.requestSeeRepair(map)
				.subscribe(new ErrorSubscriber<SeeRepairBean>(context) {
					@Override
					protected void onSuccess(SeeRepairBean seeRepairBean) {
						handleResult(seeRepairBean);
					}
					
					protected void handleResult(SeeRepairBean bean) {
						view.showSeeRepair(bean);
					}
					
					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
					
					// The base error view runs first, and view.showEmptyState is called after it,
					// so a failed load also leaves the view in its empty state.
					@Override
					public void showErrorView() {
						super.showErrorView();
						view.showEmptyState();
					}
				})
		);
	}
}
