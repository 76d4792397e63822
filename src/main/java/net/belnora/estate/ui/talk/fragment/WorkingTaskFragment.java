/*
 * Shows the ongoing tasks as an expandable list grouped by category. A load starts on entry, on
 * pull-to-refresh, on retry and on some event bus events. showCompanyTasks rebuilds the groups
 * from each response, and updateUnreadCount derives the group badges and the tab red point from
 * the tasks' is_read flags. Read-state events change those flags in place without a new request.
 * The sort chosen through event 111 is kept in sortType and sent with every later load.
 */
package net.belnora.estate.ui.talk.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.bean.TaskCategoryBean;
import net.belnora.estate.bean.TaskRedPointBean;
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;
import net.belnora.estate.ui.talk.adapter.TaskExpandableItemAdapter;
import net.belnora.estate.ui.talk.adapter.TaskGroupItem;
import net.belnora.estate.ui.talk.task.TaskHomeContract;
import net.belnora.estate.ui.talk.repository.CompanyTaskRepository;
import net.belnora.estate.ui.talk.presenter.CompanyTaskPresenter;
import net.belnora.estate.utils.RefreshUtils;

/**
 * 进行中的任务：按分类分组的可展开列表，组头为分类（角标为组内未读个数），条目为进行中的任务
 */
public class WorkingTaskFragment extends BaseFragment<CompanyTaskPresenter, CompanyTaskRepository> implements SwipeRefreshLayout.OnRefreshListener, TaskHomeContract.View {
    @Bind(R.id.srl_task_working)
    SwipeRefreshLayout srl_task_working;
    @Bind(R.id.rlv_task_working)
    RecyclerView rlv_task_working;

    /**
     * 分类组头，顺序与接口返回的category一致
     */
    private List<TaskGroupItem> taskGroups = new ArrayList<>();
    /**
     * The rows handed to the adapter; each response replaces this with a new list holding only the
     * group headers.
     */
    private List<MultiItemEntity> taskRows = new ArrayList<>();

