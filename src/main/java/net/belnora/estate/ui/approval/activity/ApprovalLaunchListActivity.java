/*
 * Shows the paged list of approvals the user launched, with a type and status filter panel.
 * Start-up requests the filter options first, and returnApprovalSelect then fills the type grid
 * from the server, builds four fixed status choices, reveals the filter toggle and requests page
 * 1. Every list request sends type "2", a page number, approval_template_id and status, and the
 * presenter answers through showApprovalList or showError. The isRefreshing flag, set before each
 * request, tells those callbacks whether to replace the list or append a page. currentPage and
 * totalPages decide when load-more stops.
 */
package net.belnora.estate.ui.approval.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.bean.ApprovalSelectBean;
import net.belnora.estate.ui.approval.contract.ApprovalListContract;
import net.belnora.estate.ui.approval.adapter.ApprovalCommonListAdapter;
import net.belnora.estate.ui.approval.adapter.ApprovalStatusAdapter;
import net.belnora.estate.ui.approval.adapter.ApprovalTypeAdapter;
import net.belnora.estate.ui.approval.presenter.ApprovalListPresenter;
import net.belnora.estate.ui.approval.repository.ApprovalListRepository;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 我发起的
 */

public class ApprovalLaunchListActivity extends BaseActivity<ApprovalListPresenter, ApprovalListRepository> implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ApprovalListContract.View {

