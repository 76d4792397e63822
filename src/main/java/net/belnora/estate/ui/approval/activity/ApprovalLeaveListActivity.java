/*
 * Shows a paged list of approval records for the one template whose id and title arrive as intent
 * extras. Every request goes through mPresenter.loadList with a map of type "4", page,
 * approval_template_id and status "0". The presenter answers through showApprovalList or
 * showError. The isRefreshing flag decides whether a response replaces the rows or is appended.
 * The server's page and total values drive load-more. Initial load, retry, swipe refresh and
 * event-bus events all start again from page 1. Tapping a row opens ApprovalDetailActivity with
 * that record's id.
 */
package net.belnora.estate.ui.approval.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.bean.ApprovalSelectBean;
import net.belnora.estate.ui.approval.contract.ApprovalListContract;
import net.belnora.estate.ui.approval.adapter.ApprovalCommonListAdapter;
import net.belnora.estate.ui.approval.presenter.ApprovalListPresenter;
import net.belnora.estate.ui.approval.repository.ApprovalListRepository;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.RefreshUtils;

public class ApprovalLeaveListActivity extends BaseActivity<ApprovalListPresenter, ApprovalListRepository> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ApprovalListContract.View {
    @Bind(R.id.ll_approval_leave_list)
    LinearLayout ll_approval_leave_list;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.approval_leave_list)
    RecyclerView approval_leave_list;
    @Bind(R.id.approval_leave_swipeLayout)
    SwipeRefreshLayout approval_leave_swipeLayout;
    /**
     * Backing list shared with the adapter: showApprovalList clears it or appends to it, and item
     * clicks read it by position.
     */
    List<ApprovalListBean.ItemsBean> items = new ArrayList<>();
    /**
     * Expected rows per page: a response shorter than this ends load-more.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Current page, starting at 1. It is overwritten by the server's current_page on every success
     * and moved back by one on a failed load-more.
     */
    private int page = 1;
    /**
     * showApprovalList and showError use this flag: true means the result replaces the list,
     * false means it is appended.
     */
    private boolean isRefreshing = true;
    private boolean endReached = false;
    /**
     * Total page count from the last response; load-more stops asking once page reaches it.
     */
    private int totalPages;
    private ApprovalCommonListAdapter adapter;
    private String title;
    /**
     * Read from the intent extra "id" and sent with every list request.
     */
    private String approvalTemplateId;
    /**
     * Wraps the list container to switch between content and the error layout; retry from the
     * error layout reloads page 1.
     */
    private RefreshHelper loadingHelper;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_leave_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        loadingHelper = new RefreshHelper(ll_approval_leave_list);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                isRefreshing = true;
                Map map = new HashMap();
                map.put("type", "4");
                map.put("page", page + "");
                map.put("approval_template_id", approvalTemplateId);
                map.put("status", "0");
                // Initial load and retry pass true to loadList, while swipe refresh, events and
                // load-more pass false.
                mPresenter.loadList(map, true);

            }
        });
        SetStatusBarColor(R.color.white);
        // Title and template id are read before the first request, because that request's map
        // needs approvalTemplateId.
        title = getIntent().getStringExtra("title_name");
        approvalTemplateId = getIntent().getStringExtra("id");
        // If the title extra is missing, string concatenation shows "null" in front of the suffix.
        tv_title_middle.setText(title + "" + "记录");

        Map map = new HashMap();
        map.put("type", "4");
        map.put("page", page + "");
        map.put("approval_template_id", approvalTemplateId);
        map.put("status", "0");
        // This first load is sent before the adapter is created below. showApprovalList uses the
        // adapter, so the response must arrive after this method returns.
        mPresenter.loadList(map, true);

        approval_leave_swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        approval_leave_swipeLayout.setOnRefreshListener(this);

        approval_leave_list.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ApprovalCommonListAdapter(items);
        adapter.setOnLoadMoreListener(this);
        // Lets the adapter call onLoadMoreRequested when the list is scrolled to its end.
        adapter.setEnableLoadMore(true);
        approval_leave_list.addItemDecoration(new DividerItemDecoration(
                this, 1));
        approval_leave_list.setAdapter(adapter);

        approval_leave_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ApprovalLeaveListActivity.this, ApprovalDetailActivity.class);
                Bundle bundle = new Bundle();
                // The record id is turned into a string by concatenation and passed as
                // relation_data_id.
                bundle.putString("relation_data_id", "" + items.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the list header showing count in brackets; for example, a count of 3 gives "本月(3)".
     * The delete icon is hidden.
     */
    private View buildHeaderView(int count) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view; the adapter adds it.
        View headerView = getLayoutInflater().inflate(R.layout.head_approval_already_list, (ViewGroup) approval_leave_list.getParent(), false);
        TextView tv_tip = (TextView) headerView.findViewById(R.id.tv_tip);
        tv_tip.setText("本月(" + count + ")");
        ImageView iv_del = (ImageView) headerView.findViewById(R.id.iv_del);
        iv_del.setVisibility(View.GONE);
        return headerView;
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Every EventCenter delivered here, whatever its code, reloads from the first page and
        // replaces the rows.
        page = 1;
        isRefreshing = true;
        Map map = new HashMap();
        map.put("type", "4");
        map.put("page", page + "");
        map.put("approval_template_id", approvalTemplateId);
        map.put("status", "0");
        mPresenter.loadList(map, false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefreshing = true;
        Map map = new HashMap();
        map.put("type", "4");
        map.put("page", page + "");
        map.put("approval_template_id", approvalTemplateId);
        map.put("status", "0");
        mPresenter.loadList(map, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting to the list runs the check on the UI thread after the adapter's current callback
        // has returned.
        approval_leave_list.post(new Runnable() {
            @Override
            public void run() {

                // Fewer than PAGE_SIZE rows in total means there is no further page, so load-more
                // ends with its footer hidden.
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    // Example: with 10 rows, page 1 and totalPages 3, the else branch raises page
                    // to 2 and requests it. With page 3 of 3, load-more ends.
                    if (page >= totalPages) {
                        adapter.loadMoreEnd(endReached);
                    } else {
                        page++;
                        Map map = new HashMap();
                        map.put("type", "4");
                        map.put("page", page + "");
                        map.put("approval_template_id", approvalTemplateId);
                        map.put("status", "0");
                        mPresenter.loadList(map, false);
                        // isRefreshing must be false by the time this response arrives, so that
                        // showApprovalList appends the rows instead of replacing them.
                        isRefreshing = false;
                    }
                }
            }
        });
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showSelectError() {

    }

    @Override
    public void showApprovalList(ApprovalListBean listBean) {
        // Every success, including load-more, switches back to content and rebuilds the header
        // with the latest count.
        loadingHelper.showContent();
        adapter.removeAllHeaderView();
        adapter.addHeaderView(buildHeaderView(listBean.getCount()));
        // Both paging values come from the server, so they override the local page++ done in
        // onLoadMoreRequested.
        totalPages = listBean.getPage().getTotal();
        page = listBean.getPage().getCurrent_page();

        // The empty view is enabled only when this response has no items.
        adapter.setEmptyView(buildEmptyView());
        if (listBean.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }

        // The swipe indicator is stopped on both paths, since a response may follow either a
        // refresh or a load-more.
        RefreshUtils.finishRefresh(approval_leave_swipeLayout);
        if (isRefreshing) {
            items.clear();
            items.addAll(listBean.getItems());
            adapter.setNewData(items);
            // A first page with 1 to 9 rows ends load-more at once; an empty page is left to the
            // empty view.
            if (listBean.getItems().size() < PAGE_SIZE && listBean.getItems().size() > 0) {
                adapter.loadMoreEnd();
            }
        } else {
            // Append path: this clears the load-more footer state, then the new rows are added
            // after the existing ones.
            adapter.loadMoreComplete();
            items.addAll(listBean.getItems());
            adapter.notifyDataSetChanged();

        }
    }


    /**
     * Placeholder shown by the adapter when the empty view is enabled, with a fixed text and
     * image.
     */
    private View buildEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) approval_leave_list.getParent(), false);
        TextView tv_name = (TextView) emptyView.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
        tv_name.setText("暂无记录");
        iv_empty_img.setImageResource(R.drawable.approval_list_blank_page);
        return emptyView;
    }

    @Override
    public void showError(String tips) {
        // A failed refresh shows the error layout; a failed load-more keeps the loaded rows and
        // steps the page back. Only the indicator matching the request type is stopped.
        if (isRefreshing) {
            loadingHelper.showError();
            RefreshUtils.finishRefresh(approval_leave_swipeLayout);
        } else {
            adapter.loadMoreComplete();
            // Undoes the increment from onLoadMoreRequested. For example, if page 2 fails, page
            // goes back to 1, so the next load-more asks for page 2 again.
            page--;
        }
    }

    @Override
    public void returnApprovalSelect(ApprovalSelectBean selectBean) {
    }
}
