/*
 * Shows the user's already-approved items (request type "1") in a paged, pull-to-refresh list,
 * with a filter panel of template types and statuses. Every load builds a parameter map and calls
 * presenter.loadList. Results come back through showApprovalList, which replaces the rows when
 * isRefresh is set and appends them otherwise; showError undoes a failed page step. Filter options
 * arrive in returnApprovalSelect after event code 7. Taps in the two grids store selectedTypeId
 * and selectedStatusId, tv_submit reloads with them, and iv_del resets them to the first entries.
 * currentPage, isRefresh and the selected ids are shared by all these paths, and isRefresh must
 * match the kind of request because both callbacks read it.
 */
package net.belnora.estate.ui.approval.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.bean.ApprovalSelectBean;
import net.belnora.estate.ui.approval.contract.ApprovalListContract;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.approval.activity.ApprovalListActivity;
import net.belnora.estate.ui.approval.adapter.ApprovalCommonListAdapter;
import net.belnora.estate.ui.approval.adapter.ApprovalStatusAdapter;
import net.belnora.estate.ui.approval.adapter.ApprovalTypeAdapter;
import net.belnora.estate.ui.approval.presenter.ApprovalListPresenter;
import net.belnora.estate.ui.approval.repository.ApprovalListRepository;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.RefreshUtils;

public class ApprovalalreadyFragment extends BaseFragment<ApprovalListPresenter, ApprovalListRepository> implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ApprovalListContract.View {

    @Bind(R.id.approval_already_list)
    RecyclerView approval_already_list;

    /**
     * Row list given to listAdapter; showApprovalList clears and refills it on a refresh and
     * appends to it on load-more, then notifies the adapter.
     */
    List<ApprovalListBean.ItemsBean> items = new ArrayList<>();

    @Bind(R.id.approval_already_swipeLayout)
    SwipeRefreshLayout approval_already_swipeLayout;

    /**
     * 1-based page sent as "page"; replaced by the server's current_page after each successful
     * load, raised by onLoadMoreRequested and lowered again by showError when that load fails.
     */
    private int currentPage = 1;

    /**
     * True when the pending request replaces the list from page 1, false when it appends a further
     * page.
     */
    private boolean isRefresh = true;

    /**
     * Never changed from false; passed to loadMoreEnd when currentPage reaches totalPages.
     */
    private boolean loadMoreEndFlag = false;
    /**
     * A response or list with fewer rows than this is treated as the final page.
     */
    private static final int PAGE_SIZE = 10;//分页

    private ApprovalCommonListAdapter listAdapter;

    @Bind(R.id.ll_approval_already_list)
    LinearLayout ll_approval_already_list;

    @Bind(R.id.ll_type_status)
    LinearLayout ll_type_status;

    /**
     * Switches the list container between content and error states; its retry reloads page 1 with
     * the current filter.
     */
    private RefreshHelper stateLayout;

    @Bind(R.id.rlv_status)
    RecyclerView rlv_status;

    @Bind(R.id.rlv_type)
    RecyclerView rlv_type;

    /**
     * Created over typeItems and statusItems in initViews; returnApprovalSelect later replaces
     * both lists and hands the new ones over with setNewData.
     */
    ApprovalTypeAdapter typeAdapter;
    ApprovalStatusAdapter statusAdapter;

