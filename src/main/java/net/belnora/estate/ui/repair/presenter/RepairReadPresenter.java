package net.belnora.estate.ui.repair.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.RepairReadBean;
import net.belnora.estate.ui.repair.contract.RepairReadContract;

/**
 * 我的维修读取 请求
 */

public class RepairReadPresenter extends RepairReadContract.RepairReadPresenter {
	
	/**
	 * Reads the repair record. The view is called only on success, and a failure shows the server
	 * message as a toast.
	 */
	@Override
	public void fetchRepairRead(HashMap<String, String> map) {
		rxManager.add(model.requestRepairRead(map)
				.subscribe(new ErrorSubscriber<RepairReadBean>(context, true) {
					@Override
					protected void onSuccess(RepairReadBean bean) {
						handleResult(bean);
					}
					
					protected void handleResult(RepairReadBean bean) {
						view.showRepairRead(bean);
					}
					
					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
}
