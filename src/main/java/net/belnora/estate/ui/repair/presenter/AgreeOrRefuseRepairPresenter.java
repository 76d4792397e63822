/*
 * Presenter for a repair apply screen that sends a submission map and a list of image files
 * through the model and reports each outcome to the view. Each method subscribes an anonymous
 * ErrorSubscriber to the model's observable and registers the subscription with rxManager. Success
 * is forwarded to a view callback, and error messages are shown as short toasts.
 */
package net.belnora.estate.ui.repair.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.contract.RepairApplyContract;

/**
 * 报修是否同意请求
 */

public class AgreeOrRefuseRepairPresenter extends RepairApplyContract.RepairApplyPresenter {
	
	@Override
	public void submitRepairApply(HashMap<String, String> map) {
		rxManager.add(model.submitRepair(map)
				.subscribe(new ErrorSubscriber<CommonResponse>(context, true) {
					@Override
					protected void onSuccess(CommonResponse bean) {
						handleResult(bean);
					}
					
					protected void handleResult(CommonResponse response) {
						view.showRepairResult(response);
					}
					
					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
	
	/**
	 * The upload uses the three-argument ErrorSubscriber constructor with false as its last flag,
	 * unlike the two-argument submission above, and the UploadBean reaches view.showUploadResult.
	 */
	@Override
	public void uploadImages(List<File> list) {
		rxManager.add(model.uploadFiles(list)
				.subscribe(new ErrorSubscriber<UploadBean>(context, true, false) {
					@Override
					protected void onSuccess(UploadBean bean) {
						handleResult(bean);
					}
					protected void handleResult(UploadBean bean) {
						view.showUploadResult(bean);
					}
					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
}
