package net.belnora.estate.ui.repair.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.R;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.view.SuggestDetailLayout.RecordLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 录音弹窗
 * <p>
 * Hold-to-record sheet built on RecordLayout. A finished clip is posted as EventCenter code 3
 * with a FilesBean (local path as url, length in seconds, "aac" extension, the file name without
 * extension as name), which the attachment screens add as a voice row to upload; then the dialog
 * closes. A cancelled or too short take keeps the dialog open for another try.
 */
public class AudioRecordDialogFragment extends DialogFragment implements RecordLayout.OnChatKeyBoardListener {

    private Dialog dialog;

    public static AudioRecordDialogFragment newInstance() {
        return new AudioRecordDialogFragment();
    }

    public AudioRecordDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_audio_record, null);
        RecordLayout recordLayout = (RecordLayout) view.findViewById(R.id.record_layout);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        recordLayout.setOnKeyBoardBarListener(this);

        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);
        // Not closed by a touch outside, so a slide off the record button does not drop the take.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onRecordingAction(RecordLayout.RecordingAction recordingAction, String recordUrlString, int recordTime) {
        if (recordingAction != RecordLayout.RecordingAction.COMPLETE) {
            LogUtils.loge("录音状态：：" + recordingAction + "：：" + recordUrlString);
            return;
        }
        if (recordUrlString == null || !new File(recordUrlString).exists()) {
            return;
        }
        File audioFile = new File(recordUrlString);
        String fileName = audioFile.getName();
        if (fileName.lastIndexOf(".") > 0) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }
        TransferRepairBean.RepairInfoBean.ContentBean.FilesBean audioBean = new TransferRepairBean.RepairInfoBean.ContentBean.FilesBean();
        audioBean.setUrl(recordUrlString);
        audioBean.setLength(String.valueOf(recordTime));
        audioBean.setExtension("aac");
        audioBean.setName(fileName);
        EventBus.getDefault().post(new EventCenter(3, audioBean));
        dialog.dismiss();
    }
}
