/*
 * Shows a checklist of task roles and lets the user change the selection without touching the
 * caller's list until they confirm. The list comes from the arguments and is deep-copied. The copy
 * backs a TaskStatusAdapter, and row taps and the header toggle edit only that copy, keeping
 * allSelected in step with it. Confirm writes each copy's flag back into the original by index and
 * posts the checked copies on EventBus. Confirm, cancel and the back key all remove this fragment
 * by its tag and call showHomeLayout on the host activity.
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
import net.belnora.estate.R;
import net.belnora.estate.bean.TaskStatusBean;
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 角色过滤
 */
public class TaskRoleFragment extends Fragment implements View.OnClickListener {


    /**
     * The header entry works as a select-all toggle: its background is select_sort when every row
     * is checked and not_select_sort otherwise.
     */
    TextView taskNameView;
    TextView cancelButton;
    TextView sureButton;
    RecyclerView recyclerView;
    private TaskStatusAdapter adapter;
    /**
     * True only while every row in editableBeans is checked; an empty list counts as all checked
     * because 0 equals 0. The header click reads it to decide whether to clear or fill the list,
     * so every path that changes a check must also update it.
     */
    private boolean allSelected = true;
    /**
     * The list from the arguments changes only on confirm, and then by index, so it must keep the
     * same order and size as editableBeans.
     */
    private List<TaskStatusBean> statusBeans = new ArrayList<>();
    /**
     * The adapter shows this deep copy and all taps edit it, so cancelling or pressing back leaves
     * statusBeans as it was.
     */
    private List<TaskStatusBean> editableBeans = new ArrayList<>();
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_task_status, container, false);
        taskNameView = (TextView) contentView.findViewById(R.id.tv_task_name);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancle_status);
        sureButton = (TextView) contentView.findViewById(R.id.tv_sure);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rlv_contacts);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleView.setText("任务角色");
        taskNameView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // Needs arguments holding a serializable List of TaskStatusBean under this key; if the
        // arguments or the key are missing, the size call below throws.
        statusBeans = (List<TaskStatusBean>) getArguments().getSerializable("mStatusBeanList");
        List<TaskStatusBean> selectedData = new ArrayList<>();
        // Counts the checked rows to set the header's first state. For example, 2 checked out of 3
        // is not a full match, so the header starts unselected and allSelected is false.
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
            // initial list, so no rows show and confirm posts an empty list.
            editableBeans = RefreshUtils.deepCopy(statusBeans);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Change animations are turned off on the next line so that notifyItemChanged after a tap
        // redraws the row in place instead of cross-fading it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter holds editableBeans itself, so flipping a bean's flag and notifying is
        // enough to refresh a row.
        adapter = new TaskStatusAdapter(editableBeans);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped row's flag in the copy only, then refreshes just that row.
                if (editableBeans.get(position).isCheck()) {
                    editableBeans.get(position).setCheck(false);
                } else {
                    editableBeans.get(position).setCheck(true);
                }
                TaskRoleFragment.this.adapter.notifyItemChanged(position);
                //判断是全部选中或者半选
                List<TaskStatusBean> list = new ArrayList<>();
                // Recounts after each tap. With 3 rows and 2 checked, checking the third gives 3
                // of 3, so the header turns selected and allSelected becomes true; unchecking any
                // row turns it back.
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
        // The fragment finds itself under the tag it was added with; the transaction is committed
        // only for cancel and confirm.
        FragmentManager fragmentManager = getFragmentManager();
        Fragment mTaskStatusFragment = fragmentManager.findFragmentByTag("mTaskRoleFragment");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_task_name://全部
                // When every row is checked the header clears them all; otherwise it checks them
                // all, so 1 of 3 checked becomes 3 of 3. allSelected is then flipped to match.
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
            // Cancel drops the fragment and throws away the copy's edits, so statusBeans keeps its
            // earlier flags. The host must be a CompanyTaskTabActivity for the cast that follows.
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
                // Copies each row's flag back to the original at the same index and collects the
                // checked rows; the posted list holds the edited copies, not the originals.
                for (int i = 0; i < editableBeans.size(); i++) {
                    if (editableBeans.get(i).isCheck()) {
                        statusBeans.get(i).setCheck(true);
                        list.add(editableBeans.get(i));
                    } else {
                        statusBeans.get(i).setCheck(false);
                    }
                }
                // Posts the checked rows with event code 4370; when nothing is checked the list is
                // empty but is still posted.
                EventBus.getDefault().post(new EventCenter(4370, list));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and given focus so that its key listener receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so one press closes the panel once. Returning true
                // consumes the back press, and any other key is passed on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment mTaskRoleFragment = fragmentManager.findFragmentByTag("mTaskRoleFragment");
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(mTaskRoleFragment);
                    fragmentTransaction.commit();
                    ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                    return true;
                }
                return false;
            }
        });
    }
}
