/*
 * Shows a two-column grid of categories, each with a check flag, and lets the user tick single
 * entries or toggle all of them from the header. Every tap edits a deep copy, workingList, so
 * cancel and the back key leave the incoming list untouched. Confirm writes the flags back into
 * sourceList and posts the checked subset on the EventBus. Cancel, confirm and back all remove the
 * fragment found by tag "mTaskSortFragment" and call the host's showHomeContent, so the fragment
 * must be added under that tag in a RepairStatisticsActivity. allSelected records whether every
 * entry is checked and picks the header background.
 */
package net.belnora.estate.ui.statistics.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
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
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.ui.statistics.activity.RepairStatisticsActivity;
import net.belnora.estate.ui.talk.rightmenu.TaskSortAdapter;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

public class RepairStatisticsSortFragment extends Fragment implements View.OnClickListener {

    TextView taskNameView;
    TextView cancelView;
    TextView sureView;
    RecyclerView listView;

    /**
     * True only when every entry in workingList is checked. It is recomputed after each item tap
     * and flipped by the header tap, where it decides whether that tap clears or checks all
     * entries.
     */
    private boolean allSelected = true;
    private TaskSortAdapter sortAdapter;
    //全部的状态数据
    private List<CompanyTaskBean.CategoryBean> sourceList = new ArrayList<>();
    //状态数据的副本，用于编辑
    private List<CompanyTaskBean.CategoryBean> workingList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_sort, container, false);

        taskNameView = (TextView) view.findViewById(R.id.tv_task_name);
        cancelView = (TextView) view.findViewById(R.id.tv_cancle_status);
        sureView = (TextView) view.findViewById(R.id.tv_sure);
        listView = (RecyclerView) view.findViewById(R.id.rlv_sort);
        //禁止滑动效果
        listView.setNestedScrollingEnabled(false);

        taskNameView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        // The arguments must carry the list under "mStatusBeanList". The flags written on confirm
        // go into this list object.
        sourceList = (List<CompanyTaskBean.CategoryBean>) getArguments().getSerializable("mStatusBeanList");
        // Counts the checked entries to set the header's initial state. With 5 of 5 checked the
        // header uses select_sort and allSelected is true; with 4 of 5 it uses not_select_sort. An
        // empty list gives 0 == 0, so it counts as all selected.
        List<CompanyTaskBean.CategoryBean> oldList = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            if (sourceList.get(i).isCheck()) {
                oldList.add(sourceList.get(i));
            }
        }
        if (oldList.size() == sourceList.size()) {
            taskNameView.setBackgroundResource(R.drawable.select_sort);
            allSelected = true;
        } else {
            taskNameView.setBackgroundResource(R.drawable.not_select_sort);
            allSelected = false;
        }
        // Taps must not reach sourceList before confirm, hence the copy. If copying throws, the
        // exception is only printed and workingList stays the empty list from its initialiser, so
        // the grid shows no entries.
        try {
            workingList = RefreshUtils.deepCopy(sourceList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter shares workingList, so item taps change the entries in place and only need a
        // notify afterwards.
        sortAdapter = new TaskSortAdapter(workingList);
        listView.setAdapter(sortAdapter);
        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips one flag and refreshes just that cell; change animations are turned off
                // above, so the cell redraws without a cross-fade.
                if (workingList.get(position).isCheck()) {
                    workingList.get(position).setCheck(false);
                } else {
                    workingList.get(position).setCheck(true);
                }
                sortAdapter.notifyItemChanged(position);
                // Repeats the all-checked count from onCreateView so the header stays in step
                // after every single tap.
                List<CompanyTaskBean.CategoryBean> newList = new ArrayList<>();
                for (int i = 0; i < workingList.size(); i++) {
                    if (workingList.get(i).isCheck()) {
                        newList.add(workingList.get(i));
                    }
                }
                if (newList.size() == workingList.size()) {
                    taskNameView.setBackgroundResource(R.drawable.select_sort);
                    allSelected = true;
                } else {
                    taskNameView.setBackgroundResource(R.drawable.not_select_sort);
                    allSelected = false;
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Looks up the transaction for every click, including header taps that never commit it.
        FragmentManager manager = getFragmentManager();
        Fragment statusFragment = manager.findFragmentByTag("mTaskSortFragment");
        FragmentTransaction trans = manager.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_task_name:
                // When every entry is checked, a tap clears them all. Otherwise, even with some
                // checked, it checks them all: with 3 of 5 checked and allSelected false, all 5
                // become checked and allSelected turns true.
                if (allSelected) {
                    for (int i = 0; i < workingList.size(); i++) {
                        workingList.get(i).setCheck(false);
                    }
                    sortAdapter.notifyDataSetChanged();
                    taskNameView.setBackgroundResource(R.drawable.not_select_sort);
                } else {
                    for (int i = 0; i < workingList.size(); i++) {
                        workingList.get(i).setCheck(true);
                    }
                    sortAdapter.notifyDataSetChanged();
                    taskNameView.setBackgroundResource(R.drawable.select_sort);
                }
                allSelected = !allSelected;
                break;
            case R.id.tv_cancle_status:
                // Removes the fragment without touching sourceList, so the edits in workingList
                // are dropped.
                trans.remove(statusFragment);
                trans.commit();
                ((RepairStatisticsActivity) getActivity()).showHomeContent();
                break;
            case R.id.tv_sure:
                List<CompanyTaskBean.CategoryBean> newList = new ArrayList<>();
                for (int i = 0; i < workingList.size(); i++) {
                    if (workingList.get(i).isCheck()) {
                        newList.add(workingList.get(i));
                    }
                }
                // At least one category is required. sourceList flags are only overwritten
                // once this check passes.
                if (newList.size() == 0) {
                    ToastUitl.showShort("至少选择一个分类");
                } else {
                    // Copies flags back by index, which relies on workingList being a same-order,
                    // same-size copy of sourceList.
                    for (int i = 0; i < workingList.size(); i++) {
                        sourceList.get(i).setCheck(workingList.get(i).isCheck());
                    }
                    // After the fragment is removed and the host content restored, the event
                    // posted with code 95 carries newList. Its entries are the copied objects from
                    // workingList, not the objects in sourceList.
                    trans.remove(statusFragment);
                    trans.commit();
                    ((RepairStatisticsActivity) getActivity()).showHomeContent();
                    //通知到fragment页面去刷新
                    EventBus.getDefault().post(new EventCenter(95, newList));
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        //android获取焦点,
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP of the back key, so one press closes once, the same way
                // cancel does. Returning true consumes the key; any other key returns false and
                // passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager manager = getFragmentManager();
                    Fragment statusFragment = manager.findFragmentByTag("mTaskSortFragment");
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.remove(statusFragment);
                    trans.commit();
                    ((RepairStatisticsActivity) getActivity()).showHomeContent();
                    return true;
                }
                return false;
            }
        });
    }

}
