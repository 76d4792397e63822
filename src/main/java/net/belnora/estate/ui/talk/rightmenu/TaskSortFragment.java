/*
 * Shows task categories in a two-column grid and lets the user pick which ones to filter by,
 * editing a deep copy until they confirm. Row taps and the header toggle change only the copy and
 * keep allSelected in step with it. Confirm copies each flag back into the original list from the
 * arguments by index and posts the checked copies on EventBus. Confirm, cancel and the back key
 * each remove this fragment by its tag and call showHomeLayout on the host activity.
 */
package net.belnora.estate.ui.talk.rightmenu;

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
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 全公司任务主界面筛选分类界面
 */
public class TaskSortFragment extends Fragment implements View.OnClickListener {

    TextView taskNameView;
    TextView cancelButton;
    TextView sureButton;
    RecyclerView recyclerView;
    private TaskSortAdapter adapter;
    /**
     * True only while every category in editableBeans is checked, and true for an empty list since
     * 0 equals 0. The header click uses it to choose between clearing and filling, so each change
     * to a check must also update it.
     */
    private boolean allSelected = true;
    /**
     * The caller's list, read from the arguments. It is written only on confirm and by position,
     * so it must line up one-to-one with editableBeans.
     */
    private List<CompanyTaskBean.CategoryBean> categories = new ArrayList<>();

    /**
     * The deep copy the grid shows and every tap edits, so that cancel and back leave categories
     * unchanged.
     */
    private List<CompanyTaskBean.CategoryBean> editableBeans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_task_sort, container, false);
        taskNameView = (TextView) contentView.findViewById(R.id.tv_task_name);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancle_status);
        sureButton = (TextView) contentView.findViewById(R.id.tv_sure);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rlv_sort);
        // Turns off nested scrolling so the grid does not take part in nested scrolling with a
        // parent view.
        recyclerView.setNestedScrollingEnabled(false);
        taskNameView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // Needs a serializable List of CategoryBean under this key; without arguments or the key,
        // the size call below throws.
        categories = (List<CompanyTaskBean.CategoryBean>) getArguments().getSerializable("mStatusBeanList");
        List<CompanyTaskBean.CategoryBean> selectedData = new ArrayList<>();
        // Sets the header's starting look from how many categories are checked. For example, 4 of
        // 4 checked means select_sort and allSelected true, while 3 of 4 means not_select_sort and
        // false.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).isCheck()) {
                selectedData.add(categories.get(i));
            }
        }
        if (selectedData.size() == categories.size()) {
            taskNameView.setBackgroundResource(R.drawable.select_sort);
            allSelected = true;
        } else {
            taskNameView.setBackgroundResource(R.drawable.not_select_sort);
            allSelected = false;
        }

        // 复制一份供编辑，确定时才写回
        try {
            // On failure the exception is only printed and editableBeans stays the empty list from
            // its initialiser, so the grid is empty and confirm posts an empty list.
            editableBeans = RefreshUtils.deepCopy(categories);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Two columns per row. Change animations are off on the next line so a single toggled cell
        // redraws without a cross-fade.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter keeps a reference to editableBeans, so changing a bean and notifying
        // refreshes the cell.
        adapter = new TaskSortAdapter(editableBeans);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles only the tapped category in the copy and redraws that cell.
                if (editableBeans.get(position).isCheck()) {
                    editableBeans.get(position).setCheck(false);
                } else {
                    editableBeans.get(position).setCheck(true);
                }
                TaskSortFragment.this.adapter.notifyItemChanged(position);
                //判断是全部选中或者半选
                List<CompanyTaskBean.CategoryBean> list = new ArrayList<>();
                // Recounts after every tap. With 4 categories and 3 checked, checking the last
                // gives 4 of 4, so the header shows selected and allSelected turns true; any
                // uncheck reverses it.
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
        // Looks this fragment up by its tag. A transaction is begun for every click but committed
        // only by cancel and confirm.
        FragmentManager fragmentManager = getFragmentManager();
        Fragment mTaskSortFragment = fragmentManager.findFragmentByTag("mTaskSortFragment");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_task_name://全部
                // If all categories are checked they are all cleared; otherwise all are checked,
                // so 2 of 4 becomes 4 of 4. allSelected is then inverted to match.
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
            // Cancel removes the panel without writing back, so categories keeps its earlier
            // flags. The activity cast needs a CompanyTaskTabActivity host.
            case R.id.tv_cancle_status:
                fragmentTransaction.remove(mTaskSortFragment);
                fragmentTransaction.commit();
                ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                break;
            case R.id.tv_sure:
                fragmentTransaction.remove(mTaskSortFragment);
                fragmentTransaction.commit();
                ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                List<CompanyTaskBean.CategoryBean> list = new ArrayList<>();
                // Writes each flag back to the original category at the same index and gathers the
                // checked ones. The posted list contains the edited copies, not the original
                // beans.
                for (int i = 0; i < editableBeans.size(); i++) {
                    if (editableBeans.get(i).isCheck()) {
                        categories.get(i).setCheck(true);
                        list.add(editableBeans.get(i));
                    } else {
                        categories.get(i).setCheck(false);
                    }
                }
                // Sends the checked categories with event code 4371, posting an empty list if none
                // are checked.
                EventBus.getDefault().post(new EventCenter(4371, list));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus in touch mode lets the root view receive key events, which the listener below
        // needs.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key release, so one back press closes the panel once, and
                // consumes it by returning true; other keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment mTaskSortFragment = fragmentManager.findFragmentByTag("mTaskSortFragment");
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(mTaskSortFragment);
                    fragmentTransaction.commit();
                    ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                    return true;
                }
                return false;
            }
        });
    }
}
