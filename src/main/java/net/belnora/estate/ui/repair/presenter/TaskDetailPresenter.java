/*
 * Presenter for a task detail screen. It loads the task detail, its chat, its status by two routes
 * and the related repair detail, uploads task images and submits task actions. Each method
 * subscribes an anonymous ErrorSubscriber to a model observable, registers the subscription with
 * rxManager and forwards the bean to its own view callback. The detail load is the one request
 * that can close the screen, on error code 420.
 */
package net.belnora.estate.ui.repair.presenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.RepairDetailBean;
import net.belnora.estate.bean.TaskDetailBean;
import net.belnora.estate.bean.TaskDetailChatBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.contract.TaskDetailContract;

/**
 * 接口实现
 */

public class TaskDetailPresenter extends TaskDetailContract.TaskDetailPresenter {

	@Override
	public void fetchTaskDetail(HashMap<String, String> map) {
		rxManager.add(model.requestTaskDetail(map)
				.subscribe(new ErrorSubscriber<TaskDetailBean>(context, true) {
					@Override
					protected void onSuccess(TaskDetailBean taskDetailBean) {
						handleResult(taskDetailBean);
					}

					protected void handleResult(TaskDetailBean bean) {
						view.showTaskDetail(bean);
					}

					// After the base error view, hideLoading ends the view's loading state when
					// the load fails.
					@Override
					public void showErrorView() {
						super.showErrorView();
						view.hideLoading();
					}

					// super.onError runs first so the base handling is kept, and code 420 then
					// finishes the screen. The cast requires the view to be a BaseActivity; any
					// other view type would throw ClassCastException when a 420 arrives.
					@Override
					public void onError(int code, String msg) {
						super.onError(code, msg);
						if (code == 420) {
							((BaseActivity) view).finish();
						}

					}

					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}

	@Override
	public void fetchTaskChat(HashMap<String, String> map) {
		rxManager.add(model.requestTaskChat(map)
				.subscribe(new ErrorSubscriber<TaskDetailChatBean>(context, true) {
					@Override
					protected void onSuccess(TaskDetailChatBean taskDetailChatBean) {
						handleResult(taskDetailChatBean);
					}

					protected void handleResult(TaskDetailChatBean bean) {
						view.showTaskChat(bean);
					}

					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}

	/**
	 * Calls model.requestTaskDetailStatus and reports through showTaskDetailById. The next method
	 * instead pairs requestTaskDetailById with showTaskStatus.
	 */
	@Override
	public void fetchTaskDetailById(HashMap<String, String> map) {
		rxManager.add(model.requestTaskDetailStatus(map)
				.subscribe(new ErrorSubscriber<TaskDetailBean>(context) {
					@Override
					protected void onSuccess(TaskDetailBean bean) {
						handleResult(bean);
					}

					protected void handleResult(TaskDetailBean bean) {
						view.showTaskDetailById(bean);
					}

					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}

	@Override
	public void fetchTaskDetailStatus(HashMap<String, String> map) {
		rxManager.add(model.requestTaskDetailById(map)
				.subscribe(new ErrorSubscriber<TaskDetailBean>(context) {
					@Override
					protected void onSuccess(TaskDetailBean bean) {
						handleResult(bean);
					}

					protected void handleResult(TaskDetailBean bean) {
						view.showTaskStatus(bean);
					}

					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}

	@Override
	public void uploadTaskImages(List<File> list) {
		// Uses the model's uploadTaskFiles rather than uploadFiles, with false as the third
		// subscriber flag, and the UploadBean goes to showUploadResult.
		rxManager.add(model.uploadTaskFiles(list)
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
	public void submitTaskAction(HashMap<String, String> map) {
		// This is the only two-argument subscriber in this class built with false. Success reaches
		// showCommonResult.
		rxManager.add(model.requestTaskAction(map)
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
	
	/**
	 * Loads repair data for the task via requestRepairDetailForTask and passes the
	 * RepairDetailBean to showRepairDetail.
	 */
	@Override
	public void fetchRepairDetailForTask(HashMap<String, String> map) {
		rxManager.add(model.requestRepairDetailForTask(map)
				.subscribe(new ErrorSubscriber<RepairDetailBean>(context) {
					@Override
					protected void onSuccess(RepairDetailBean bean) {
						handleResult(bean);
					}
					
					protected void handleResult(RepairDetailBean bean) {
						view.showRepairDetail(bean);
					}
					
					@Override
					public void onError(String msg) {
						ToastUitl.showShort(msg);
					}
				})
		);
	}
}
