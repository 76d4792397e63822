/*
 * Shows a paged list of family members filtered by the community, room and search values passed in
 * the starting intent. initViewAndEvent reads those extras, sets up pull-to-refresh, the retry
 * helper and the adapter, then requests page 1. loadData sends the current page and filters to the
 * presenter, which answers through showMemberList or showMessage. The shared fields currentPage,
 * totalPages and isRefreshing decide whether a reply replaces the list or is appended to it.
 * onLoadMoreRequested advances the page until totalPages is reached.
 */
package net.belnora.estate.ui.memberfamily.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.FamilyMemberCommunityListBean;
import net.belnora.estate.bean.FamilyMemberListBean;
import net.belnora.estate.ui.memberfamily.adapter.FamilyMembertListAdapter;
import net.belnora.estate.ui.memberfamily.contract.FamilyMemberContract;
import net.belnora.estate.ui.memberfamily.model.FamilyMemberModelImpl;
import net.belnora.estate.ui.memberfamily.presenter.FamilyMemberPresenter;
import net.belnora.estate.utils.RefreshUtils;

/**
 * 筛选结果页面
 */
public class FamilyMemberFilterActivity extends BaseActivity<FamilyMemberPresenter, FamilyMemberModelImpl>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, FamilyMemberContract.FamilyMemberView {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    /**
     * Filter values read from the extras "room_id", "community_id" and "search"; a missing extra
     * stays null and is still put into the request map.
     */
    private String roomId;
    private String communityId;
    private String searchKey;
    @Bind(R.id.srl_family_member_filter)
    SwipeRefreshLayout srl_family_member_filter;
    private FamilyMembertListAdapter adapter;
    @Bind(R.id.rlv_family_member_filter)
    RecyclerView rlv_family_member_filter;
    /**
     * Backing list given to the adapter; showMemberList clears and refills it on refresh and
     * appends to it on load more.
     */
    List<FamilyMemberListBean.ItemsBean> members = new ArrayList<>();
    /**
     * Page count last reported by the server, compared with currentPage to stop load more.
     */
    private int totalPages;

    /**
     * Expected page size; a result shorter than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;
    private int currentPage = 1;
    /**
     * True when the next reply should replace the list rather than be appended.
     */
    private boolean isRefreshing = true;
    /**
     * Not changed in this class, so loadMoreEnd receives false when currentPage reaches
     * totalPages.
     */
    private boolean isLoadMoreEnd = false;
    private RefreshHelper refreshHelper;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_member_filter_activity;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the getIntent calls in initViewAndEvent read its extras; setup
        // then reruns, creating a new adapter and reloading page 1.
        setIntent(intent);
        initViewAndEvent();
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("筛选结果");
        communityId = getIntent().getStringExtra("community_id");
        roomId = getIntent().getStringExtra("room_id");
        searchKey = getIntent().getStringExtra("search");
        refreshHelper = new RefreshHelper(srl_family_member_filter);
        // A retry reloads page 1 with isRefresh true, the same as the first load.
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 1;
                isRefreshing = true;
                loadData(true);
            }
        });

        srl_family_member_filter.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_family_member_filter.setOnRefreshListener(this);

        rlv_family_member_filter.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyMembertListAdapter(members);
        rlv_family_member_filter.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);

        currentPage = 1;
        isRefreshing = true;
        loadData(true);
    }

    /**
     * The page number is sent as a string, e.g. currentPage 3 gives "3". isRefresh is passed
     * through unchanged: true for the first load and retry, false for pull-to-refresh and load
     * more.
     */
    private void loadData(boolean isRefresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + currentPage);
        params.put("room_id", roomId);
        params.put("search", searchKey);
        params.put("community_id", communityId);
        mPresenter.getMemberList(params, isRefresh);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        isRefreshing = true;
        loadData(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The check is posted to the RecyclerView's queue, so it runs later on the UI thread
        // rather than inside the adapter callback.
        rlv_family_member_filter.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than PAGE_SIZE items in total means the only page was short, so load more
                // ends with the footer hidden.
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    // For example, currentPage 2 with totalPages 2 ends load more, while
                    // currentPage 1 with totalPages 3 requests page 2.
                    if (currentPage >= totalPages) {
                        adapter.loadMoreEnd(isLoadMoreEnd);
                    } else {
                        currentPage = currentPage + 1;
                        loadData(false);
                        isRefreshing = false;
                    }
                }
            }
        });
    }

    @Override
    public void showCommunityList(FamilyMemberCommunityListBean beans) {

    }

    @Override
    public void showMemberList(FamilyMemberListBean bean) {
        refreshHelper.showContent();
        // A new empty view is built on every reply, but it is shown only when the page has no
        // items.
        adapter.setEmptyView(createEmptyView());
        if (bean.getItems().size() == 0) {
            adapter.isUseEmpty(true);
        } else {
            adapter.isUseEmpty(false);
        }
        // The server's page info overwrites both counters, so currentPage follows current_page
        // rather than the locally incremented value.
        totalPages = bean.getPage().getTotal();
        currentPage = bean.getPage().getCurrent_page();
        RefreshUtils.stopRefresh(srl_family_member_filter);
        if (isRefreshing) {
            members.clear();
            members.addAll(bean.getItems());
            adapter.setNewData(members);
            // A short first page ends load more; an empty page does not and leaves only the empty
            // view.
            if (bean.getItems().size() < PAGE_SIZE) {
                if (bean.getItems().size() > 0) {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            // Load-more reply: the footer is reset and the new items are appended to the shared
            // list.
            adapter.loadMoreComplete();
            members.addAll(bean.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showMessage(String msg) {
        // A failed refresh stops the spinner. A failed load more steps currentPage back, so the
        // next request retries the same page; a failure on page 3 returns currentPage to 2.
        refreshHelper.showError();
        if (isRefreshing) {
            RefreshUtils.stopRefresh(srl_family_member_filter);
        } else {
            currentPage = currentPage - 1;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showError(String code) {

    }

    private View createEmptyView() {
        // The RecyclerView's parent is passed only for layout parameters; attach is false because
        // the adapter places the view itself.
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_family_member_filter.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setGravity(Gravity.CENTER);
        tv_empty_name.setText("未搜到相关信息哦");
        iv_empty_img.setImageResource(R.drawable.approval_list_blank_page);
        return view;
    }
}
