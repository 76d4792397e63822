/*
 * Shows work notices as a paged list with pull-to-refresh, load-more and a category filter, and
 * opens the matching detail screen when an item is tapped. Every load builds a map of category,
 * page and os and passes it to the presenter's loadNoticesRefresh. The result comes back through
 * showNotice, or through hideLoading, which switches to the error layout. The fields currentPage,
 * category and isRefresh are set before each request and read when the result is delivered;
 * isRefresh decides whether showNotice replaces the list or appends to it.
 */
package net.belnora.estate.ui.main.activity;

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

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.WorkNoticeBean;
import net.belnora.estate.bean.WorkNoticeIndexBean;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.main.contract.WorkNoticeContract;
import net.belnora.estate.ui.main.adapter.worknotice.WorkNoticeItem;
import net.belnora.estate.ui.main.adapter.worknotice.WorkNoticeMultipleItemAdapter;
import net.belnora.estate.ui.main.presenter.WorkNoticePresenter;
import net.belnora.estate.ui.main.remote.WorkNoticeApiImpl;
import net.belnora.estate.ui.repair.activity.SeeRepairDetailActivity;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;
import net.belnora.estate.ui.suggest.activity.SuggestDetailActivity;
import net.belnora.estate.ui.talk.activity.TaskDetailActivity;
import net.belnora.estate.view.WorkSortDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 工作通知
 */
