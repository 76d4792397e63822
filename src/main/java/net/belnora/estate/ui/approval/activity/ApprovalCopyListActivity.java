/*
 * Shows a paged list of approvals copied to the user, with pull-to-refresh, load-more and a filter
 * panel by approval type and status. Startup asks the presenter for filter options;
 * returnApprovalSelect fills the type and status grids and sends the first list request, and
 * showApprovalList replaces or appends rows depending on isRefreshing. Taps in the grids only
 * change the pending filter fields; tv_submit copies them into the selected fields, which every
 * later list request reads. EventBus events reload the first page or mark a tapped row as read.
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
 * 审批模块   抄送我的
 */

public class ApprovalCopyListActivity extends BaseActivity<ApprovalListPresenter, ApprovalListRepository>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ApprovalListContract.View {
    @Bind(R.id.approval_copy_list)
    RecyclerView approval_copy_list;
    @Bind(R.id.approval_copy_swipeLayout)
    SwipeRefreshLayout approval_copy_swipeLayout;
    /**
     * Both adapters wrap typeItems and statusItems. returnApprovalSelect swaps in new lists
     * through setNewData, so tap handlers must index the fields, not captured lists.
     */
    ApprovalTypeAdapter typeAdapter;
    ApprovalStatusAdapter statusAdapter;

