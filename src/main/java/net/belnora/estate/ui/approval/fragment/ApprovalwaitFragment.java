/*
 * Shows a paged list of approval items fetched through the presenter, with pull-to-refresh,
 * load-more, a type filter panel and list updates driven by event-bus codes. initViews sets up the
 * adapters and sends the first page request. Every request builds a string map and calls
 * presenter.loadList, and the response comes back to showApprovalList or showError. The shared
 * fields currentPage, totalPages and isRefresh decide whether a response replaces approvalItems or
 * is appended to it. templateId and status carry the chosen filter between the type panel, submit,
 * refresh and load-more.
 */
package net.belnora.estate.ui.approval.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import java.util.Map;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.bean.ApprovalSelectBean;
import net.belnora.estate.ui.approval.contract.ApprovalListContract;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.approval.activity.ApprovalListActivity;
import net.belnora.estate.ui.approval.adapter.ApprovalCommonListAdapter;
import net.belnora.estate.ui.approval.adapter.ApprovalTypeAdapter;
import net.belnora.estate.ui.approval.presenter.ApprovalListPresenter;
import net.belnora.estate.ui.approval.repository.ApprovalListRepository;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

public class ApprovalwaitFragment extends BaseFragment<ApprovalListPresenter, ApprovalListRepository> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ApprovalListContract.View {