public class WorkNoticeActivity extends BaseActivity<WorkNoticePresenter, WorkNoticeApiImpl> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, WorkNoticeContract.WorkNoticeView {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.rlv_work_notice)
    RecyclerView rlv_work_notice;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.work_notice_refresh)
    SwipeRefreshLayout work_notice_refresh;
    @Bind(R.id.ll_data)
    LinearLayout ll_data;

    /**
     * Backing list for the adapter: it is handed to the adapter's constructor and to setNewData,
     * and the load-more branch of showNotice appends to it directly before calling
     * notifyDataSetChanged.
     */
    private List<WorkNoticeItem> items = new ArrayList<>();
    private WorkNoticeMultipleItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Category filter sent with every request; empty means all, and codes 25 to 30 in
     * onEventComming set it to "1" through "6".
     */
    private String category = "";//分类类型

    /**
     * Page of the last request; showNotice overwrites it with the server's current_page, and
     * onLoadMoreRequested increments it before asking for the next page.
     */
    private int currentPage = 1;
    /**
     * Bound taken from the response's page total; once currentPage reaches it, load-more ends.
     */
    private int totalPage;
    /**
     * Never set elsewhere in this class, so loadMoreEnd receives false when the last page is
     * reached.
     */
    private boolean showEndFlag = false;
    private static final int PAGE_SIZE = 10;
    /**
     * True for first-page loads, so showNotice clears and replaces items; onLoadMoreRequested sets
     * it false so the next result is appended.
     */
    private boolean isRefresh = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_work_notice;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    private RefreshHelper statusLayout;

    @Override
    public void initViewAndEvent() {
        // Wraps ll_data so hideLoading can swap in the error layout and showNotice can restore the
        // content; its retry listener reloads page one.
        statusLayout = new RefreshHelper(ll_data);
        statusLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry resets paging the same way pull-to-refresh does but passes true like the
                // other first-page loads, whereas requestNotices passes false.
                HashMap<String, String> map = new HashMap<>();
                isRefresh = true;
                currentPage = 1;
                // Retry reuses the stored category, so paging after a retry stays in that category.
                map.put("category", category);
                map.put("page", "1");
                map.put("os", "android");
                mPresenter.loadNoticesRefresh(map, true);
            }
        });
        tv_title_middle.setText("工作通知");
        title_right_tv.setText("分类");
        // The category button stays hidden until showNotice succeeds and is hidden again by
        // hideLoading, so the filter is offered only after the list has loaded.
        title_right_tv.setVisibility(View.GONE);
        work_notice_refresh.setColorSchemeColors(getResources().getColor(R.color.text_blue));
        work_notice_refresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(mContext);
        //反转列表
        layoutManager.setStackFromEnd(true);
        // With reverse layout, adapter position 0 sits at the bottom edge, so showNotice scrolls
        // to position 0 after a refresh to return to the first notice.
        layoutManager.setReverseLayout(true);
        rlv_work_notice.setLayoutManager(layoutManager);
        adapter = new WorkNoticeMultipleItemAdapter(items);
        adapter.setOnLoadMoreListener(this);
        // Load-more must be enabled for onLoadMoreRequested to be called when the end of the list
        // is reached.
        adapter.setEnableLoadMore(true);
        rlv_work_notice.setAdapter(adapter);
        //刷新
        work_notice_refresh.post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called directly, so the spinner is switched on from the
                // message queue after setup finishes.
                work_notice_refresh.setRefreshing(true);
            }
        });
        //初始化请求
        HashMap<String, String> map = new HashMap<>();
        // Startup asks for page one of all categories, matching the initial empty value of the
        // category field.
        map.put("category", "");
        map.put("page", "1");
        map.put("os", "android");
        mPresenter.loadNoticesRefresh(map, true);

        rlv_work_notice.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the type assigned in showNotice; only types 1, 2, 4, 5 and 6 are
                // ever built.
                switch (items.get(position).getItemType()) {
                    case 1:

                        //跳转审批
                        if (items.get(position).getBean().getStatus() != 0) {
                            // Event 38, carrying the id as a string, is posted only for approval
                            // notices whose status is not 0; the detail screen opens either way.
                            EventBus.getDefault().post(new EventCenter(38, String.valueOf(items.get(position).getBean().getId())));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("relation_data_id", items.get(position).getBean().getId() + "");
                        startActivity(ApprovalDetailActivity.class, bundle);
                        break;
                    case 2:
                        // Task notices always post event 97 with the id before opening a detail
                        // screen; is_repair equal to 1 selects TaskDetailsActivity, and any other
                        // value selects TaskDetailActivity.
                        EventBus.getDefault().post(new EventCenter(97, Integer.valueOf(items.get(position).getBean().getId())));
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("relation_data_id", items.get(position).getBean().getId() + "");


                        if (items.get(position).getBean().getIs_repair() == 1) {
                            startActivity(TaskDetailsActivity.class, bundle3);
                        } else {
                            startActivity(TaskDetailActivity.class, bundle3);
                        }


                        break;
                    case 4:
                        //跳转报修
                        Bundle bundle4 = new Bundle();
                        // Repair and suggestion screens take the id under the key "id", while
                        // approval and task screens read "relation_data_id".
                        bundle4.putString("id", items.get(position).getBean().getId() + "");
                        startActivity(SeeRepairDetailActivity.class, bundle4);
                        break;
                    case 5:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("relation_data_id", items.get(position).getBean().getId() + "");
                        // Type 5 opens the same approval detail as type 1 but posts no event.
                        startActivity(ApprovalDetailActivity.class, bundle2);
                        break;
                    case 6:
                        //建议
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("id", items.get(position).getBean().getId() + "");//id
                        // The suggestion detail is opened with is_push "0" and an empty position.
                        bundle5.putString("is_push", "0");
                        bundle5.putString("position", "");
                        startActivity(SuggestDetailActivity.class, bundle5);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        // Opens the category dialog through the platform fragment manager with an empty tag.
        WorkSortDialog.newInstance().show(getFragmentManager(), "");
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        HashMap<String, String> map = new HashMap<>();
        // Codes 24 through 30 each reset to page one and select a category: 24 clears it, and 25
        // to 30 set "1" to "6". For example, code 27 stores "3", so later load-more pages also
        // request category 3.
        switch (eventCenter.getEventCode()) {
            case 24://加载所有

                isRefresh = true;
                currentPage = 1;
                category = "";
                map.put("category", category);
                map.put("page", "1");
                map.put("os", "android");
                mPresenter.loadNoticesRefresh(map, true);
                break;
            case 25:
                isRefresh = true;
                currentPage = 1;
                category = "1";
                map.put("category", category);
                map.put("page", "1");
                map.put("os", "android");
                mPresenter.loadNoticesRefresh(map, true);
                break;
            case 26:
                isRefresh = true;
                currentPage = 1;
                category = "2";
                map.put("category", category);
                map.put("page", "1");
                map.put("os", "android");
                mPresenter.loadNoticesRefresh(map, true);
                break;
            case 27:
                isRefresh = true;
                currentPage = 1;
                category = "3";
                map.put("category", category);
                map.put("page", "1");
                map.put("os", "android");
                mPresenter.loadNoticesRefresh(map, true);
                break;
            case 28:
                isRefresh = true;
                currentPage = 1;
                category = "4";
                map.put("category", category);
                map.put("page", "1");
                map.put("os", "android");
                mPresenter.loadNoticesRefresh(map, true);
                break;
            case 29:
                isRefresh = true;
                currentPage = 1;
                category = "5";
                map.put("category", category);
                map.put("page", "1");
                map.put("os", "android");
                mPresenter.loadNoticesRefresh(map, true);
                break;
            case 30:
                isRefresh = true;
                currentPage = 1;
                category = "6";
                map.put("category", category);
                map.put("page", "1");
                map.put("os", "android");
                mPresenter.loadNoticesRefresh(map, true);
                break;
        }
        //收到通知刷新消息
        if (eventCenter.getEventCode() == 90) {
            // Code 90 reloads page one in whatever category is current, through requestNotices,
            // which passes false; the map built above stays unused for this code.
            isRefresh = true;
            currentPage = 1;
            requestNotices();
        }
    }

    @Override
    public void showNotice(WorkNoticeBean result) {
        // A successful load makes the category button visible and swaps the error layout back to
        // content.
        title_right_tv.setVisibility(View.VISIBLE);
        statusLayout.showContent();
        work_notice_refresh.post(new Runnable() {
            @Override
            public void run() {
                work_notice_refresh.setRefreshing(false);
            }
        });
        //分页信息
        currentPage = result.getPage().getCurrent_page();
        totalPage = result.getPage().getTotal();
        // A new empty view is inflated on every response; whether it shows depends only on this
        // response's item list being empty.
        adapter.setEmptyView(createEmptyView());
        if (result.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
        //刷新
        if (isRefresh) {
            items.clear();
            for (WorkNoticeBean.NoticeBean item : result.getItems()) {
                // Types 1, 2, 4, 5 and 6 become rows of the same type; a bean of any other type is
                // dropped, so a page can add fewer rows than the server returned.
                if (item.getType() == 1) {
                    items.add(new WorkNoticeItem(1, item));
                } else if (item.getType() == 2) {
                    items.add(new WorkNoticeItem(2, item));
                } else if (item.getType() == 4) {
                    items.add(new WorkNoticeItem(4, item));
                } else if (item.getType() == 5) {
                    items.add(new WorkNoticeItem(5, item));
                } else if (item.getType() == 6) {
                    items.add(new WorkNoticeItem(6, item));
                }
            }
            // items is cleared and refilled before setNewData, then the list jumps to position 0
            // so a refresh starts from the first notice.
            adapter.setNewData(items);
            layoutManager.scrollToPosition(0);
        } else {
            // Load-more result: the adapter's loading footer is finished first, then the page is
            // appended to the shared list and the whole adapter is redrawn.
            adapter.loadMoreComplete();
            for (WorkNoticeBean.NoticeBean item : result.getItems()) {
                if (item.getType() == 1) {
                    items.add(new WorkNoticeItem(1, item));
                } else if (item.getType() == 2) {
                    items.add(new WorkNoticeItem(2, item));
                } else if (item.getType() == 4) {
                    items.add(new WorkNoticeItem(4, item));
                } else if (item.getType() == 5) {
                    items.add(new WorkNoticeItem(5, item));
                } else if (item.getType() == 6) {
                    items.add(new WorkNoticeItem(6, item));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showNoticeIndex(WorkNoticeIndexBean workNoticeIndexBean) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showResponse(CommonResponse result) {


    }

    /**
     * 显示空页面
     */
    private View createEmptyView() {
        // Inflated against the RecyclerView's parent with attach set to false, so layout params
        // come from that parent without adding the view to it.
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_work_notice.getParent(), false);
        TextView emptyName = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView emptyImage = (ImageView) view.findViewById(R.id.iv_empty_img);
        emptyName.setText("暂无工作通知");
        emptyImage.setImageResource(R.drawable.suggestion_list_blank_page);
        return view;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current category and reloads page one.
        isRefresh = true;
        currentPage = 1;
        requestNotices();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent; the reload that follows clears the category, so a relaunched
        // screen shows all notices from page one.
        setIntent(intent);
        isRefresh = true;
        currentPage = 1;
        //工作通知列表
        HashMap<String, String> map = new HashMap<>();
        category = "";
        map.put("category", "");
        map.put("page", "" + currentPage);
        map.put("os", "android");
        mPresenter.loadNoticesRefresh(map, true);
    }

    private void requestNotices() {
        //工作通知列表
        HashMap<String, String> map = new HashMap<>();
        // Sends whatever currentPage and category hold, so callers set them first: onRefresh and
        // code 90 reset the page to 1, and onLoadMoreRequested increments it.
        map.put("page", "" + currentPage);
        map.put("category", "" + category);
        map.put("os", "android");
        mPresenter.loadNoticesRefresh(map, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Stops the pull-to-refresh spinner before the load-more check runs.
        work_notice_refresh.post(new Runnable() {
            @Override
            public void run() {
                work_notice_refresh.setRefreshing(false);
            }
        });
        rlv_work_notice.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than PAGE_SIZE rows means the first page was not full, so with 7 rows
                // load-more ends at once. With 20 rows, currentPage 2 and totalPage 5, page 3 is
                // requested; with currentPage 5, load-more ends with showEndFlag.
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    if (currentPage >= totalPage) {
                        adapter.loadMoreEnd(showEndFlag);
                    } else {
                        ++currentPage;
                        requestNotices();
                        // isRefresh is cleared after the request is issued; showNotice reads it
                        // when the result is delivered, and only a false value makes it append
                        // instead of replace.
                        isRefresh = false;
                    }
                }
            }
        });
    }

    @Override
    public void showContacts(CompanyContactBean companyContactBean) {

    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void hideLoading() {
        // Failure path: hides the category button, shows the error layout whose retry reloads page
        // one, and stops the spinner.
        title_right_tv.setVisibility(View.GONE);
        statusLayout.showError();
        work_notice_refresh.post(new Runnable() {
            @Override
            public void run() {
                work_notice_refresh.setRefreshing(false);
            }
        });
    }
}
