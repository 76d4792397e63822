/*
 * Builds the read-statistics dialog for one row of the notice list. newInstance puts the row's
 * read detail and its position into the arguments Bundle, which the framework keeps when it
 * recreates the fragment. onCreateDialog reads them back, fills the two counts and the doughnut,
 * and wires the detail link so it closes the dialog and reports the position.
 */
package net.belnora.estate.ui.announcement.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.estate.R;
import net.belnora.estate.bean.NoticeBean;
import net.belnora.estate.ui.announcement.activity.DoughnutProgress;

import org.greenrobot.eventbus.EventBus;

/**
 * Read statistics of one notice in the list: a doughnut of the read share and the read and unread
 * counts. "查看详情" posts event code 1 with the row's position, on which the list opens the
 * receive details.
 */
public class ReadStatDialogFragment extends DialogFragment {

    private static final String KEY_READ_DETAIL = "read_detail";
    private static final String KEY_POSITION = "position";

    public static ReadStatDialogFragment newInstance(NoticeBean.ItemsBean.ReadDetailBean readDetail, int position) {
        ReadStatDialogFragment dialog = new ReadStatDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_READ_DETAIL, readDetail);
        bundle.putInt(KEY_POSITION, position);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The framework recreates the fragment through this empty constructor, so all data has to come
     * from the arguments.
     */
    public ReadStatDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The bean arrives by serialization, so the dialog works on its own copy of the counts.
        NoticeBean.ItemsBean.ReadDetailBean readDetail = (NoticeBean.ItemsBean.ReadDetailBean) getArguments().getSerializable(KEY_READ_DETAIL);
        final int position = getArguments().getInt(KEY_POSITION);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_read_stat, null);
        DoughnutProgress dp_read = (DoughnutProgress) view.findViewById(R.id.dp_read);
        TextView tv_read_count = (TextView) view.findViewById(R.id.tv_read_count);
        TextView tv_unread_count = (TextView) view.findViewById(R.id.tv_unread_count);
        TextView tv_read_detail = (TextView) view.findViewById(R.id.tv_read_detail);

        // For example, 3 read of 12 shows "已读 3/12".
        tv_read_count.setText("已读 " + readDetail.getRead_count() + "/" + readDetail.getCount());
        tv_unread_count.setText("未读 " + readDetail.getUnread_count());
        // The doughnut takes the read share as an angle split into a positive and a negative half.
        List<Float> data = new ArrayList<>();
        // The multiplication by 360f makes this float arithmetic, so fractions survive: 3 read of
        // 12 gives 90, sent as [45, -45]. A count of 0 gives 0 instead of dividing by zero.
        float angle = readDetail.getCount() > 0 ? 360f * readDetail.getRead_count() / readDetail.getCount() : 0f;
        data.add(angle / 2);
        data.add(-angle / 2);
        dp_read.setmData(data);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A tap outside closes the dialog without posting anything.
        dialog.setCanceledOnTouchOutside(true);
        tv_read_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the event carries the row position so the list
                // knows which notice to open.
                dialog.dismiss();
                EventBus.getDefault().post(new EventCenter(1, position));
            }
        });
        return dialog;
    }
}