    @Bind(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Applies the grid selection: page 1 as a refresh, with isFiltered set so showApprovalList
     * shows rl_filte.
     */
    @OnClick(R.id.tv_submit)
    void tv_submit() {
        isFiltered = true;
        currentPage = 1;
        isRefresh = true;
        HashMap<String, String> params = new HashMap();
        params.put("type", "1");//查询	审批列表
        params.put("page", "" + 1);//页码
        params.put("approval_template_id", "" + selectedTypeId);//审批分类列表
        params.put("status", "" + selectedStatusId);//审批状态

        presenter.loadList(params, true);

    }

    @Bind(R.id.tv_content)
    TextView tv_content;

    @Bind(R.id.iv_del)
    ImageView iv_del;

    /**
     * Clears the filter by requesting page 1 with the first type and status entries, the ones
     * returnApprovalSelect selects by default, and hides rl_filte through isFiltered.
     */
    @OnClick(R.id.iv_del)
    void iv_del() {
        currentPage = 1;
        isFiltered = false;
        isRefresh = true;
        HashMap<String, String> params = new HashMap();
        params.put("type", "1");//查询	审批列表
        params.put("page", "" + 1);//页码
        // Needs returnApprovalSelect to have filled both lists; on empty lists get(0) throws
        // IndexOutOfBoundsException.
        params.put("approval_template_id", "" + typeItems.get(0).getId());//审批分类列表
        params.put("status", "" + statusItems.get(0).getId());//审批状态

        presenter.loadList(params, true);
        // Storing the ids that were just sent keeps later refreshes and page loads on the cleared
        // filter.
        selectedStatusId = statusItems.get(0).getId();
        selectedTypeId = typeItems.get(0).getId();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_approval_already;
    }

    @Override
    public void initData() {
        presenter.attachView(this, model);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    protected void handleEvent(EventCenter event) {
        // Code 7 with data 1 toggles the panels. If the list is showing, it fetches filter options
        // and returnApprovalSelect then opens the filter panel. Otherwise it closes the panel and shows
        // the list again.
        if (event.getEventCode() == 7) {
            // The cast requires the event data for code 7 to be an Integer; any other type throws
            // ClassCastException.
            int index = (int) event.getData();
            if (index == 1) {
                // Filter options are fetched again on every open, and returnApprovalSelect resets
                // the selection to the first entries each time.
                if (ll_approval_already_list.getVisibility() == View.VISIBLE) {
                    LogUtils.loge("index:::" + index);
                    HashMap<String, String> params = new HashMap();
                    presenter.loadSelect(params);
                } else {
                    ll_approval_already_list.setVisibility(View.VISIBLE);
                    ll_type_status.setVisibility(View.GONE);
                }
            }
        }
        // Same request as pull-to-refresh: page 1 with the current filter.
        if (event.getEventCode() == 38) {//刷新
            currentPage = 1;
            isRefresh = true;
            HashMap<String, String> params = new HashMap();
            params.put("type", "1");//查询	审批列表
            params.put("page", "" + currentPage);//页码
            params.put("approval_template_id", "" + selectedTypeId);//审批分类列表
            params.put("status", "" + selectedStatusId);//审批状态

            presenter.loadList(params, false);
        }
    }

    @Override
    protected void initViews() {

        stateLayout = new RefreshHelper(ll_approval_already_list);
        // Retry after an error reloads page 1 with the current filter and sets isRefresh, so a
        // second failure shows the error state again.
        stateLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 1;
                isRefresh = true;
                HashMap<String, String> params = new HashMap();
                params.put("type", "1");//分类  1我已审批
                params.put("page", "" + currentPage);//请求页
                params.put("approval_template_id", "" + selectedTypeId);//分类Id
                params.put("status", "" + selectedStatusId);//状态

                presenter.loadList(params,true);
            }
        });

        //下拉刷新初始化
        approval_already_swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        approval_already_swipeLayout.setOnRefreshListener(this);
        //设置布局的管理器
        approval_already_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        listAdapter = new ApprovalCommonListAdapter(items);


        //开启自动加载功能
        listAdapter.setOnLoadMoreListener(this);
        // Enables onLoadMoreRequested, which the adapter calls when the list scrolls to its end.
        listAdapter.setEnableLoadMore(true);
        approval_already_list.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        approval_already_list.setAdapter(listAdapter);

        //type
        rlv_type.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        typeAdapter = new ApprovalTypeAdapter(typeItems);
        rlv_type.setAdapter(typeAdapter);
        //status
        rlv_status.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        statusAdapter = new ApprovalStatusAdapter(statusItems);
        rlv_status.setAdapter(statusAdapter);


