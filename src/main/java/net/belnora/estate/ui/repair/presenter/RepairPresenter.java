/*
 * Presenter for a repair detail screen. It loads the detail by two routes, looks up a detail by
 * status, uploads images, and runs a common request, a transfer request and a cancel request. Each
 * method subscribes an anonymous ErrorSubscriber and registers it with rxManager, then routes
 * success to a view callback. Where a type argument is given, it is echoed back with the result so
 * the view can tell which action each answer belongs to.
 */
package net.belnora.estate.ui.repair.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.RepairDetailBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.contract.RepairDetailContract;

/**
 * 接口请求
 */

public class RepairPresenter extends RepairDetailContract.RepairDetailPresenter {

	@Override
	public void fetchRepairDetailRefresh(HashMap<String, String> map, boolean isRefresh) {
		rxManager.add(model.requestRepairDetail(map)
				.subscribe(new ErrorSubscriber<RepairDetailBean>(context, isRefresh) {
					@Override
					protected void onSuccess(RepairDetailBean bean) {
						handleResult(bean);
					}

					protected void handleResult(RepairDetailBean bean) {
						view.showRepairDetail(bean);
					}

					// After the base error view, view.hideLoading is called, so a failed load also
					// ends the view's loading state.
					@Override
					public void showErrorView() {
						super.showErrorView();
						view.hideLoading();
					}

					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}


	/**
	 * Loads the detail via requestRepairDetailById. Both the bean and any error message are sent
	 * back with type, through showRepairDetailType and showMessageCode.
	 */
	@Override
	public void fetchRepairDetailRefreshType(HashMap<String, String> map, boolean isRefresh, final int type) {
		rxManager.add(model.requestRepairDetailById(map)
				.subscribe(new ErrorSubscriber<RepairDetailBean>(context, isRefresh) {
					@Override
					protected void onSuccess(RepairDetailBean bean) {
						handleResult(bean);
					}

					protected void handleResult(RepairDetailBean bean) {
						view.showRepairDetailType(bean, type);
					}

					@Override
					public void onError(String msg) {
						view.showMessageCode(msg, type);
					}
				})
		);
	}


	/**
	 * Calls model.requestRepairStatus, and the result goes to showRepairDetailById.
	 */
	@Override
	public void fetchRepairDetail(HashMap<String, String> map) {
		rxManager.add(model.requestRepairStatus(map)
				.subscribe(new ErrorSubscriber<RepairDetailBean>(context) {
					@Override
					protected void onSuccess(RepairDetailBean bean) {
						handleResult(bean);
					}

					protected void handleResult(RepairDetailBean bean) {
						view.showRepairDetailById(bean);
					}

					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}

	/**
	 * showMap is forwarded as the subscriber's second flag, with false as the third. type travels
	 * with both the success and the error callback, so uploads for different types can be told
	 * apart.
	 */
	@Override
	public void uploadRepairImages(List<File> list, boolean showMap, final int type) {
		rxManager.add(model.uploadFiles(list)
				.subscribe(new ErrorSubscriber<UploadBean>(context, showMap, false) {
					@Override
					protected void onSuccess(UploadBean bean) {
						handleResult(bean);
					}

					protected void handleResult(UploadBean bean) {
						view.showUploadResult(bean, type);
					}

					@Override
					public void onError(String msg) {
						view.showErrorCode(msg, type);
					}
				})
		);
	}

	/**
	 * Sends the map through requestRepairCommon with a false flag. The result reaches
	 * showCommonResult, the same callback fetchRepairStatus uses, so the view cannot tell the two
	 * apart from the callback alone.
	 */
	@Override
	public void fetchRepairDetailById(HashMap<String, String> map) {
		rxManager.add(model.requestRepairCommon(map)
				.subscribe(new ErrorSubscriber<CommonResponse>(context, false) {
					@Override
					protected void onSuccess(CommonResponse bean) {
						handleResult(bean);
					}

					protected void handleResult(CommonResponse bean) {
						view.showCommonResult(bean);
					}

					@Override
					public void onError(String msg) {
					}
				})
		);
	}

	@Override
	public void fetchRepairDetailType(HashMap<String, String> map, final int type) {
		rxManager.add(model.requestTransferRepair(map)
				.subscribe(new ErrorSubscriber<TransferRepairBean>(context, true) {
					@Override
					protected void onSuccess(TransferRepairBean bean) {
						handleResult(bean);
					}

					protected void handleResult(TransferRepairBean bean) {
						view.showTransferResult(bean, type);
					}

					@Override
					public void onError(String msg) {
					}

					// Code 422 goes to view.showMessage and other codes are toasted. type is not
					// passed on this error path, only on success.
					@Override
					public void onError(int code, String msg) {
						if (code == 422){
							view.showMessage(msg);
						}else {
							ToastUitl.showShort(msg);
						}

					}
				})
		);
	}

	/**
	 * Calls model.requestRepairCancel and reports through the shared showCommonResult callback.
	 */
	@Override
	public void fetchRepairStatus(HashMap<String, String> map) {
		rxManager.add(model.requestRepairCancel(map)
				.subscribe(new ErrorSubscriber<CommonResponse>(context) {
					@Override
					protected void onSuccess(CommonResponse bean) {
						handleResult(bean);
					}

					protected void handleResult(CommonResponse bean) {
						view.showCommonResult(bean);
					}

					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
}
