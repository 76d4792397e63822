/*
 * Backs a repair list screen. It loads the filter popup data, loads the repair list, and runs two
 * keyword-based requests whose results carry the caller's keyword, type or text back to the view.
 * Each method subscribes an anonymous ErrorSubscriber to a model observable and registers it with
 * rxManager. Error handling differs per method, ranging from toasts to view messages to nothing.
 */
package net.belnora.estate.ui.repair.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.RepairListBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.ui.repair.contract.RepairListContract;
import net.belnora.estate.view.spinner.PopupInfo;

/**
 * 接口请求
 */

public class RepairListPresenter extends RepairListContract.RepairListPresenter {
	
	@Override
	public void fetchPopupInfo(HashMap<String, String> map) {
		rxManager.add(model.requestPopupInfo(map)
				.subscribe(new ErrorSubscriber<PopupInfo>(context, true) {
					@Override
					protected void onSuccess(PopupInfo popupInfo) {
						handleResult(popupInfo);
					}
					
					protected void handleResult(PopupInfo bean) {
						view.showPopupInfo(bean);
					}
					
					// A failed popup load is surfaced through the view with an empty message
					// rather than a toast, after the base error view has run.
					@Override
					public void showErrorView() {
						super.showErrorView();
						view.showMessage("");
					}
					
					@Override
					public void onError(String msg) {
					}
				})
		);
	}
	
	@Override
	public void fetchRepairListRefresh(HashMap<String, String> map, boolean isRefresh) {
		rxManager.add(model.requestRepairList(map)
				.subscribe(new ErrorSubscriber<RepairListBean>(context, isRefresh) {
					@Override
					protected void onSuccess(RepairListBean repairListBean) {
						handleResult(repairListBean);
					}
					
					protected void handleResult(RepairListBean bean) {
						view.showRepairList(bean);
					}
					
					@Override
					public void onError(String msg) {
						view.showEmpty(msg);
					}
				})
		);
	}
	
	@Override
	public void fetchRepairListByKeywordType(HashMap<String, String> map, final String keyword, final int type) {
		rxManager.add(model.requestTransferRepair(map)
				.subscribe(new ErrorSubscriber<TransferRepairBean>(context, true) {
					@Override
					protected void onSuccess(TransferRepairBean bean) {
						handleResult(bean);
					}
					
					protected void handleResult(TransferRepairBean bean) {
						view.showTransferResult(bean, keyword, type);
					}
					@Override
					public void onError(String msg) {
					}
					// Code 422 is shown through view.showError and any other code becomes a toast.
					// For example, code 422 with message m calls view.showError(m), while code 500
					// with m calls ToastUitl.showShort(m).
					@Override
					public void onError(int code, String msg) {
						if (code == 422){
							view.showError(msg);
						}else {
							ToastUitl.showShort(msg);
						}
						
					}
				})
		);
	}
	
	
	@Override
	public void fetchRepairListByKeyword(HashMap<String, String> map, final String text) {
		rxManager.add(model.requestRepairCommon(map)
				.subscribe(new ErrorSubscriber<CommonResponse>(context) {
					@Override
					protected void onSuccess(CommonResponse bean) {
						handleResult(bean);
					}
					
					protected void handleResult(CommonResponse bean) {
						view.showCommonResult(bean, text);
					}
					
					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
	

}
