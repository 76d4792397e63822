/*
 * Shows a checklist of task statuses and lets the user change the filter selection on a deep copy,
 * leaving the caller's list alone until they confirm. Row taps and the header toggle edit the copy
 * only and keep allSelected matching it. Confirm writes each flag back into the original list by
 * index and posts the checked copies on EventBus. Confirm, cancel and the back key each remove
 * this fragment by its tag and call showHomeLayout on the host activity.
 */
package net.belnora.estate.ui.talk.rightmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.HideUtil;
import net.belnora.estate.R;
import net.belnora.estate.bean.TaskStatusBean;
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务状态过滤界面
 */
public class TaskStatusFragment extends Fragment implements View.OnClickListener {

    /**
     * The header item works as select-all: its background is select_sort while every row is
     * checked and not_select_sort otherwise.
     */
    TextView taskNameView;
    TextView cancelButton;
    TextView sureButton;
    RecyclerView recyclerView;
    private TaskStatusAdapter adapter;
    /**
     * Holds true exactly when every row of editableBeans is checked; an empty list counts as all
     * checked. The header click branches on it, so any change to a row's check must recompute it.
     */
    private boolean allSelected = true;
    /**
     * The caller's list from the arguments, updated only on confirm and by index; it must stay
     * aligned in order and size with editableBeans.
     */
    private List<TaskStatusBean> statusBeans = new ArrayList<>();
    /**
     * The deep copy that the adapter shows and all edits touch, so cancelling or pressing back
     * leaves statusBeans unchanged.
     */
    private List<TaskStatusBean> editableBeans = new ArrayList<>();
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_task_status, container, false);
        HideUtil.init(getActivity());
        taskNameView = (TextView) contentView.findViewById(R.id.tv_task_name);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancle_status);
        sureButton = (TextView) contentView.findViewById(R.id.tv_sure);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rlv_contacts);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleView.setText("任务状态");
        taskNameView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // Requires a serializable List of TaskStatusBean under this key; without arguments or the
        // key, the size call in the loop throws.
        statusBeans = (List<TaskStatusBean>) getArguments().getSerializable("mStatusBeanList");
        List<TaskStatusBean> selectedData = new ArrayList<>();
        // Sets the header's first state from the checked count. For example, 0 of 2 checked gives
        // not_select_sort and allSelected false, and 2 of 2 gives select_sort and true.
        for (int i = 0; i < statusBeans.size(); i++) {
            if (statusBeans.get(i).isCheck()) {
                selectedData.add(statusBeans.get(i));
            }
        }
        if (selectedData.size() == statusBeans.size()) {
            taskNameView.setBackgroundResource(R.drawable.select_sort);
            allSelected = true;
        } else {
            taskNameView.setBackgroundResource(R.drawable.not_select_sort);
            allSelected = false;
        }

        // 复制一份供编辑，确定时才写回
        try {
            // If the copy throws, the exception is only printed and editableBeans keeps its empty
            // initial list, leaving the list blank and making confirm post an empty list.
            editableBeans = RefreshUtils.deepCopy(statusBeans);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Change animations are disabled on the next line so that notifyItemChanged after a tap
        // redraws the row in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter keeps editableBeans as its data, so editing a bean's flag and notifying
        // refreshes the row.
        adapter = new TaskStatusAdapter(editableBeans);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips only the tapped row's flag in the copy, then refreshes that single row.
                if (editableBeans.get(position).isCheck()) {
                    editableBeans.get(position).setCheck(false);
                } else {
                    editableBeans.get(position).setCheck(true);
                }
                TaskStatusFragment.this.adapter.notifyItemChanged(position);
                //判断是全部选中或者半选
                List<TaskStatusBean> list = new ArrayList<>();
                // Recounts after each tap. With 5 rows and 4 checked, checking the fifth gives 5
                // of 5, so the header shows selected and allSelected becomes true; any uncheck
                // sets it back to false.
                for (int i = 0; i < editableBeans.size(); i++) {
                    if (editableBeans.get(i).isCheck()) {
                        list.add(editableBeans.get(i));
                    }
                }
                if (list.size() == editableBeans.size()) {
                    taskNameView.setBackgroundResource(R.drawable.select_sort);
                    allSelected = true;
                } else {
                    taskNameView.setBackgroundResource(R.drawable.not_select_sort);
                    allSelected = false;
                }
            }
        });
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Finds this fragment under its own tag. The transaction begun here is committed only in
        // the cancel and confirm branches.
        FragmentManager fragmentManager = getFragmentManager();
        Fragment mTaskStatusFragment = fragmentManager.findFragmentByTag("mTaskStatusFragment");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_task_name://全部
                // With every row checked the header clears them all; otherwise it checks them all,
                // so 3 of 5 becomes 5 of 5. allSelected is then inverted to match.
                if (allSelected) {
                    for (int i = 0; i < editableBeans.size(); i++) {
                        editableBeans.get(i).setCheck(false);
                    }
                    adapter.notifyDataSetChanged();
                    taskNameView.setBackgroundResource(R.drawable.not_select_sort);
                } else {
                    for (int i = 0; i < editableBeans.size(); i++) {
                        editableBeans.get(i).setCheck(true);
                    }
                    adapter.notifyDataSetChanged();
                    taskNameView.setBackgroundResource(R.drawable.select_sort);
                }
                allSelected = !allSelected;
                break;
            // Cancel removes the panel without writing back, so statusBeans keeps its earlier
            // flags. The cast needs the host to be a CompanyTaskTabActivity.
            case R.id.tv_cancle_status:
                fragmentTransaction.remove(mTaskStatusFragment);
                fragmentTransaction.commit();
                ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                break;
            case R.id.tv_sure:
                fragmentTransaction.remove(mTaskStatusFragment);
                fragmentTransaction.commit();
                ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                List<TaskStatusBean> list = new ArrayList<>();
                // Copies each flag back to the original at the same index and gathers the checked
                // rows; the list sent holds the edited copies, not the originals.
                for (int i = 0; i < editableBeans.size(); i++) {
                    if (editableBeans.get(i).isCheck()) {
                        statusBeans.get(i).setCheck(true);
                        list.add(editableBeans.get(i));
                    } else {
                        statusBeans.get(i).setCheck(false);
                    }
                }
                // Posts the checked statuses with event code 4369; the list is posted even when
                // empty.
                EventBus.getDefault().post(new EventCenter(4369, list));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the root view focusable in touch mode and focuses it, so its key listener gets the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only key release, so one back press closes the panel once. Returning
                // true consumes it, and any other key returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment mTaskStatusFragment = fragmentManager.findFragmentByTag("mTaskStatusFragment");
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(mTaskStatusFragment);
                    fragmentTransaction.commit();
                    ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                    return true;
                }
                return false;
            }
        });
    }
}
