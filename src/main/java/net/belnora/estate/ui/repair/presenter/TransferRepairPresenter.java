/*
 * Presenter for transferring a repair. It loads the transfer data, uploads images and submits the
 * transfer, each through its own model call and view callback. Subscriptions are registered with
 * rxManager and errors are toasted. The error view of the transfer load also calls
 * view.showEmptyState.
 */
package net.belnora.estate.ui.repair.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.contract.TransferRepairContract;

/**
 * 接口请求
 */

public class TransferRepairPresenter extends TransferRepairContract.TransferRepairPresenter {
	
	@Override
	public void fetchTransferRepair(HashMap<String, String> map) {
		rxManager.add(model.requestTransferRepair(map)
				.subscribe(new ErrorSubscriber<TransferRepairBean>(context) {
					@Override
					protected void onSuccess(TransferRepairBean transferRepairBean) {
						handleResult(transferRepairBean);
					}
					
					protected void handleResult(TransferRepairBean bean) {
						view.showTransferRepair(bean);
					}
					
					// The base error view runs first and view.showEmptyState follows, so a failed
					// load shows the empty state.
					@Override
					public void showErrorView() {
						super.showErrorView();
						view.showEmptyState();
					}
					
					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
	
	@Override
	public void uploadTransferImages(List<File> list) {
		// The upload uses the three-argument constructor with false last, as the other upload
		// methods in these presenters do.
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
	
	@Override
	public void submitTransferRepair(HashMap<String, String> map) {
		// Submission goes through model.requestPostRepair and the PostRepairBean reaches
		// showPostRepair. The subscriber is given only the context.
		rxManager.add(model.requestPostRepair(map)
				.subscribe(new ErrorSubscriber<PostRepairBean>(context) {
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
}
