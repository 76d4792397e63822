/*
 * Multi-select list of guest statuses with an all-selected toggle. Edits go to a working copy, so
 * only confirm changes the caller's list. onCreateView reads the list from the arguments, sets the
 * toggle icon from whether every item is checked, and deep-copies the list for the adapter. Row
 * taps and the toggle change only the copy; confirm copies the flags back by index, posts
 * EventCenter code 113 with the checked items and closes. Cancel and the back key close without
 * writing back, by removing the fragment tagged "guestStatusFragment" and calling showHomePanel on
 * the host AllGuestActivity.
 */
package net.belnora.estate.ui.guest.fragment;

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
import net.belnora.estate.bean.GuestStatusBean;
import net.belnora.estate.ui.guest.activity.AllGuestActivity;
import net.belnora.estate.ui.guest.adapter.GuestStatusAdapter;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 访客状态列表
 */

public class GuestStatusFragment extends Fragment implements View.OnClickListener {
    TextView taskNameView;
    TextView cancelView;
    TextView sureView;
    RecyclerView recyclerView;

    private GuestStatusAdapter adapter;
    /**
     * True when every row is checked; it decides whether the header toggle clears all rows or
     * checks all rows. It is kept in step with the header icon.
     */
    private boolean allSelected = true;

    /**
     * The list taken from the arguments; only confirm writes into it.
     */
    private List<GuestStatusBean> statusList = new ArrayList<>();
    /**
     * Copy shown and edited through the adapter. It has the same order and size as statusList,
     * which confirm relies on to match rows by index.
     */
    private List<GuestStatusBean> displayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_status, container, false);
        HideUtil.init(getActivity());
        taskNameView = view.findViewById(R.id.tv_task_name);
        cancelView = view.findViewById(R.id.tv_cancle_status);
        sureView = view.findViewById(R.id.tv_sure);
        recyclerView = view.findViewById(R.id.rlv_contacts);
        taskNameView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        Bundle bundle = getArguments();
        statusList = (List<GuestStatusBean>) bundle.getSerializable("mStatusBeanList");
        List<GuestStatusBean> temp = new ArrayList<>();
        // Counting checked items decides the initial toggle state. For example, with 2 of 3
        // checked, 2 ≠ 3, so allSelected is false and the not-selected icon shows. An empty list
        // gives 0 == 0 and counts as all selected.
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).isCheck()) {
                temp.add(statusList.get(i));
            }
        }
        if (temp.size() == statusList.size()) {//代表全选
            taskNameView.setBackgroundResource(R.drawable.select_sort);
            allSelected = true;
        } else {
            taskNameView.setBackgroundResource(R.drawable.not_select_sort);
            allSelected = false;
        }
        // 深拷贝一份用于编辑，确认时再写回
        try {
            // Editing a copy lets cancel and back discard row changes, because nothing is written
            // to statusList until confirm.
            displayList = RefreshUtils.deepCopy(statusList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new GuestStatusAdapter(displayList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (displayList.get(position).isCheck()) {
                    displayList.get(position).setCheck(false);

                } else {
                    displayList.get(position).setCheck(true);

                }
                GuestStatusFragment.this.adapter.notifyItemChanged(position);
                // Recounts after every tap so the header icon and allSelected follow single-row
                // changes. For example, checking the last unchecked row switches to all selected.
                List<GuestStatusBean> temp = new ArrayList<>();
                for (int i = 0; i < displayList.size(); i++) {
                    if (displayList.get(i).isCheck()) {
                        temp.add(displayList.get(i));
                    }
                }
                if (temp.size() == displayList.size()) {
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
    public void onClick(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("guestStatusFragment");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.tv_sure:
                ft.remove(fragmentByTag);
                ft.commit();
                ((AllGuestActivity) getActivity()).showHomePanel();
                // Walks the copy by index, writing each flag into the original and collecting the
                // checked entries. The posted list holds beans from displayList, not from
                // statusList.
                List<GuestStatusBean> temp = new ArrayList<>();
                for (int i = 0; i < displayList.size(); i++) {
                    if (displayList.get(i).isCheck()) {
                        statusList.get(i).setCheck(true);
                        temp.add(displayList.get(i));
                    } else {
                        statusList.get(i).setCheck(false);
                    }
                }
                EventBus.getDefault().post(new EventCenter(113, temp));
                break;
            case R.id.tv_task_name:
                // The toggle uses the stored state rather than recounting. When all rows are
                // checked it clears every row; otherwise it checks every row, including ones
                // already checked.
                if (allSelected) {
                    for (int i = 0; i < displayList.size(); i++) {
                        displayList.get(i).setCheck(false);
                    }
                    adapter.notifyDataSetChanged();
                    taskNameView.setBackgroundResource(R.drawable.not_select_sort);

                } else {
                    for (int i = 0; i < displayList.size(); i++) {
                        displayList.get(i).setCheck(true);
                    }
                    adapter.notifyDataSetChanged();
                    taskNameView.setBackgroundResource(R.drawable.select_sort);
                }
                // Flipping after the branch keeps allSelected matching the icon just set.
                allSelected = !allSelected;
                break;
            case R.id.tv_cancle_status:
                // Cancel leaves statusList untouched, so row changes made on the copy are lost.
                ft.remove(fragmentByTag);
                ft.commit();
                ((AllGuestActivity) getActivity()).showHomePanel();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Focus lets the root view receive the back key. Only ACTION_UP closes the panel, and it
        // closes without writing the copy back.
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment fragmentByTag = fragmentManager.findFragmentByTag("guestStatusFragment");
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragmentByTag);
                    ft.commit();
                    ((AllGuestActivity) getActivity()).showHomePanel();
                    return true;
                }
                return false;
            }
        });
    }
}