    /**
     * Used only locally to judge whether a page was the last one. It is not sent in any request.
     */
    private static final int PAGE_SIZE = 10;
    private ApprovalCommonListAdapter listAdapter;
    /**
     * Copied from the response's page total in showApprovalList and compared with currentPage
     * before asking for another page.
     */
    private int totalPage;
    @Bind(R.id.iv_del)
    ImageView iv_del;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    //筛选
    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        // Swaps which of the two containers is shown, so exactly one of the list and the filter
        // panel is visible after each tap.
        if (ll_approval_copy_list.getVisibility() == View.VISIBLE) {
            ll_approval_copy_list.setVisibility(View.GONE);
            ll_type_status.setVisibility(View.VISIBLE);
        } else {
            ll_approval_copy_list.setVisibility(View.VISIBLE);
            ll_type_status.setVisibility(View.GONE);
        }
    }

    /**
     * Starts at 0 and is first given a real value from the first type entry in
     * returnApprovalSelect.
     */
    private int selectedTypeId;
    /**
     * The pending values hold the choice being made in the filter panel. Until tv_submit runs,
     * they do not affect any request.
     */
    private int pendingTypeId;
    private int pendingStatusId = 0;
    private String pendingTypeName = "全部";
    private String pendingStatusName = "全部";

    //删除筛选结果
    @OnClick(R.id.iv_del)
    void iv_del() {
        // Resets the filter to the first type and status entries. Both lists must be non-empty, so
        // returnApprovalSelect must have run first, or get(0) throws.
        currentPage = 1;
        isFiltering = false;
        isRefreshing = true;

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("type", "3");
        dataMap.put("page", "" + 1);
        dataMap.put("approval_template_id", "" + typeItems.get(0).getId());
        dataMap.put("status", "" + statusItems.get(0).getId());
        selectedStatusName = statusItems.get(0).getName();
        selectedTypeName = typeItems.get(0).getName();
        // The request map was already built from entry 0, so sending it before the selected fields
        // are updated still requests the reset filter.
        mPresenter.loadList(dataMap, true);
        selectedStatusId = statusItems.get(0).getId();
        selectedTypeId = typeItems.get(0).getId();
        // Copying into the pending fields makes a later submit without new taps keep the reset
        // choice.
        pendingStatusId = selectedStatusId;
        pendingTypeId = selectedTypeId;
        pendingStatusName = selectedStatusName;
        pendingTypeName = selectedTypeName;
        // Only index 0 keeps its selection mark, so the grids show the same choice the request
        // used.
        for (int i = 0; i < typeItems.size(); i++) {
            typeItems.get(i).setSelect(i == 0);
        }
        for (int i = 0; i < statusItems.size(); i++) {
            statusItems.get(i).setSelect(i == 0);
        }
        typeAdapter.notifyDataSetChanged();
        statusAdapter.notifyDataSetChanged();
    }

    @Bind(R.id.ll_approval_copy_list)
    LinearLayout ll_approval_copy_list;
    @Bind(R.id.ll_type_status)
    LinearLayout ll_type_status;

    @Bind(R.id.rlv_status)
    RecyclerView rlv_status;

    @Bind(R.id.rlv_type)
    RecyclerView rlv_type;

    @Bind(R.id.tv_submit)
    TextView tv_submit;

    @Bind(R.id.tv_content)
    TextView tv_content;

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    @Bind(R.id.title_right_tv)
    TextView title_right_tv;

    //提交
    @OnClick(R.id.tv_submit)
    void tv_submit() {
        // isFiltering makes showApprovalList show the rl_filte banner with the chosen names.
        isFiltering = true;
        currentPage = 1;
        // From here on, refresh, load-more and the event reloads all send these ids.
        selectedTypeId = pendingTypeId;
        selectedStatusId = pendingStatusId;
        selectedTypeName = pendingTypeName;
        selectedStatusName = pendingStatusName;
        isRefreshing = true;

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("type", "3");
        dataMap.put("page", "" + 1);
        dataMap.put("approval_template_id", "" + selectedTypeId);
        dataMap.put("status", "" + selectedStatusId);
        mPresenter.loadList(dataMap, true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_copy_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    /**
     * The same list instance is given to the adapter and changed in place. Click positions and the
     * event 79 handler index into it directly.
     */
    List<ApprovalListBean.ItemsBean> listItems = new ArrayList<>();
    private int currentPage = 1;
    /**
     * True means the next showApprovalList replaces the rows and showError stops the swipe indicator.
     * False means it appends and ends the load-more footer. Only onLoadMoreRequested sets it to
     * false.
     */
    private boolean isRefreshing = true;
    /**
     * Passed to loadMoreEnd when the last page has been reached.
     */
    private boolean isLoadMoreEnd = false;
    /**
     * Replaced by a new four-entry list in returnApprovalSelect; until then it is empty.
     */
    List<ApprovalSelectBean.ItemsBean> statusItems = new ArrayList<>();
    List<ApprovalSelectBean.ItemsBean> typeItems = new ArrayList<>();
    /**
     * 0 matches the "全部" status entry that returnApprovalSelect builds.
     */
    private int selectedStatusId = 0;
    private String selectedStatusName = "全部";
    private String selectedTypeName = "全部";

    /**
     * Set by submit and cleared by the delete handlers. showApprovalList reads it to show or hide
     * the filter banner.
     */
    private boolean isFiltering = false;

    @Bind(R.id.rl_filte)
    RelativeLayout rl_filte;
    /**
     * Wraps the list container so a failed options request can show an error view with a retry.
     */
    private RefreshHelper pageStateHelper;//切换页面

    @Override
    public void initViewAndEvent() {
        // On failure the retry reloads the filter options, and the list request follows from
        // returnApprovalSelect.
        pageStateHelper = new RefreshHelper(ll_approval_copy_list);
        pageStateHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> dataMap = new HashMap<>();
                mPresenter.loadSelect(dataMap);
            }
        });
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("抄送我的");
        // The filter button stays hidden until returnApprovalSelect has filled the grids, so the
        // panel cannot open empty.
        title_right_tv.setVisibility(View.GONE);

        ll_type_status.setVisibility(View.GONE);

        HashMap<String, String> dataMap = new HashMap<>();
        // Filter options are loaded first. The first list request is sent only from
        // returnApprovalSelect.
        mPresenter.loadSelect(dataMap);

        approval_copy_swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        approval_copy_swipeLayout.setOnRefreshListener(this);

        approval_copy_list.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ApprovalCommonListAdapter(listItems);
        listAdapter.setOnLoadMoreListener(this);
        // Scrolling to the end of the rows triggers onLoadMoreRequested on this activity.
        listAdapter.setEnableLoadMore(true);
        approval_copy_list.addItemDecoration(new DividerItemDecoration(this, 1));
        approval_copy_list.setAdapter(listAdapter);

        // Types are laid out in two columns and statuses in three.
        rlv_type.setLayoutManager(new GridLayoutManager(this, 2));
        typeAdapter = new ApprovalTypeAdapter(typeItems);
        rlv_type.setAdapter(typeAdapter);
        rlv_status.setLayoutManager(new GridLayoutManager(this, 3));
        statusAdapter = new ApprovalStatusAdapter(statusItems);
        rlv_status.setAdapter(statusAdapter);
        rlv_type.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: every mark is cleared, then only the tapped entry is marked. Only
                // the pending fields change, so the list does not reload until submit.
                for (int i = 0; i < typeItems.size(); i++) {
                    typeItems.get(i).setSelect(false);
                }
                typeItems.get(position).setSelect(true);
                pendingTypeId = typeItems.get(position).getId();
                pendingTypeName = typeItems.get(position).getName();
                typeAdapter.notifyDataSetChanged();
            }
        });

        rlv_status.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < statusItems.size(); i++) {
                    statusItems.get(i).setSelect(false);
                }
                statusItems.get(position).setSelect(true);
                pendingStatusId = statusItems.get(position).getId();
                pendingStatusName = statusItems.get(position).getName();
                statusAdapter.notifyDataSetChanged();
            }
        });

        approval_copy_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The pair carries both the adapter position and the approval id, so the code 79
                // handler can find the row by position.
                Pair<Integer, Integer> pair = new Pair<>(position, listItems.get(position).getId());
                EventBus.getDefault().post(new EventCenter(79, pair));
                Intent intent = new Intent(ApprovalCopyListActivity.this, ApprovalDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the id as a string under relation_data_id.
                bundle.putString("relation_data_id", "" + listItems.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds a header that shows the selected status and type names, with a delete icon that
     * reloads page one using the first type and status entries. Unlike the bound iv_del handler,
     * its click changes only the request and the selected ids, not the pending values or the grid
     * marks.
     */
    private View createHeaderView() {
        View headView = getLayoutInflater().inflate(R.layout.head_approval_already_list,
                (ViewGroup) approval_copy_list.getParent(), false);
        TextView tv_content = (TextView) headView.findViewById(R.id.tv_content);

        tv_content.setText(selectedStatusName + " " + selectedTypeName);

        ImageView iv_del = (ImageView) headView.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                isFiltering = false;
                isRefreshing = true;

                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("type", "3");
                dataMap.put("page", "" + 1);
                dataMap.put("approval_template_id", "" + typeItems.get(0).getId());
                dataMap.put("status", "" + statusItems.get(0).getId());
                mPresenter.loadList(dataMap, true);
                selectedStatusId = statusItems.get(0).getId();
                selectedTypeId = typeItems.get(0).getId();
            }
        });

        return headView;
    }


    /**
     * Returning true asks the base activity to deliver EventBus events to onEventComming.
     */
    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Code 38, and code 78 with data 1, both reload page one with the current filter and
        // replace the rows.
        if (eventCenter.getEventCode() == 38) {
            currentPage = 1;
            isRefreshing = true;

            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("type", "3");
            dataMap.put("page", "" + currentPage);
            dataMap.put("approval_template_id", "" + selectedTypeId);
            dataMap.put("status", "" + selectedStatusId);
            mPresenter.loadList(dataMap, false);
        }

        if (eventCenter.getEventCode() == 78) {
            if ((Integer) eventCenter.getData() == 1) {
                currentPage = 1;
                isRefreshing = true;

                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("type", "3");
                dataMap.put("page", "" + currentPage);
                dataMap.put("approval_template_id", "" + selectedTypeId);
                dataMap.put("status", "" + selectedStatusId);
                mPresenter.loadList(dataMap, false);
            }
        }

        // 从列表进入详情后，将对应条目标记为已读
        if (eventCenter.getEventCode() == 79) {
            // pair.first is the position captured when the row was tapped. It is only valid if the
            // list has not been replaced since.
            Pair<Integer, Integer> pair = (Pair<Integer, Integer>) eventCenter.getData();
            // Only unread rows (is_read 0) are changed, so a repeated event does not redraw a row
            // that is already read.
            if (listItems.get(pair.first).getIs_read() == 0) {
                listItems.get(pair.first).setIs_read(1);
                listAdapter.notifyItemChanged(pair.first);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the selected filter and restarts from page one, replacing the
        // rows.
        currentPage = 1;
        isRefreshing = true;

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("type", "3");
        dataMap.put("page", "" + currentPage);
        dataMap.put("approval_template_id", "" + selectedTypeId);
        dataMap.put("status", "" + selectedStatusId);
        mPresenter.loadList(dataMap, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting to the RecyclerView runs the check on a later UI loop pass rather than inside
        // the adapter's load-more callback.
        approval_copy_list.post(new Runnable() {
            @Override
            public void run() {
                // Fewer rows than one page means nothing more can come. For example, 7 rows ends
                // load-more with no request.
                if (listAdapter.getData().size() < PAGE_SIZE) {
                    listAdapter.loadMoreEnd(true);
                } else {
                    // For example, with currentPage 3 and totalPage 3, paging ends. With
                    // currentPage 2, page 3 is requested.
                    if (currentPage >= totalPage) {
                        listAdapter.loadMoreEnd(isLoadMoreEnd);
                    } else {
                        // Incremented before the request. showApprovalList then overwrites it with
                        // current_page from the response.
                        currentPage += 1;
                        HashMap<String, String> dataMap = new HashMap<>();
                        dataMap.put("type", "3");
                        dataMap.put("page", "" + currentPage);
                        dataMap.put("approval_template_id", "" + selectedTypeId);
                        dataMap.put("status", "" + selectedStatusId);
                        mPresenter.loadList(dataMap, false);
                        // Setting this to false makes the response append rows and makes a failure
                        // undo the page increment.
                        isRefreshing = false;
                    }
                }
            }
        });
    }

    @Override
    public void showApprovalList(ApprovalListBean approvalListBean) {
        // The banner text is refreshed on every response, even when the banner stays hidden.
        tv_content.setText(selectedStatusName + " " + selectedTypeName);
        if (isFiltering) {
            rl_filte.setVisibility(View.VISIBLE);
        } else {
            rl_filte.setVisibility(View.GONE);
        }

        //通过设为空View，当请求数据为0的时候，使用空View充满RecyclerView
        listAdapter.setEmptyView(createEmptyView());

        // The empty view is used only when the response has no items, so an empty page shows the
        // empty view instead of a blank list.
        if (approvalListBean.getItems().size() != 0) {
            listAdapter.isUseEmpty(false);
        } else {
            listAdapter.isUseEmpty(true);
        }

        // The server's paging values override the local counter, so a wrong local increment is
        // corrected by the next response.
        totalPage = approvalListBean.getPage().getTotal();
        currentPage = approvalListBean.getPage().getCurrent_page();

        // Any list response closes the filter panel and shows the list.
        ll_approval_copy_list.setVisibility(View.VISIBLE);
        ll_type_status.setVisibility(View.GONE);

        RefreshUtils.stopRefreshing(approval_copy_swipeLayout);
        // On a refresh the rows are cleared and refilled before setNewData, which resets the
        // adapter's load-more state.
        if (isRefreshing) {
            listItems.clear();
            listItems.addAll(approvalListBean.getItems());
            listAdapter.setNewData(listItems);
            // A short non-empty first page ends paging at once. For example, 4 items gives
            // loadMoreEnd, while 0 items leaves only the empty view.
            if (approvalListBean.getItems().size() < PAGE_SIZE && approvalListBean.getItems().size() > 0) {
                listAdapter.loadMoreEnd();
            }
        } else {
            // On load-more, the new rows are added after the existing ones and the footer is reset
            // for the next request.
            listAdapter.loadMoreComplete();
            listItems.addAll(approvalListBean.getItems());
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the view the adapter shows when a response has no rows.
     */
    private View createEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) approval_copy_list.getParent(), false);
        TextView tv_empty_name = (TextView) emptyView.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("没有抄送我的审批");
        iv_empty_img.setImageResource(R.drawable.approval_list_blank_page);
        return emptyView;
    }

    @Override
    public void showError(String message) {
        // After a failed refresh the rows are kept and only the spinner stops. A failed load-more
        // rolls back the page, so a retry asks for the same page, e.g. 3 back to 2.
        if (isRefreshing) {
            RefreshUtils.stopRefreshing(approval_copy_swipeLayout);
        } else {
            currentPage -= 1;
            listAdapter.loadMoreComplete();
        }
    }

    @Override
    public void returnApprovalSelect(ApprovalSelectBean approvalSelectBean) {
        // Receiving options means the earlier failure view, if any, is replaced by the content.
        pageStateHelper.showContentView();//切换页面
        title_right_tv.setVisibility(View.VISIBLE);
        // Both containers are hidden until the list response shows the list.
        ll_approval_copy_list.setVisibility(View.GONE);
        ll_type_status.setVisibility(View.GONE);

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("type", "3");
        // currentPage is still 1 at startup, so the first request is for page one with an empty
        // template id and status 0.
        dataMap.put("page", "" + currentPage);
        dataMap.put("approval_template_id", "");
        dataMap.put("status", "0");
        mPresenter.loadList(dataMap, true);

        // This local list shadows the field until it is assigned just below, so both names refer
        // to the same object afterwards.
        List<ApprovalSelectBean.ItemsBean> statusItems = new ArrayList<>();
        statusItems.add(new ApprovalSelectBean.ItemsBean("全部", 0));
        statusItems.add(new ApprovalSelectBean.ItemsBean("审批完成", 1));
        statusItems.add(new ApprovalSelectBean.ItemsBean("审批中", 2));
        statusItems.add(new ApprovalSelectBean.ItemsBean("已撤销", 3));
        this.statusItems = statusItems;

        // The type entries come straight from the response. get(0) needs at least one entry, and
        // entry 0 becomes both the selected and the pending type.
        typeItems = approvalSelectBean.getItems();
        selectedTypeId = typeItems.get(0).getId();
        pendingTypeId = selectedTypeId;
        pendingStatusName = "全部";
        pendingTypeName = "全部";
        selectedStatusName = "全部";
        selectedTypeName = "全部";
        // Marking entry 0 in both lists makes the grids match the default selection before the
        // adapters redraw.
        statusItems.get(0).setSelect(true);
        typeItems.get(0).setSelect(true);
        typeAdapter.setNewData(typeItems);
        statusAdapter.setNewData(statusItems);
    }

    @Override
    public void showSelectError() {
        // The error view's retry calls loadSelect again, which leads back to returnApprovalSelect.
        pageStateHelper.showErrorView();//切换页面
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }
}