        rlv_type.addOnItemTouchListener(new OnItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: clear every flag, then set the tapped one. The id and name are
                // only stored here and take effect when tv_submit is clicked.
                for (int i = 0; i < typeItems.size(); i++) {
                    typeItems.get(i).setSelect(false);
                }
                typeItems.get(position).setSelect(true);
                selectedTypeId = typeItems.get(position).getId();
                selectedTypeName = typeItems.get(position).getName();
                typeAdapter.notifyDataSetChanged();
            }
        });
        rlv_status.addOnItemTouchListener(new OnItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-choice rule for status; the name feeds the tv_content label.
                for (int i = 0; i < statusItems.size(); i++) {
                    statusItems.get(i).setSelect(false);
                }
                statusItems.get(position).setSelect(true);
                selectedStatusId = statusItems.get(position).getId();
                selectedStatusName = statusItems.get(position).getName();
                statusAdapter.notifyDataSetChanged();
            }
        });

        approval_already_list.addOnItemTouchListener(new OnItemClickListener(){

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the detail screen with the tapped row's id as relation_data_id;
                    // position indexes items directly, the list the adapter shows.
                    Intent settingIntent = new Intent(getActivity(), ApprovalDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("relation_data_id", "" + items.get(position).getId());//审批详情Id
                    settingIntent.putExtras(bundle);
                    getActivity().startActivity(settingIntent);

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pendingLoad = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start sends an empty approval_template_id and status "0"; every later start
        // goes through onRefresh, which sends the stored selectedTypeId and selectedStatusId.
        if (isFirstLoad) {
            HashMap<String, String> params = new HashMap();
            params.put("type", "1");//分类  1我已审批
            params.put("page", "" + currentPage);//请求页
            params.put("approval_template_id", "");//分类Id
            params.put("status", "0");//状态

            presenter.loadList(params, true);
            isFirstLoad = false;
        } else {
            onRefresh();
        }

    }

    /**
     * Label text for the current status and type, shown in tv_content; both start as the name of
     * the first status entry.
     */
    private String selectedStatusName = "全部";

    private String selectedTypeName = "全部";
    /**
     * Inflates a header showing the current status and type names; its delete button resets the
     * filter the same way iv_del does.
     */
    private View lazyLoad() {
        View headView = getActivity().getLayoutInflater().inflate(R.layout.head_approval_already_list,
                (ViewGroup) approval_already_list.getParent(), false);
        TextView tv_content = (TextView) headView.findViewById(R.id.tv_content);
        ImageView iv_del = (ImageView) headView.findViewById(R.id.iv_del);
        tv_content.setText(selectedStatusName + " " + selectedTypeName);

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = 1;
                isFiltered = false;
                isRefresh = true;
                HashMap<String, String> params = new HashMap();
                params.put("type", "1");//查询	审批列表
                params.put("page", "" + 1);//页码
                params.put("approval_template_id", "" + typeItems.get(0).getId());//审批分类列表
                params.put("status", "" + statusItems.get(0).getId());//审批状态

                presenter.loadList(params, true);
                selectedStatusId = statusItems.get(0).getId();
                selectedTypeId = typeItems.get(0).getId();
            }
        });
        return headView;
    }
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showError(String msg) {
        // A failed refresh shows the error state; a failed load-more keeps the loaded rows and
        // steps the page back. Either way the indicator the request started is stopped.
        if (isRefresh) {
            stateLayout.showError();
            RefreshUtils.stopRefresh(approval_already_swipeLayout);
        } else {
            listAdapter.loadMoreComplete();
            // Undoes the increment made in onLoadMoreRequested, so the next load-more asks for the
            // same page again.
            currentPage--;
        }
    }

    @Override
    public void showSelectError() {

    }

    private void updateStatCount(ApprovalListBean.StatGroupBean stat_group) {
        // The cast requires the host to be ApprovalListActivity. The sizes of the
        // wait_approval_ids and is_have_approval_ids lists go to red points 0 and 1.
        ApprovalListActivity activity = (ApprovalListActivity) getActivity();
        activity.updateRedPoint(0,stat_group.getWait_approval_ids().size());
        activity.updateRedPoint(1,stat_group.getIs_have_approval_ids().size());
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        isRefresh = true;
        HashMap<String, String> params = new HashMap();
        params.put("type", "1");//分类  1我已审批
        params.put("page", "" + currentPage);//请求页
        params.put("approval_template_id", "" + selectedTypeId);//分类Id
        params.put("status", "" + selectedStatusId);//状态

        presenter.loadList(params, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the list, so the decision runs on a later main-thread message instead of
        // inside the adapter's callback. Example: with 10 rows, currentPage 1 and totalPages 3,
        // page 2 is requested. With only 7 rows, paging ends at once.
        approval_already_list.post(new Runnable() {
            @Override
            public void run() {
                //判断是否是一页的数据
                if (listAdapter.getData().size() < PAGE_SIZE) {
                    listAdapter.loadMoreEnd(true);
                    //当前页大于或者等于总数
                } else if (currentPage >= totalPages) {
                    listAdapter.loadMoreEnd(loadMoreEndFlag);
                    //此处是请求网络获取数据
                } else {
                    currentPage = currentPage + 1;
                    HashMap<String, String> params = new HashMap();
                    params.put("type", "1");//分类  1我已审批
                    params.put("page", "" + currentPage);//请求页
                    params.put("approval_template_id", "" + selectedTypeId);//分类Id
                    params.put("status", "" + selectedStatusId);//状态

                    presenter.loadList(params, false);
                    // Marks the request as an append for showApprovalList and showError.
                    isRefresh = false;
                }
            }
        });
    }

    /**
     * Page total taken from each response; onLoadMoreRequested stops requesting once currentPage
     * reaches it.
     */
    private int totalPages;//分页

    /**
     * Decides whether showApprovalList shows rl_filte; set by tv_submit and cleared by iv_del.
     */
    private boolean isFiltered = false;

    /**
     * Lets onStart send the unfiltered first request once, then refresh on every later start.
     */
    private boolean isFirstLoad = true;


    /**
     * for 状态
     */
    List<ApprovalSelectBean.ItemsBean> statusItems = new ArrayList<>();

    /**
     * 0 until returnApprovalSelect sets it to the first type's id; sent as approval_template_id on
     * refresh and load-more.
     */
    private int selectedTypeId;

    /**
     * for 类别
     */
    List<ApprovalSelectBean.ItemsBean> typeItems = new ArrayList<>();

    /**
     * 0 matches the "全部" status entry built in returnApprovalSelect.
     */
    private int selectedStatusId = 0;//默认使用

    @Override
    public void showApprovalList(ApprovalListBean bean) {
        updateStatCount(bean.getStat_group());
        stateLayout.showContent();
        tv_content.setText(selectedStatusName + " " + selectedTypeName);
        if (isFiltered) {
            rl_filte.setVisibility(View.VISIBLE);
        } else {
            rl_filte.setVisibility(View.GONE);
        }


        // A new empty view is inflated for each response and enabled only when this response has
        // no rows.
        listAdapter.setEmptyView(createEmptyView());
        if (bean.getItems().size() != 0) {
            listAdapter.isUseEmpty(false);
        } else
            listAdapter.isUseEmpty(true);

        ll_approval_already_list.setVisibility(View.VISIBLE);
        ll_type_status.setVisibility(View.GONE);
        totalPages = bean.getPage().getTotal();//获取总页数
        // currentPage follows the server's current_page rather than the value that was sent.
        currentPage = bean.getPage().getCurrent_page();
        RefreshUtils.stopRefresh(approval_already_swipeLayout);

        // A refresh replaces the rows. A page of 1 to 9 rows ends paging at once, while 0 rows
        // leaves the empty view to show.
        if (isRefresh) {
            items.clear();
            items.addAll(bean.getItems());
            listAdapter.setNewData(items);
            if (bean.getItems().size() < PAGE_SIZE && bean.getItems().size() > 0) {
                listAdapter.loadMoreEnd();
            }
        } else {
            // An append closes the load-more indicator and adds the new rows after the existing
            // ones.
            listAdapter.loadMoreComplete();
            items.addAll(bean.getItems());
            listAdapter.notifyDataSetChanged();
        }
    }
    @Bind(R.id.rl_filte)
    RelativeLayout rl_filte;
    /**
     * Inflates the placeholder that listAdapter shows when a response has no rows.
     */
    private View createEmptyView() {
        View headView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty,
                (ViewGroup) approval_already_list.getParent(), false);
        TextView tv_empty_name = (TextView) headView.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) headView.findViewById(R.id.iv_empty_img);

        tv_empty_name.setText("暂无已审批申请");
        iv_empty_img.setImageResource(R.drawable.approval_list_blank_page);
        return headView;
    }

    @Override
    public void returnApprovalSelect(ApprovalSelectBean bean) {
        ll_approval_already_list.setVisibility(View.GONE);
        ll_type_status.setVisibility(View.VISIBLE);
        List<ApprovalSelectBean.ItemsBean> mItemsBeanList = new ArrayList<>();

        mItemsBeanList.add(new ApprovalSelectBean.ItemsBean("全部", 0));
        mItemsBeanList.add(new ApprovalSelectBean.ItemsBean("审批完成", 1));
        mItemsBeanList.add(new ApprovalSelectBean.ItemsBean("审批中", 2));
        mItemsBeanList.add(new ApprovalSelectBean.ItemsBean("已撤销", 3));
        statusItems = mItemsBeanList;
        typeItems = bean.getItems();
        // An empty type list from the server makes get(0) throw IndexOutOfBoundsException.
        selectedTypeId = typeItems.get(0).getId();
        selectedStatusId = statusItems.get(0).getId();

        // The labels reset along with the ids, so tv_content shows the reset selection after the
        // next load.
        selectedStatusName = "全部";
        selectedTypeName = "全部";

        statusItems.get(0).setSelect(true);
        typeItems.get(0).setSelect(true);
        typeAdapter.setNewData(typeItems);
        statusAdapter.setNewData(statusItems);


    }
}
