/*
 * Dials the task client's mobile number from TaskDetailsActivity when the permission is granted,
 * or toasts a request to enable it when denied.
 */
package net.belnora.estate.ui.repair.activity;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.ui.repair.presenter.TaskDetailPresenter;
import net.belnora.estate.ui.repair.repository.TaskDetailRepository;
import net.belnora.estate.utils.PhoneUtils;

class CallPermissionCallback extends BaseActivity<TaskDetailPresenter, TaskDetailRepository>.PermissionCallback {
  final TaskDetailsActivity taskActivity;

  CallPermissionCallback(TaskDetailsActivity activity) {
    // PermissionCallback is an inner class of BaseActivity, so it needs this qualified call on the
    // enclosing activity.
    activity.super();
    taskActivity = activity;
  }

  @Override
  public void onGranted() {
    PhoneUtils.callPhone(taskActivity, taskActivity.taskDetail.getTask_info().getClient_info().getMobile());
  }

  @Override
  public void onDenied() {
    ToastUitl.showShort("请打开权限，以便功能正常使用");
  }
}
