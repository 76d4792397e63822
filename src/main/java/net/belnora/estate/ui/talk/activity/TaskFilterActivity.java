/*
 * Shows the tasks that match a filter passed in through Intent extras. initViewAndEvent reads the
 * extras, turns the start and end times into seconds, and asks the presenter for results with a
 * parameter map. Results come back through showTaskFilters, while showLoading and showFiltersError
 * switch the loading helper between its states. showTaskFilters replaces the rows, the count
 * header and the empty view. The row click handler reads the shared filterItems list to mark a
 * task read, post its id on EventBus and open the matching detail screen.
 */
package net.belnora.estate.ui.talk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.TaskFilterBean;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;
import net.belnora.estate.ui.talk.adapter.TaskFilterAdapter;
import net.belnora.estate.ui.talk.task.TaskFilterContract;
import net.belnora.estate.ui.talk.repository.TaskFilterRepository;
import net.belnora.estate.ui.talk.presenter.TaskFilterPresenter;
import net.belnora.estate.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务 筛选结果
 */
public class TaskFilterActivity extends BaseActivity<TaskFilterPresenter,TaskFilterRepository> implements TaskFilterContract.View{

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.rlv_filter)
    RecyclerView rlv_filter;
    /**
     * Switches rlv_filter between its loading, error and content states; its retry callback
     * repeats the request.
     */
    private RefreshHelper loadHelper;
    private TaskFilterAdapter taskFilterAdapter;
    /**
     * Rows the adapter shows; showTaskFilters points this at the server's list so click positions
     * index the displayed data.
     */
    List<TaskFilterBean.FilterBean> filterItems = new ArrayList<>();
    private String search;
    private String status;
    private String categorys;
    private String roles;
    private String personId;
    private String startTimeText;
    private String endTimeText;
    /**
     * Start and end bounds sent with the request, as decimal strings of seconds since the epoch
     * derived from the text extras.
     */
    private String startTimestamp;
    private String endTimestamp;
    @OnClick(R.id.iv_title_back) void iv_title_back(){
        this.finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_task_filter;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this,mModel);
    }

    @Override
    public void initViewAndEvent() {
        loadHelper = new RefreshHelper(rlv_filter);
        // The listener is set before the fields below are filled, but it reads them only when the
        // user taps retry, by which time they hold the Intent values; its keys match the first
        // request so a retry asks for the same results.
        loadHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                //获取筛选结果
                HashMap<String, String> map = new HashMap<>();
                map.put("search", search);
                map.put("status", status);
                map.put("categorys", categorys);
                map.put("roles", roles);
                map.put("person_id", personId);
                map.put("start_time", startTimestamp);
                map.put("end_time", endTimestamp);
                mPresenter.loadTaskFilters(map);
            }
        });
        //设置状态栏颜色
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("任务筛选结果");
        search = getIntent().getStringExtra("search");
        status = getIntent().getStringExtra("status");
        categorys = getIntent().getStringExtra("categorys");
        roles = getIntent().getStringExtra("roles");
        personId = getIntent().getStringExtra("person_id");
        startTimeText = getIntent().getStringExtra("start_time");
        endTimeText = getIntent().getStringExtra("end_time");
        //转化为时间戳
        startTimestamp = "" + DateUtils.parseDate(startTimeText).getTime() / 1000;
        endTimestamp = "" + DateUtils.parseDate(endTimeText).getTime() / 1000;
        //获取筛选结果
        HashMap<String, String> map = new HashMap<>();
        map.put("search", search);
        map.put("status", status);
        map.put("categorys", categorys);
        map.put("roles", roles);
        map.put("person_id", personId);
        map.put("start_time", startTimestamp);
        map.put("end_time", endTimestamp);
        mPresenter.loadTaskFilters(map);
        rlv_filter.setLayoutManager(new LinearLayoutManager(this));
        taskFilterAdapter = new TaskFilterAdapter(filterItems);
        rlv_filter.setAdapter(taskFilterAdapter);
        //点击事件
        rlv_filter.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position here indexes filterItems without the header, so the row's adapter
                // position is one higher: with the count header present, item 0 sits at adapter
                // position 1, hence position+1 below.
                LogUtils.loge("点击事件：：：position:::" + position+"：名字为："+filterItems.get(position).getName());
                //点击跳转，记录是否点击,改变子条目的已读状态-
                filterItems.get(position).setIs_read(1);
                taskFilterAdapter.notifyItemChanged(position+1);
                // Event code 64 carries the task id to EventBus subscribers before the detail
                // screen opens.
                EventBus.getDefault().post(new EventCenter(64,filterItems.get(position).getId()));
                Intent intent;
                // is_repair 1 opens TaskDetailsActivity and any other value opens
                // TaskDetailActivity; both receive the id as a string under "relation_data_id".
                if (filterItems.get(position).getIs_repair()==1){//维修工单
                    intent = new Intent(mContext, TaskDetailsActivity.class);
                }else {//普通工单
                    intent = new Intent(mContext, TaskDetailActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("relation_data_id",""+filterItems.get(position).getId());//id
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * 显示任务筛选列表
     *
     * @param taskFilterBean
     */
    @Override
    public void showTaskFilters(TaskFilterBean taskFilterBean) {
        //加载成功显示界面
        loadHelper.showContent();
        // Removing the old header first keeps repeat loads, such as after a retry, from stacking a
        // second count header.
        taskFilterAdapter.removeAllHeaderView();
        // Empties the current list; in the non-empty branch the field is then pointed at the
        // server's list instead.
        filterItems.clear();
        // A new empty view is set on each load, and isUseEmpty shows it only when zero items
        // arrive.
        taskFilterAdapter.setEmptyView(createEmptyView());
        if (taskFilterBean.getItems().size()==0){
            //显示空白页面
            taskFilterAdapter.isUseEmpty(true);
        }else {
            taskFilterAdapter.isUseEmpty(false);
            //设置头部显示
            taskFilterAdapter.addHeaderView(createHeaderView(""+taskFilterBean.getItems().size()));
            // The field is reassigned to the same list passed to setNewData, so the click handler
            // and the adapter read one list.
            filterItems = taskFilterBean.getItems();
            taskFilterAdapter.setNewData(filterItems);
        }
        taskFilterAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showLoading() {
        // Only this overload drives the loading state; the titled variant and stopLoading do
        // nothing here.
        loadHelper.showLoading();
    }

    /**
     * 加载失败，显示重试页面（重试走initViewAndEvent里设置的OnRetryListener）
     */
    @Override
    public void showFiltersError() {
        loadHelper.showError();
    }

    /**
     * 创建空白界面
     * @return 空白界面View
     */
    private View createEmptyView() {
        // Inflating against the list's parent gives the view proper layout params, and
        // attachToRoot false leaves placement to the adapter.
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty,
                (ViewGroup) rlv_filter.getParent(), false);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty = (ImageView)view.findViewById(R.id.iv_empty_img);
        tv_empty.setText("筛选无结果");
        tv_empty.setGravity(Gravity.CENTER_HORIZONTAL);
        iv_empty.setImageResource(R.drawable.approval_list_blank_page);
        return view;
    }

    /**
     * 筛选结果头部
     * @param count 共几项
     * @return 头部view
     */
    private View createHeaderView(String count) {
        // Inflated the same way as createEmptyView; the header holds one text line with the result
        // count.
        View view = getLayoutInflater().inflate(R.layout.head_task_filter,
                (ViewGroup) rlv_filter.getParent(), false);
        TextView tv_def_name = (TextView) view.findViewById(R.id.tv_tip);
        tv_def_name.setText(getResources().getString(R.string.task_filter,count));
        return view;
    }
}
