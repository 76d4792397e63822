/*
 * Drives a repair dispatch screen by dispatching a repair, posting a repair and uploading its
 * images, each as an independent request through the model. Every method subscribes an anonymous
 * ErrorSubscriber, registers it with rxManager, forwards the bean to its own view callback and
 * toasts errors. The presenter keeps no state between calls and imposes no order on them.
 */
package net.belnora.estate.ui.repair.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.RepairDispatchApplyBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.contract.RepairDispatchContract;

/**
 * 报修申请 接口请
 */

public class RepairApplyPresenter extends RepairDispatchContract.RepairDispatchPresenter {

	/**
	 * Sends the dispatch map via model.requestDispatchApply, and the RepairDispatchApplyBean goes
	 * to view.showDispatchApply rather than to the post callback, so the view can tell the two map
	 * requests apart.
	 */
	@Override
	public void dispatchRepair(HashMap<String, String> map) {
		rxManager.add(model.requestDispatchApply(map)
				.subscribe(new ErrorSubscriber<RepairDispatchApplyBean>(context, true) {
					@Override
					protected void onSuccess(RepairDispatchApplyBean bean) {
						handleResult(bean);
					}

					protected void handleResult(RepairDispatchApplyBean bean) {
						view.showDispatchApply(bean);
					}

					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}

	@Override
	public void postRepair(HashMap<String, String> map) {
		rxManager.add(model.requestPostRepair(map)
				.subscribe(new ErrorSubscriber<PostRepairBean>(context, true) {
					@Override
					protected void onSuccess(PostRepairBean bean) {
						handleResult(bean);
					}

					protected void handleResult(PostRepairBean bean) {
						view.showPostRepair(bean);
					}

					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
	/**
	 * Unlike the two map requests, the upload passes false as a third constructor flag, and the
	 * UploadBean reaches view.showUploadResult.
	 */
	@Override
	public void uploadRepairImages(List<File> list) {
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