    @Bind(R.id.approval_wait_list)
    RecyclerView approval_wait_list;
    @Bind(R.id.approval_wait_swipeLayout)
    SwipeRefreshLayout approval_wait_swipeLayout;
    @Bind(R.id.ll_approval_wait_list)
    LinearLayout ll_approval_wait_list;
    @Bind(R.id.ll_type_status)
    LinearLayout ll_type_status;
    @Bind(R.id.rlv_status)
    RecyclerView rlv_status;
    @Bind(R.id.rlv_type)
    RecyclerView rlv_type;
    @Bind(R.id.tv_submit)
    TextView tv_submit;
    @Bind(R.id.ll_status)
    LinearLayout ll_status;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.iv_del)
    ImageView iv_del;
    @Bind(R.id.rl_filte)
    RelativeLayout rl_filte;

    /**
     * Expected page length. A first page shorter than this, e.g. 7 items, ends load-more at once,
     * and onLoadMoreRequested refuses to page while fewer than 10 items are loaded.
     */
    private static final int PAGE_SIZE = 10;
    List<ApprovalListBean.ItemsBean> approvalItems = new ArrayList<>();
    private ApprovalCommonListAdapter listAdapter;
    /**
     * 1-based page last requested or received. showApprovalList overwrites it from the server's
     * current_page, and showError steps it back when a load-more fails.
     */
    private int currentPage = 1;
    private int totalPages;
    /**
     * True when the pending response should replace approvalItems and an error should show the
     * full error view. It becomes false only after onLoadMoreRequested asks for a next page.
     */
    private boolean isRefresh = true;
    private boolean isLoadMoreEnabled = false;
    List<ApprovalSelectBean.ItemsBean> typeItems = new ArrayList<>();
    ApprovalTypeAdapter typeAdapter;
    /**
     * Decides whether showApprovalList shows rl_filte. Submit sets it, and both delete handlers
     * clear it.
     */
    private boolean isFiltering = false;
    /**
     * Shown in the filter bar. returnApprovalSelect resets it to the same default.
     */
    private String selectedTypeName = "全部";
    /**
     * Sent as the status parameter by submit, delete and event 78. Refresh, retry and load-more
     * send a literal 0 instead.
     */
    private int status = 0;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Id remembered on an item click, where -1 means no pending scroll. showApprovalList consumes
     * it once and resets it to -1 whether or not the item is found.
     */
    private int selectedItemId = -1;
    private RefreshHelper loadingHelper;
    /**
     * Template id sent with most list requests. It stays 0 until a type is tapped or
     * returnApprovalSelect sets it to the first type's id.
     */
    private int templateId;

    /**
     * Applies the type picked in the panel by requesting page 1 with templateId and status. It
     * sets isFiltering so the response shows the filter bar with selectedTypeName. currentPage and
     * isRefresh are reset first so that the response replaces the list.
     */
    @OnClick(R.id.tv_submit)
    void tv_submit() {
        isFiltering = true;
        currentPage = 1;
        isRefresh = true;
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("page", "1");
        map.put("approval_template_id", "" + templateId);
        map.put("status", "" + status);
        presenter.loadList(map, true);
    }

    @OnClick(R.id.iv_del)
    void iv_del() {
        // Clears the filter by going back to the first type entry. It needs typeItems to hold at
        // least one item, which only returnApprovalSelect provides.
        currentPage = 1;
        isFiltering = false;
        isRefresh = true;
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("page", "1");
        map.put("approval_template_id", "" + typeItems.get(0).getId());
        map.put("status", "" + status);
        presenter.loadList(map, true);
        // templateId is updated after the request is sent. The request itself already used this
        // same first-type id, so later refreshes and pages keep the cleared filter.
        templateId = typeItems.get(0).getId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_approval_wait;
    }


    @Override
    public void initData() {
        presenter.attachView(this, model);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Dispatches on event code, and each branch runs independently. Codes 7 and 78 expect an
     * Integer payload and code 38 expects a String.
     */
    @Override
    protected void handleEvent(EventCenter event) {
        if (event.getEventCode() == 7) {
            int data = (int) event.getData();
            if (data == 0) {
                // Code 7 with data 0 toggles: from the list it fetches type options, which opens
                // the panel in returnApprovalSelect; from the panel it returns to the list without a
                // request.
                if (ll_approval_wait_list.getVisibility() == View.VISIBLE) {
                    Map<String, String> map = new HashMap<>();
                    presenter.loadSelect(map);
                } else {
                    ll_approval_wait_list.setVisibility(View.VISIBLE);
                    ll_type_status.setVisibility(View.GONE);
                }
            }
        }
        if (event.getEventCode() == 38) {
            // Removes the list entry whose id, written as a decimal string, equals the payload;
            // e.g. id 42 matches "42". An empty payload or no match leaves the list untouched and
            // posts nothing.
            String relation_data_id = (String) event.getData();
            if (TextUtils.isEmpty(relation_data_id)) return;
            if (approvalItems == null) return;
            int pp = -1;
            for (int i = 0; i < approvalItems.size(); i++) {
                if (String.valueOf(approvalItems.get(i).getId()).equals(relation_data_id)) {
                    pp = i;
                    break;
                }
            }
            if (pp == -1) return;
            // The adapter is refreshed and event 77 is posted only after an item has actually been
            // removed.
            approvalItems.remove(pp);
            listAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new EventCenter(77));
        }
        // Reloads page 1 with the current filter, replacing the list.
        if (event.getEventCode() == 78) {
            int data = (int) event.getData();
            if (data == 0) {
                currentPage = 1;
                isRefresh = true;
                Map<String, String> map = new HashMap<>();
                map.put("type", "0");
                map.put("page", "" + currentPage);
                map.put("approval_template_id", "" + templateId);
                map.put("status", "" + status);
                presenter.loadList(map, false);
            }
        }
    }

    /**
     * Wires the retry handler, swipe refresh, list and type grid, and sends the first request.
     * That first request sends an empty approval_template_id and status 0, so nothing is filtered
     * until a type is chosen.
     */
    @Override
    protected void initViews() {
        loadingHelper = new RefreshHelper(ll_approval_wait_list);
        loadingHelper.setListener(new OnRetryListener() {
            // Retry after a failed refresh reloads page 1 with the current templateId.
            @Override
            public void onRetry() {
                currentPage = 1;
                isRefresh = true;
                Map<String, String> map = new HashMap<>();
                map.put("type", "0");
                map.put("page", "" + currentPage);
                map.put("approval_template_id", "" + templateId);
                map.put("status", "0");
                presenter.loadList(map, true);
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("page", "" + currentPage);
        map.put("approval_template_id", "");
        map.put("status", "0");
        approval_wait_swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        approval_wait_swipeLayout.setOnRefreshListener(this);
        presenter.loadList(map, true);
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        approval_wait_list.setLayoutManager(layoutManager);
        listAdapter = new ApprovalCommonListAdapter(approvalItems);
        listAdapter.setOnLoadMoreListener(this);
        listAdapter.setEnableLoadMore(true);
        approval_wait_list.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        approval_wait_list.setAdapter(listAdapter);

        // Type options are laid out two per row.
        rlv_type.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        typeAdapter = new ApprovalTypeAdapter(typeItems);
        rlv_type.setAdapter(typeAdapter);
        rlv_type.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < typeItems.size(); i++) {
                    typeItems.get(i).setSelect(false);
                }
                typeItems.get(position).setSelect(true);
                templateId = typeItems.get(position).getId();
                selectedTypeName = typeItems.get(position).getName();
                typeAdapter.notifyDataSetChanged();

            }
        });


        approval_wait_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // remember the first visible item so the list can scroll back to it after reloading
                int i = layoutManager.findFirstVisibleItemPosition();
                selectedItemId = listAdapter.getItem(i).getId();
                Intent intent = new Intent(getActivity(), ApprovalDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the tapped item's id as a string, together with type
                // 1 in the bundle.
                bundle.putString("relation_data_id", "" + approvalItems.get(position).getId());
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

    }

    /**
     * Inflates a filter header that shows selectedTypeName. Its delete icon repeats iv_del: it
     * reloads page 1 with the first type's id and clears isFiltering. Passing the list's parent
     * with attachToRoot false gives the view layout params without adding it anywhere.
     */
    private View createHeaderView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.head_approval_already_list, (ViewGroup) approval_wait_list.getParent(), false);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        ImageView iv_del = (ImageView) view.findViewById(R.id.iv_del);
        tv_content.setText(selectedTypeName);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                isFiltering = false;
                isRefresh = true;
                Map<String, String> map = new HashMap<>();
                map.put("type", "0");
                map.put("page", "1");
                map.put("approval_template_id", "" + typeItems.get(0).getId());
                map.put("status", "" + status);
                presenter.loadList(map, true);
                templateId = typeItems.get(0).getId();
            }
        });
        return view;
    }
    /**
     * Requires the host activity to be ApprovalListActivity. Badge 0 gets the size of
     * wait_approval_ids and badge 1 the size of is_have_approval_ids.
     */
    private void updateStatCount(ApprovalListBean.StatGroupBean stat_group) {
        ApprovalListActivity activity=(ApprovalListActivity)getActivity();
        activity.updateRedPoint(0, stat_group.getWait_approval_ids().size());
        activity.updateRedPoint(1, stat_group.getIs_have_approval_ids().size());
    }

    /**
     * Handles every list response. It hides the type and status panels and updates the badges and
     * paging state. It then replaces or appends items depending on isRefresh, and finally scrolls
     * to the item remembered on the last click.
     */
    @Override
    public void showApprovalList(ApprovalListBean bean) {
        loadingHelper.showContent();
        updateStatCount(bean.getStat_group());
        tv_content.setText(selectedTypeName);
        if (isFiltering) {
            rl_filte.setVisibility(View.VISIBLE);
        } else {
            rl_filte.setVisibility(View.GONE);
        }
        // A fresh empty view is inflated for each response and enabled only when that response has
        // no items. An empty page 1 shows the blank page, and a non-empty one hides it.
        View createemptyView = createEmptyView();
        listAdapter.setEmptyView(createemptyView);
        if (bean.getItems().size() != 0) {
            listAdapter.isUseEmpty(false);
        } else {
            listAdapter.isUseEmpty(true);
        }
        ll_status.setVisibility(View.GONE);
        ll_approval_wait_list.setVisibility(View.VISIBLE);
        ll_type_status.setVisibility(View.GONE);
        // Paging state follows the server rather than the local counter, so a later load-more
        // continues from current_page.
        totalPages = bean.getPage().getTotal();
        currentPage = bean.getPage().getCurrent_page();
        RefreshUtils.finishRefresh(approval_wait_swipeLayout);
        if (isRefresh) {
            approvalItems.clear();
            approvalItems.addAll(bean.getItems());
            listAdapter.setNewData(approvalItems);
            // A first page with 1 to 9 items cannot have a next page, so load-more is ended at
            // once. With 0 items the empty view covers the list instead.
            if (bean.getItems().size() < PAGE_SIZE && bean.getItems().size() > 0) {
                listAdapter.loadMoreEnd();
            }
        } else {
            // For an appended page the load-more footer is reset first. The new items then go to
            // the end of approvalItems, the same list the adapter was given.
            listAdapter.loadMoreComplete();
            approvalItems.addAll(bean.getItems());
            listAdapter.notifyDataSetChanged();
        }
        if (selectedItemId == -1) {
            return;
        } else {
            // Looks up the remembered id in the current list; e.g. if id 42 now sits at index 15,
            // the list scrolls there. The id is cleared before scrolling, so only this response
            // uses it.
            int index = -1;
            for (int i = 0; i < approvalItems.size(); i++) {
                if (approvalItems.get(i).getId() == selectedItemId) {
                    index = i;
                    break;
                }
            }
            selectedItemId = -1;
            if (index == -1) {
                return;
            } else {
                layoutManager.scrollToPosition(index);
            }
        }


    }

    /**
     * Builds the blank-page view with a fixed message and image. The list's parent is used only
     * for layout params.
     */
    private View createEmptyView() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) approval_wait_list.getParent(), false);
        TextView tv_empty_name = (TextView) v.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) v.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("暂无待审批申请");
        iv_empty_img.setImageResource(R.drawable.approval_list_blank_page);
        return v;

    }

    /**
     * A failed refresh swaps in the error view, whose retry reloads page 1. A failed load-more
     * resets the footer and steps currentPage back, e.g. from 3 to 2, so the next scroll to the
     * end asks for page 3 again.
     */
    @Override
    public void showError(String message) {
        if (isRefresh) {
            loadingHelper.showError();
            RefreshUtils.finishRefresh(approval_wait_swipeLayout);
        } else {
            listAdapter.loadMoreComplete();
            currentPage--;
        }
    }

    /**
     * Switches to the type panel and makes the first returned type the default selection and
     * templateId. It replaces the typeItems reference so the grid click handler and iv_del read
     * the new list. The bean must hold at least one item.
     */
    @Override
    public void returnApprovalSelect(ApprovalSelectBean bean) {
        ll_status.setVisibility(View.GONE);
        ll_approval_wait_list.setVisibility(View.GONE);
        ll_type_status.setVisibility(View.VISIBLE);

        selectedTypeName = "全部";
        typeItems = bean.getItems();
        templateId = typeItems.get(0).getId();
        typeItems.get(0).setSelect(true);
        typeAdapter.setNewData(typeItems);
    }

    @Override
    public void showSelectError() {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Pull-to-refresh keeps the current templateId but sends status 0. It asks for page 1 so the
     * response replaces the list.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        isRefresh = true;
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("page", "" + currentPage);
        map.put("approval_template_id", "" + templateId);
        map.put("status", "0");
        presenter.loadList(map, false);
    }

    /**
     * The check runs in a posted Runnable, so adapter calls happen after the current RecyclerView
     * callback returns. Fewer than PAGE_SIZE loaded items ends load-more; otherwise a next page is
     * requested until currentPage reaches totalPages. For example, with currentPage 2 and
     * totalPages 3 it asks for page 3, and at 3 of 3 it ends.
     */
    @Override
    public void onLoadMoreRequested() {
        approval_wait_list.post(new Runnable() {
            @Override
            public void run() {
                if (listAdapter.getData().size() < PAGE_SIZE) {
                    listAdapter.loadMoreEnd(true);
                } else {
                    if (currentPage >= totalPages) {
                        listAdapter.loadMoreEnd(isLoadMoreEnabled);
                    } else {
                        currentPage++;
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "0");
                        map.put("page", "" + currentPage);
                        map.put("approval_template_id", "" + templateId);
                        map.put("status", "0");
                        presenter.loadList(map, false);
                        // Marking the request as an append makes showApprovalList add the items
                        // and showError roll currentPage back.
                        isRefresh = false;
                    }
                }
            }
        });
    }

    /**
     * Linear layout manager that catches an IndexOutOfBoundsException thrown during layout, prints
     * it and abandons that layout pass. A mismatch between approvalItems and what the RecyclerView
     * last saw therefore does not crash the fragment.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

}