    private TaskExpandableItemAdapter taskAdapter;
    private RefreshHelper refreshHelper;//处理请求网络的视图状态
    /**
     * Sent as "sort"; stays "0" until an event 111 replaces it.
     */
    private String sortType = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_working;
    }

    @Override
    public void initData() {
        // Links the presenter to this view and model so its results come back to this fragment.
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        refreshHelper = new RefreshHelper(srl_task_working);
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadWorkingTasks();
            }
        });

        srl_task_working.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_task_working.setOnRefreshListener(this);
        rlv_task_working.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds the first empty list until a response hands it a new one through
        // setNewData.
        taskAdapter = new TaskExpandableItemAdapter(taskRows);
        rlv_task_working.setAdapter(taskAdapter);
        //进入页面时请求数据
        loadWorkingTasks();
    }

    /**
     * 请求进行中的任务，排序方式来自排序弹窗(事件111)
     */
    private void loadWorkingTasks() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sort", sortType + "");
        presenter.loadCompanyTasks(params);
    }

    @Override
    public void showCompanyTasks(CompanyTaskBean companyTaskBean) {
        refreshHelper.showContent();
        RefreshUtils.stopRefresh(srl_task_working);
        //按分类名称把任务放入对应的组
        taskGroups.clear();
        // A task joins every group whose name equals its category_name, so a task matching no
        // category is not shown, while a category with no tasks still gives an empty group.
        for (CompanyTaskBean.CategoryBean category : companyTaskBean.getCategory()) {
            TaskGroupItem group = new TaskGroupItem(category.getName(), 0);
            for (CompanyTaskBean.ConductListBean task : companyTaskBean.getConduct_list()) {
                if (category.getName().equals(task.getCategory_name())) {
                    group.addSubItem(task);
                }
            }
            taskGroups.add(group);
        }
        updateUnreadCount();
        // Only the group headers go in; the tasks sit under them as sub items.
        taskRows = new ArrayList<MultiItemEntity>(taskGroups);
        taskAdapter.setEmptyView(createEmptyView());
        // The empty page appears only when the response has no categories at all, since every
        // category adds a group even without tasks.
        taskAdapter.isUseEmpty(taskRows.size() == 0);
        taskAdapter.setNewData(taskRows);
    }

    /**
     * 组头角标为组内未读任务个数，"进行中的任务"tab红点为全部未读个数
     */
    private void updateUnreadCount() {
        // The host activity must be a CompanyTaskTabActivity, as the total goes to its
        // updateRedPoint at tab 0. Example: groups whose tasks have is_read 0,1,0 and 0 get badges
        // 2 and 1, and the tab red point gets 3.
        int total = 0;
        for (TaskGroupItem group : taskGroups) {
            int unread = 0;
            // A group with null sub items counts as zero unread.
            if (group.getSubItems() != null) {
                for (CompanyTaskBean.ConductListBean task : group.getSubItems()) {
                    if (task.getIs_read() == 0) {
                        unread++;
                    }
                }
            }
            group.setCount(unread);
            total += unread;
        }
        ((CompanyTaskTabActivity) getActivity()).updateRedPoint(0, total);
    }

    /**
     * 改变对应任务的已读状态，刷新组头角标
     */
    private void updateReadState(int taskId, int isRead) {
        //列表尚未加载时不改动tab红点(由CompanyTaskTabActivity按接口数据显示)
        if (taskAdapter == null) {
            return;
        }
        // Every task with the matching id changes, in any group; an unknown id changes nothing but
        // still recounts and redraws.
        for (TaskGroupItem group : taskGroups) {
            if (group.getSubItems() == null) {
                continue;
            }
            for (CompanyTaskBean.ConductListBean task : group.getSubItems()) {
                if (task.getId() == taskId) {
                    task.setIs_read(isRead);
                }
            }
        }
        updateUnreadCount();
        // Redraws all rows so the new badges and read marks show.
        taskAdapter.notifyDataSetChanged();
    }

    private View createEmptyView() {
        // Inflated against the list's parent for its layout params but not attached; a new view is
        // built on each response.
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_task_working.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("您当前还没有进行中的任务");
        tv_empty_name.setGravity(Gravity.CENTER_HORIZONTAL);
        iv_empty_img.setImageResource(R.drawable.task_list_blank_page);
        return view;
    }

    /**
     * 请求失败：显示重试页面
     */
    @Override
    public void hideLoading() {
        refreshHelper.showError();
        // Also ends a pull-to-refresh spinner, which would otherwise keep turning after a failed
        // refresh.
        RefreshUtils.stopRefresh(srl_task_working);
    }

    @Override
    public void showLoading() {
        // Full-page loading state of the refresh helper, apart from the swipe spinner.
        refreshHelper.showLoading();
    }

    /**
     * 本页只请求进行中的任务，分类和红点由CompanyTaskTabActivity请求
     */
    @Override
    public void showTaskCategories(TaskCategoryBean taskCategoryBean) {
    }

    @Override
    public void showTaskRedPoints(TaskRedPointBean taskRedPointBean) {
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onRefresh() {
        // Reloads with the current sortType.
        loadWorkingTasks();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleEvent(EventCenter event) {
        //排序
        if (event.getEventCode() == 111) {
            // The event data must be a String; the sort is kept for later refreshes and retries.
            sortType = (String) event.getData();
            loadWorkingTasks();
        }
        //撤回任务、刷新列表
        if (event.getEventCode() == 39 || event.getEventCode() == 63) {
            loadWorkingTasks();
        }
        //点击查看、红点消失：标记为已读
        if (event.getEventCode() == 64 || event.getEventCode() == 65) {
            // The event data must be an Integer task id, unboxed here.
            updateReadState((int) event.getData(), 1);
        }
        //有新内容：标记为未读
        if (event.getEventCode() == 99) {
            updateReadState((int) event.getData(), 0);
        }
    }
}
