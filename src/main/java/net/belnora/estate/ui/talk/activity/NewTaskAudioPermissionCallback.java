/*
 * Permission callback for NewTaskActivity's record button. When audio permission is granted, it
 * clears playing flags, stops playback and counts recordings (type 1), opening
 * AudioRecordDialogFragment while fewer than three exist. Otherwise, or on refusal, it shows a
 * toast.
 */
package net.belnora.estate.ui.talk.activity;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.ui.repair.fragment.AudioRecordDialogFragment;
import net.belnora.estate.ui.talk.repository.PostRepairRepository;
import net.belnora.estate.ui.talk.presenter.PostRepairPresenter;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;

class NewTaskAudioPermissionCallback extends BaseActivity<PostRepairPresenter, PostRepairRepository>.PermissionCallback {
  final NewTaskActivity activity;

  NewTaskAudioPermissionCallback(NewTaskActivity activity) {
    // PermissionCallback is an inner class of BaseActivity, so the qualified super call binds
    // activity as its enclosing instance.
    activity.super();
    this.activity = activity;
  }

  @Override
  public void onGranted() {
    int audioTimes = 0;
    if ((activity.attachments.size() != 0) && (activity.attachments != null) && (activity.attachmentAdapter != null)) {
      for (int i = 0; i < activity.attachments.size(); i++) {
        if (activity.attachments.get(i).getFile().isPlay()) {
          activity.attachments.get(i).getFile().setPlay(false);
          activity.attachmentAdapter.notifyItemChanged(i);
        }
        LogUtils.loge("添加附件类型：：：" + activity.attachments.get(i).getItemType());
        if (activity.attachments.get(i).getItemType() == 1) {
          audioTimes += 1;
        }
      }
      AudioPlayUtil.stop();
    }
    // Two recordings still allow a third; at three the dialog is not shown.
    if (audioTimes < 3) {
      AudioRecordDialogFragment.newInstance().show(activity.getFragmentManager(), "");
      return;
    }
    ToastUitl.showShort("录音只能三条，嘿嘿");
  }

  @Override
  public void onDenied() {
    ToastUitl.showShort("请打开权限，以便功能正常使用");
  }
}