    /**
     * The filter toggle stays hidden until returnApprovalSelect has filled the option lists, because
     * the clear and submit actions read index 0 of those lists.
     */
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.approval_launch_list)
    RecyclerView approval_launch_list;
    @Bind(R.id.approval_launch_swipeLayout)
    SwipeRefreshLayout approval_launch_swipeLayout;
    private ApprovalCommonListAdapter listAdapter;
    /**
     * Shared backing list for listAdapter: showApprovalList clears or appends to this same
     * instance, and item clicks index into it by adapter position.
     */
    List<ApprovalListBean.ItemsBean> items = new ArrayList<>();
    /**
     * Holds page.total from the last response and is compared against currentPage to stop
     * load-more.
     */
    private int totalPages;
    private int currentPage = 1;
    /**
     * True for requests that restart at page 1, so showApprovalList replaces items and showError
     * only stops the spinner; load-more sets it false after sending its request.
     */
    private boolean isRefreshing = true;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * Stays false in this class, so the page-count check in onLoadMoreRequested passes false to
     * loadMoreEnd.
     */
    private boolean allLoaded = false;
    /**
     * Not sent to the server; it is only the threshold for treating a page as short and ending
     * load-more.
     */
    private static final int PAGE_SIZE = 10;
    @Bind(R.id.ll_approval_launch_list)
    LinearLayout ll_approval_launch_list;
    @Bind(R.id.ll_type_status)
    LinearLayout ll_type_status;
    @Bind(R.id.rlv_status)
    RecyclerView rlv_status;
    @Bind(R.id.rlv_type)
    RecyclerView rlv_type;
    ApprovalTypeAdapter typeAdapter;
    ApprovalStatusAdapter statusAdapter;
    @Bind(R.id.tv_submit)
    TextView tv_submit;
    /**
     * Both option lists are replaced wholesale in returnApprovalSelect and handed to the adapters
     * with setNewData, so the fields and the adapters hold the same lists afterwards.
     */
    List<ApprovalSelectBean.ItemsBean> statusOptions = new ArrayList<>();
    List<ApprovalSelectBean.ItemsBean> typeOptions = new ArrayList<>();
    /**
     * Wraps the list container: it shows retry when the options request fails and content when it
     * succeeds.
     */
    private RefreshHelper loadingHelper;

    /**
     * 选中的status
     */
    private int selectedStatusId = 0;
    /**
     * 选中的Type
     */
    private int selectedTypeId;
    /**
     * 选中的status名称
     */
    private String statusName = "全部";
    /**
     * 选中的Type名称
     */
    private String typeName = "全部";
    /**
     * Set by submit and cleared by the delete actions; showApprovalList shows the rl_filte banner
     * only while it is true.
     */
    private boolean filterApplied = false;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.iv_del)
    ImageView iv_del;
    @Bind(R.id.rl_filte)
    RelativeLayout rl_filte;

    /**
     * Switches between the list container and the filter panel, so after each tap exactly one of
     * the two is visible.
     */
    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        if (ll_approval_launch_list.getVisibility() == View.VISIBLE) {
            ll_approval_launch_list.setVisibility(View.GONE);
            ll_type_status.setVisibility(View.VISIBLE);
        } else {
            ll_approval_launch_list.setVisibility(View.VISIBLE);
            ll_type_status.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the filter to the first type and status option and reloads page 1, and clearing
     * filterApplied hides the banner on the response. It reads index 0 of both option lists, so it
     * depends on returnApprovalSelect having filled them.
     */
    @OnClick(R.id.iv_del)
    void iv_del() {
        currentPage = 1;
        filterApplied = false;
        isRefreshing = true;
        HashMap<String, String> approvalParams = new HashMap<>();
        approvalParams.put("type", "2");
        approvalParams.put("page", "1");
        // Sends the index-0 ids directly, because selectedTypeId and selectedStatusId still hold
        // the old choice until they are reset a few lines below.
        approvalParams.put("approval_template_id", typeOptions.get(0).getId() + "");
        approvalParams.put("status", statusOptions.get(0).getId() + "");
        mPresenter.loadList(approvalParams, true);
        selectedStatusId = statusOptions.get(0).getId();
        selectedTypeId = typeOptions.get(0).getId();
        statusName = "全部";
        typeName = "全部";
        // Clears every highlight first so that only index 0 ends up selected in each grid.
        for (int i = 0; i < typeOptions.size(); i++) {
            typeOptions.get(i).setSelect(false);
        }
        typeOptions.get(0).setSelect(true);
        for (int i = 0; i < statusOptions.size(); i++) {
            statusOptions.get(i).setSelect(false);
        }
        statusOptions.get(0).setSelect(true);
        typeAdapter.notifyDataSetChanged();
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * Grid taps only record the chosen ids and names, and nothing is requested until this button
     * applies them. Setting filterApplied makes the next list response show the filter banner.
     */
    @OnClick(R.id.tv_submit)
    void tv_submit() {
        filterApplied = true;
        currentPage = 1;
        isRefreshing = true;
        HashMap<String, String> approvalParams = new HashMap<>();
        approvalParams.put("type", "2");
        approvalParams.put("page", "1");
        approvalParams.put("approval_template_id", selectedTypeId + "");
        approvalParams.put("status", selectedStatusId + "");
        mPresenter.loadList(approvalParams, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_launch_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    /**
     * Hides the filter toggle and panel and requests the options; the first list request is sent
     * only later, from returnApprovalSelect.
     */
    @Override
    public void initViewAndEvent() {
        loadingHelper = new RefreshHelper(ll_approval_launch_list);
        // Retry repeats the options request with empty params, the same as the call made at
        // start-up.
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> approvalParams = new HashMap<>();
                mPresenter.loadSelect(approvalParams);
            }
        });
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("我发起的");
        title_right_tv.setVisibility(View.GONE);
        ll_type_status.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        mPresenter.loadSelect(params);
        approval_launch_swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        approval_launch_swipeLayout.setOnRefreshListener(this);
        approval_launch_list.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ApprovalCommonListAdapter(items);
        listAdapter.setOnLoadMoreListener(this);
        listAdapter.setEnableLoadMore(true);
        approval_launch_list.addItemDecoration(new DividerItemDecoration(this, 1));
        approval_launch_list.setAdapter(listAdapter);

        // Type options are laid out in two columns and status options in three.
        rlv_type.setLayoutManager(new GridLayoutManager(this, 2));
        typeAdapter = new ApprovalTypeAdapter(typeOptions);
        rlv_type.setAdapter(typeAdapter);
        rlv_status.setLayoutManager(new GridLayoutManager(this, 3));
        statusAdapter = new ApprovalStatusAdapter(statusOptions);
        rlv_status.setAdapter(statusAdapter);
        // Single-choice behaviour: each tap clears every flag and marks only the tapped option.
        // For example, tapping position 2 leaves typeOptions[2] as the only selected entry and
        // stores its id and name for the next submit.
        rlv_type.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < typeOptions.size(); i++) {
                    typeOptions.get(i).setSelect(false);
                }
                typeOptions.get(position).setSelect(true);
                selectedTypeId = typeOptions.get(position).getId();
                typeName = typeOptions.get(position).getName();
                typeAdapter.notifyDataSetChanged();
            }
        });
        rlv_status.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < statusOptions.size(); i++) {
                    statusOptions.get(i).setSelect(false);
                }
                statusOptions.get(position).setSelect(true);
                selectedStatusId = statusOptions.get(position).getId();
                statusName = statusOptions.get(position).getName();
                statusAdapter.notifyDataSetChanged();
            }
        });

        // Posts event 79 with the tapped position and the item id, then opens the detail screen
        // with that id as the string extra relation_data_id. onEventComming handles 79 by marking
        // that row read, so the row changes without a reload.
        approval_launch_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Pair pair = new Pair(position, items.get(position).getId());
                EventBus.getDefault().post(new EventCenter(79, pair));
                Intent intent = new Intent(ApprovalLaunchListActivity.this, ApprovalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("relation_data_id", items.get(position).getId() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The header is inflated against the list's parent without being attached. Its delete icon
     * resets currentPage, filterApplied and the selected ids to index 0, then reloads page 1.
     */
    private View buildHeaderView() {
        View head = getLayoutInflater().inflate(R.layout.head_approval_already_list, (ViewGroup) approval_launch_list.getParent(), false);
        TextView tv_content = (TextView) head.findViewById(R.id.tv_content);
        ImageView iv_del = (ImageView) head.findViewById(R.id.iv_del);
        tv_content.setText(statusName + " " + typeName);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                filterApplied = false;
                isRefreshing = true;
                HashMap<String, String> approvalParams = new HashMap<>();
                approvalParams.put("type", "2");
                approvalParams.put("page", "1");
                approvalParams.put("approval_template_id", typeOptions.get(0).getId() + "");
                approvalParams.put("status", statusOptions.get(0).getId() + "");
                mPresenter.loadList(approvalParams, true);
                selectedStatusId = statusOptions.get(0).getId();
                selectedTypeId = typeOptions.get(0).getId();
            }
        });
        return head;
    }

    /**
     * Opts in to events delivered through onEventComming, including the 79 posted by this
     * activity's own item clicks.
     */
    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Codes 38 and 78 both reload page 1 with the applied ids, passing the same false argument
        // as pull-to-refresh.
        if (eventCenter.getEventCode() == 38) {
            currentPage = 1;
            isRefreshing = true;
            HashMap<String, String> approvalParams = new HashMap<>();
            approvalParams.put("type", "2");
            approvalParams.put("page", currentPage + "");
            approvalParams.put("approval_template_id", selectedTypeId + "");
            approvalParams.put("status", selectedStatusId + "");
            mPresenter.loadList(approvalParams, false);
        }
        if (eventCenter.getEventCode() == 78) {
            currentPage = 1;
            isRefreshing = true;
            HashMap<String, String> approvalParams = new HashMap<>();
            approvalParams.put("type", "2");
            approvalParams.put("page", currentPage + "");
            approvalParams.put("approval_template_id", selectedTypeId + "");
            approvalParams.put("status", selectedStatusId + "");
            mPresenter.loadList(approvalParams, false);
        }
        if (eventCenter.getEventCode() == 79) {
            Pair data = (Pair) eventCenter.getData();
            // Pair.first is the adapter position posted on item click, so items must still hold
            // that position when the event arrives. The row is redrawn only if it was unread.
            if (items.get((int) data.first).getIs_read() == 0) {
                items.get((int) data.first).setIs_read(1);
                listAdapter.notifyItemChanged((int) data.first);
            }
        }
    }

    /**
     * Pull-to-refresh restarts at page 1 with the applied ids; showApprovalList then replaces the
     * list and stops the spinner.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        isRefreshing = true;
        HashMap<String, String> approvalParams = new HashMap<>();
        approvalParams.put("type", "2");
        approvalParams.put("page", currentPage + "");
        approvalParams.put("approval_template_id", selectedTypeId + "");
        approvalParams.put("status", selectedStatusId + "");
        mPresenter.loadList(approvalParams, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the list's message queue, so the decision runs after the adapter's current
        // callback returns.
        approval_launch_list.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than PAGE_SIZE rows in total means the first page was already short, so
                // load-more ends with its footer gone. For example, 7 rows end here, while 10 rows
                // with totalPages 3 and currentPage 1 go on to request page 2.
                if (listAdapter.getData().size() < PAGE_SIZE) {
                    listAdapter.loadMoreEnd(true);
                } else {
                    if (currentPage >= totalPages) {
                        listAdapter.loadMoreEnd(allLoaded);
                    } else {
                        // currentPage is advanced before the request. showError steps it back if
                        // the request fails, and a successful response overwrites it with
                        // current_page.
                        currentPage = currentPage + 1;
                        HashMap<String, String> approvalParams = new HashMap<>();
                        approvalParams.put("type", "2");
                        approvalParams.put("page", currentPage + "");
                        approvalParams.put("approval_template_id", selectedTypeId + "");
                        approvalParams.put("status", selectedStatusId + "");
                        mPresenter.loadList(approvalParams, false);
                        // Marks the pending response as a page to append rather than a
                        // replacement.
                        isRefreshing = false;
                    }
                }
            }
        });
    }

    @Override
    public void showApprovalList(ApprovalListBean bean) {
        // The banner text uses statusName and typeName as they stand when the response arrives.
        tv_content.setText(statusName + " " + typeName);
        if (filterApplied) {
            rl_filte.setVisibility(View.VISIBLE);
        } else {
            rl_filte.setVisibility(View.GONE);
        }
        // A fresh empty view is inflated on every response; isUseEmpty makes it visible only when
        // the page has no items.
        listAdapter.setEmptyView(buildEmptyView());
        if (bean.getItems().size() != 0) {
            listAdapter.isUseEmpty(false);
        } else {
            listAdapter.isUseEmpty(true);
        }
        ll_approval_launch_list.setVisibility(View.VISIBLE);
        ll_type_status.setVisibility(View.GONE);
        // currentPage is overwritten with the server's current_page so the next load-more
        // continues from the page actually returned.
        totalPages = bean.getPage().getTotal();
        currentPage = bean.getPage().getCurrent_page();
        RefreshUtils.stopRefresh(approval_launch_swipeLayout);
        if (isRefreshing) {
            items.clear();
            items.addAll(bean.getItems());
            listAdapter.setNewData(items);
            // A first page of 1 to 9 rows ends load-more at once. An empty page is left to the
            // empty view, and a full 10-row page leaves load-more open for onLoadMoreRequested.
            if (bean.getItems().size() < PAGE_SIZE && bean.getItems().size() > 0) {
                listAdapter.loadMoreEnd();
            }
        } else {
            // Appending mutates the same list the adapter already holds, so notifyDataSetChanged
            // is enough to show the new rows.
            listAdapter.loadMoreComplete();
            items.addAll(bean.getItems());
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the placeholder shown when the list is empty, with its own message and image set on
     * each call.
     */
    private View buildEmptyView() {
        View empty = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) approval_launch_list.getParent(), false);
        TextView tv_empty_name = (TextView) empty.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) empty.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("没有发起过审批申请");
        iv_empty_img.setImageResource(R.drawable.approval_list_blank_page);
        return empty;
    }

    /**
     * For a refresh only the spinner stops and the old rows stay. For load-more the page counter
     * is rolled back, so the next scroll requests the same page again.
     */
    @Override
    public void showError(String errorMsg) {
        if (isRefreshing) {
            RefreshUtils.stopRefresh(approval_launch_swipeLayout);
        } else {
            currentPage = currentPage - 1;
            listAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Runs once the options arrive: it shows content, reveals the toggle and requests the list
     * with an empty approval_template_id and status 0. The page comes from currentPage, which is 1
     * at start-up.
     */
    @Override
    public void returnApprovalSelect(ApprovalSelectBean bean) {
        loadingHelper.showContent();
        ll_approval_launch_list.setVisibility(View.GONE);
        ll_type_status.setVisibility(View.GONE);
        title_right_tv.setVisibility(View.VISIBLE);
        HashMap<String, String> listParams = new HashMap<>();
        listParams.put("type", "2");
        listParams.put("page", currentPage + "");
        listParams.put("approval_template_id", "");
        listParams.put("status", "0");
        mPresenter.loadList(listParams, true);
        // Status choices are fixed here with ids 0 to 3; only the type choices come from the
        // server.
        List<ApprovalSelectBean.ItemsBean> itemsBeanList = new ArrayList<>();
        ApprovalSelectBean.ItemsBean itemsBean = new ApprovalSelectBean.ItemsBean("全部", 0);
        itemsBeanList.add(itemsBean);
        itemsBean = new ApprovalSelectBean.ItemsBean("审批完成", 1);
        itemsBeanList.add(itemsBean);
        itemsBean = new ApprovalSelectBean.ItemsBean("审批中", 2);
        itemsBeanList.add(itemsBean);
        itemsBean = new ApprovalSelectBean.ItemsBean("已撤销", 3);
        itemsBeanList.add(itemsBean);
        statusOptions = itemsBeanList;
        typeOptions = bean.getItems();
        // Requires at least one type option, since index 0 is read here and by both reset actions.
        selectedTypeId = typeOptions.get(0).getId();
        statusName = "全部";
        typeName = "全部";
        statusOptions.get(0).setSelect(true);
        typeOptions.get(0).setSelect(true);
        // The adapters were created over the earlier empty lists, so they must be given the new
        // lists through setNewData.
        typeAdapter.setNewData(typeOptions);
        statusAdapter.setNewData(statusOptions);
    }

    /**
     * Shows the retry view, whose listener calls loadSelect again.
     */
    @Override
    public void showSelectError() {
        loadingHelper.showRetry();
    }
}
