package net.belnora.estate.ui.talk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.bean.TaskTabListBean;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;
import net.belnora.estate.ui.talk.activity.TaskDetailActivity;
import net.belnora.estate.ui.talk.adapter.TaskTabListAdapter;
import net.belnora.estate.ui.talk.task.TaskTabContract;
import net.belnora.estate.ui.talk.repository.TaskTabRepository;
import net.belnora.estate.ui.talk.presenter.TaskTabPresenter;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

public class FinishTaskFragment extends BaseFragment<TaskTabPresenter, TaskTabRepository> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, TaskTabContract.View {
    @Bind(R.id.srl_task_finish)
    SwipeRefreshLayout srl_task_finish;
    @Bind(R.id.rlv_task_finish)
    RecyclerView rlv_task_finish;

    private TaskTabListBean taskTabListBean;
    private List<TaskTabListBean.ItemsBean> taskItems = new ArrayList<>();

    private int currentPage = 1;
    //分页统一管理，每页请求的返回个数
    private static final int PAGE_SIZE = 10;
    private int totalPage;

    private TaskTabListAdapter taskAdapter;
    //下拉刷新，下滑刷新
    private boolean isRefresh = true;
    //是否显示显示到底了的条目
    private boolean loadMoreEndFlag = false;
    private RefreshHelper refreshHelper;//处理请求网络的视图状态
    private String sortType = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_finish;
    }

    @Override
    public void initData() {
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        refreshHelper = new RefreshHelper(srl_task_finish);
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> params = new HashMap<>();
                params.put("sort", sortType + "");
                params.put("get_type", "1");
                params.put("page", currentPage + "");
                presenter.loadTaskTabs(params, true);
            }
        });

        srl_task_finish.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_task_finish.setOnRefreshListener(this);
        rlv_task_finish.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskAdapter = new TaskTabListAdapter(taskItems);
        rlv_task_finish.setAdapter(taskAdapter);

        taskAdapter.setOnLoadMoreListener(this);//加载更多监听
        taskAdapter.setEnableLoadMore(true);
        //使用OnItemClickListener监听点击事件
        rlv_task_finish.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.loge("点击事件：：：position:::" + position + "：名字为：" + taskItems.get(position).getName());
                //点击后标记为已读
                taskItems.get(position).setIs_read(1);
                taskAdapter.notifyItemChanged(position);
                EventBus.getDefault().post(new EventCenter<Integer>(64, taskItems.get(position).getId()));

                Intent intent;
                if (taskItems.get(position).getIs_repair() == 1) {
                    intent = new Intent(getActivity(), TaskDetailsActivity.class);
                } else {
                    intent = new Intent(getActivity(), TaskDetailActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("relation_data_id", taskItems.get(position).getId() + "");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        //进入页面时请求数据
        HashMap<String, String> params = new HashMap<>();
        params.put("sort", sortType + "");
        params.put("get_type", "1");
        params.put("page", currentPage + "");
        presenter.loadTaskTabs(params, true);
    }

    private void updateStatGroup(TaskTabListBean.StatGroupBean stat_group) {
        // 任务个数 未完成+任务个数 完成
        List<Integer> taskInteger = new ArrayList<>();
        taskInteger.addAll(stat_group.getConduct());
        taskInteger.addAll(stat_group.getComplete());
        //保存数据  未完成+任务个数
        RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
        workMenu.setTask_count(taskInteger);
        try {
            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventCenter(45));
        EventBus.getDefault().post(new EventCenter(62));
        //更新tab红点显示
        CompanyTaskTabActivity taskTabActivity = (CompanyTaskTabActivity) getActivity();
        taskTabActivity.updateRedPoint(0, stat_group.getConduct().size());
        taskTabActivity.updateRedPoint(1, stat_group.getComplete().size());
    }

    @Override
    public void showTaskTabs(TaskTabListBean taskTabListBean) {
        refreshHelper.showContent();
        this.taskTabListBean = taskTabListBean;
        //更新状态
        updateStatGroup(taskTabListBean.getStat_group());
        taskAdapter.setEmptyView(lazyLoad());
        if (taskTabListBean.getItems().size() != 0) {
            taskAdapter.isUseEmpty(false);
        } else {
            taskAdapter.isUseEmpty(true);
        }

        totalPage = taskTabListBean.getPage().getTotal();
        currentPage = taskTabListBean.getPage().getCurrent_page();

        RefreshUtils.stopRefresh(srl_task_finish);

        if (isRefresh) {//下拉刷新
            taskItems.clear();
            taskItems.addAll(taskTabListBean.getItems());
            taskAdapter.setNewData(taskItems);
            if (taskTabListBean.getItems().size() < PAGE_SIZE && taskTabListBean.getItems().size() > 0) {
                taskAdapter.loadMoreEnd();
            }
        } else {
            taskAdapter.loadMoreComplete();//完成加载更多
            taskItems.addAll(taskTabListBean.getItems());
            taskAdapter.notifyDataSetChanged();
        }
    }

    private View lazyLoad() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_task_finish.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("您当前还没有已完成的任务");
        tv_empty_name.setGravity(Gravity.CENTER_HORIZONTAL);
        iv_empty_img.setImageResource(R.drawable.task_list_blank_page);
        return view;
    }

    @Override
    public void finishRefresh() {
        if (isRefresh) {
            refreshHelper.showError();
            RefreshUtils.stopRefresh(srl_task_finish);
        } else {
            taskAdapter.loadMoreComplete();//完成加载更多
            currentPage--;
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        isRefresh = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("sort", sortType + "");
        params.put("get_type", "1");
        params.put("page", currentPage + "");
        presenter.loadTaskTabs(params, false);
    }

    @Override
    public void onLoadMoreRequested() {
        rlv_task_finish.post(new Runnable() {
            @Override
            public void run() {
                if (taskAdapter.getData().size() < PAGE_SIZE) {
                    taskAdapter.loadMoreEnd(true);
                } else {
                    if (currentPage >= totalPage) {
                        taskAdapter.loadMoreEnd(loadMoreEndFlag);
                    } else {
                        //页码加1去请求下一页
                        currentPage++;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("sort", sortType + "");
                        params.put("get_type", "1");
                        params.put("page", currentPage + "");
                        presenter.loadTaskTabs(params, false);
                        isRefresh = false;
                    }
                }
            }
        });
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleEvent(EventCenter event) {
        if (event.getEventCode() == 111) {
            sortType = (String) event.getData();
            HashMap<String, String> params = new HashMap<>();
            params.put("sort", sortType + "");
            params.put("get_type", "1");
            params.put("page", currentPage + "");
            presenter.loadTaskTabs(params, false);
        }
        if (event.getEventCode() == 39) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sort", sortType + "");
            params.put("get_type", "1");
            params.put("page", currentPage + "");
            presenter.loadTaskTabs(params, false);
        }
        if (event.getEventCode() == 63) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sort", sortType + "");
            params.put("get_type", "1");
            params.put("page", currentPage + "");
            presenter.loadTaskTabs(params, false);
        }
        if (event.getEventCode() == 99) {
            int unreadTemplateId = (int) event.getData();
            for (int i = 0; i < taskAdapter.getData().size(); i++) {
                if (unreadTemplateId == ((TaskTabListBean.ItemsBean) taskAdapter.getData().get(i)).getId()) {
                    ((TaskTabListBean.ItemsBean) taskAdapter.getData().get(i)).setIs_read(0);
                    taskAdapter.notifyItemChanged(i);
                }
                List<Integer> completeTask = taskTabListBean.getStat_group().getComplete();
                for (Integer integer : completeTask) {
                    if (integer == unreadTemplateId) {
                        completeTask.remove(integer);
                        CompanyTaskTabActivity taskTabActivity = (CompanyTaskTabActivity) getActivity();
                        taskTabActivity.updateRedPoint(1, completeTask.size());
                        break;
                    }
                }
            }
            EventBus.getDefault().post(new EventCenter<>(97, unreadTemplateId));
        }
        if (event.getEventCode() == 64) {
            int readTemplateId = (int) event.getData();
            List<Integer> completeTask = taskTabListBean.getStat_group().getComplete();
            for (Integer integer : completeTask) {
                if (integer == readTemplateId) {
                    completeTask.remove(integer);
                    CompanyTaskTabActivity taskTabActivity = (CompanyTaskTabActivity) getActivity();
                    taskTabActivity.updateRedPoint(1, completeTask.size());
                    break;
                }
            }
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
            if (workMenu.getTask_count().contains(readTemplateId)) {
                List<Integer> task_count = workMenu.getTask_count();
                for (Integer integer : task_count) {
                    if (integer.intValue() == readTemplateId) {
                        task_count.remove(integer);
                        workMenu.setTask_count(task_count);
                        CompanyTaskTabActivity taskTabActivity = (CompanyTaskTabActivity) getActivity();
                        taskTabActivity.updateRedPoint(1, task_count.size());
                        try {
                            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
        if (event.getEventCode() == 97) {
            EventBus.getDefault().post(new EventCenter(45));
            EventBus.getDefault().post(new EventCenter(62));
        }
        if (event.getEventCode() == 65) {
            //红点消失，对应的item未读设置为1
            int unreadTemplateId = (int) event.getData();
            for (int i = 0; i < taskAdapter.getData().size(); i++) {
                if (unreadTemplateId == ((TaskTabListBean.ItemsBean) taskAdapter.getData().get(i)).getId()) {
                    ((TaskTabListBean.ItemsBean) taskAdapter.getData().get(i)).setIs_read(1);
                    taskAdapter.notifyItemChanged(i);
                }
            }
            List<Integer> completeTask = taskTabListBean.getStat_group().getComplete();
            for (Integer integer : completeTask) {
                if (integer == unreadTemplateId) {
                    completeTask.remove(integer);
                    CompanyTaskTabActivity taskTabActivity = (CompanyTaskTabActivity) getActivity();
                    taskTabActivity.updateRedPoint(1, completeTask.size());
                    break;
                }
            }
            EventBus.getDefault().post(new EventCenter<>(97, unreadTemplateId));
        }
        if (event.getEventCode() == 67) {
            String unreadTemplateId = (String) event.getData();
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
            if (workMenu.getTask_count().contains(Integer.valueOf(unreadTemplateId))) {
                List<Integer> task_count = workMenu.getTask_count();
                for (Integer integer : task_count) {
                    if (integer.intValue() == Integer.valueOf(unreadTemplateId).intValue()) {
                        task_count.remove(integer);
                        workMenu.setTask_count(task_count);
                        try {
                            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new EventCenter<>(65, Integer.valueOf(unreadTemplateId)));
                        break;
                    }
                }
            }
        }
    }
}
