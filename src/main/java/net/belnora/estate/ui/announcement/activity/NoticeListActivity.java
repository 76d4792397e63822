/*
 * Shows a paged list of notices in one of two modes, chosen by the "isEnterprise" intent extra. In
 * the default mode it first asks the presenter for a list of gardens, selects the first one and
 * requests that garden's notices; picking another garden from the popup reloads page 1. In
 * enterprise mode it requests notices directly. The presenter callbacks showNotice and
 * showNoticeResult either replace the shared notices list on a refresh or append to it on
 * load-more, with pageIndex, totalPages and isRefreshing carrying the paging state between
 * requests. After each result it waits for the list's layout to go idle and then shows highlight
 * guides.
 */
package net.belnora.estate.ui.announcement.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.CircleShape;
import com.cymevik.android.lib.thirdparty.highlight.shape.RoundRectShape;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;
import com.cymevik.android.lib.thirdparty.highlight.guide.IdleTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.NoticeBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.ui.announcement.adapter.NoticeAdapter;
import net.belnora.estate.ui.announcement.fragment.ReadStatDialogFragment;
import net.belnora.estate.ui.announcement.notice.NoticeActionContract;
import net.belnora.estate.ui.announcement.presenter.NoticeListPresenter;
import net.belnora.estate.ui.announcement.remote.NoticeRepository;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.PopupWindowView;
import net.belnora.estate.view.spinner.PopupInfo;
import net.belnora.estate.visibility.handler.VisibilityHandler;

import org.greenrobot.eventbus.EventBus;

public class NoticeListActivity extends BaseActivity<NoticeListPresenter, NoticeRepository> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnLayoutChangeListener, BaseQuickAdapter.RequestLoadMoreListener, NoticeActionContract.NoticeActionView, PopupWindowView.ItemClickListenr {

    @Bind(R.id.notice_refresh)
    SwipeRefreshLayout mNoticeRefresh;
    @Bind(R.id.notice_list)
    RecyclerView mRecyclerView;
    private NoticeAdapter noticeAdapter;

    /**
     * onLoadMoreRequested ends load-more at once when the adapter holds fewer than this many
     * items.
     */
    private final static int PAGE_SIZE = 9;
    @Bind(R.id.tv_publish_notice)
    TextView tv_publish_notice;
    @Bind(R.id.tv_garden)
    TextView tv_garden;
    @Bind(R.id.tv_title_middle)
    TextView tv_title;
    private RelativeLayout gardenSelector;
    private String gardenId;
    private List<PopupInfo.ItemsBean> gardenList;
    private Drawable gardenArrowDrawable;
    private PopupWindowView gardenPopup;
    /**
     * One map is reused for requests, and requestNotices clears it before each fill. In default
     * mode it is created here once; in enterprise mode it is built before the first load and
     * rebuilt on retry.
     */
    private HashMap<String, String> requestParams;
    /**
     * Tracks whether the garden popup is open as toggled by the selector click; picking an item or
     * closing the popup resets it to false.
     */
    private boolean gardenPopupShowing = false;
    /**
     * 1-based page to request. It is overwritten with the server's current page on every result
     * and incremented by load-more.
     */
    private int pageIndex = 1;
    /**
     * Taken from the page total of each result and compared with pageIndex to decide whether
     * another page is requested.
     */
    private int totalPages;
    private RefreshHelper stateLayout;
    @Bind(R.id.ll_notice_list)
    LinearLayout ll_notice_list;
    /**
     * Passed to loadMoreEnd when pageIndex has reached totalPages.
     */
    private boolean noMoreData = false;
    /**
     * True means the next result replaces the list, and false means it is appended. It starts true
     * so the first result replaces the list.
     */
    private boolean isRefreshing = true;
    private boolean isEnterprise = false;
    private int handlePerson;
    /**
     * Holds the last result from showNoticeResult; the enterprise item click reads its
     * is_handle_person flag when redrawing a row as read.
     */
    private NoticeBean currentNotice;
    private VisibilityHandler handler;
    /**
     * Every GuideStarter.create call in this class passes this same key, so the add, show, disable
     * and skip calls all name one guide set.
     */
    private String guideTag = NoticeListActivity.class.getName();
    /**
     * A new timer is created for each result in showGuideAfterLayout, and onLayoutChange
     * increments it.
     */
    private IdleTimer guideHelper;

    @Override
    public int getLayoutId() {

        return R.layout.activity_notice;
    }

    @Override
    public void initPresenter() {

        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        isEnterprise = getIntent().getBooleanExtra("isEnterprise", false);
        // Retry restarts from page 1 in the same mode as the first load: default mode reloads the
        // gardens, and enterprise mode builds a fresh map holding only the page.
        stateLayout = new RefreshHelper(ll_notice_list);
        stateLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                isRefreshing = true;
                pageIndex = 1;
                if (!isEnterprise) {
                    mPresenter.loadPopup(requestParams);
                } else {
                    requestParams = new HashMap<>();
                    requestParams.put("page", String.valueOf(pageIndex));
                    mPresenter.loadNotice(requestParams, true);
                }

            }
        });
        SetStatusBarColor(R.color.white);
        gardenId = getIntent().getStringExtra("id");
        gardenSelector = (RelativeLayout) findViewById(R.id.rl_choose_garden);
        // Enterprise mode hides the garden selector and shows a fixed title instead. Only default
        // mode creates the garden list, the popup and the click listeners for the publish and
        // selector views.
        if (isEnterprise) {
            gardenSelector.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("企业公告");
        } else {
            gardenSelector.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            gardenList = new ArrayList<>();
            requestParams = new HashMap<>();
            gardenPopup = new PopupWindowView(this);
            gardenPopup.setOnItemClickListener(this);
            tv_publish_notice.setOnClickListener(this);
            gardenSelector.setOnClickListener(this);
        }
        // The publish button starts hidden; showNotice shows it when can_handle is 1, and
        // showNoticeResult hides it.
        tv_publish_notice.setVisibility(View.GONE);
        mNoticeRefresh.setColorSchemeColors(getResources().getColor(R.color.text_blue));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over the notices field, which later results clear, fill and pass
        // back through setNewData.
        noticeAdapter = new NoticeAdapter(notices, isEnterprise);
        mRecyclerView.setAdapter(noticeAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Default mode opens the detail screen with the garden list and type "1".
                // Enterprise mode opens the enterprise detail screen and marks the item read
                // locally shortly afterwards.
                if (!isEnterprise) {
                    Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
                    intent.putExtra("id", "" + notices.get(position).getId());
                    intent.putParcelableArrayListExtra("mGardenDatas", (ArrayList) gardenList);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NoticeListActivity.this, EnnenterpriseNoticeDetailActivity.class);
                    intent.putExtra("id", "" + notices.get(position).getId());
                    // The read update runs 500 ms later on a main-thread Handler, after
                    // startActivity below has already been called; position is final so the
                    // delayed task can read it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only an unread item changes. It is marked read and its row redrawn,
                            // its id is removed from the stored work-menu bulletin list, and
                            // events 45 and 120 are posted. Example: a stored list [12, 30] and a
                            // click on notice 30 leave [12].
                            if (notices.get(position).getIs_read() == 0) {
                                notices.get(position).setIs_read(1);
                                noticeAdapter.setEditable(currentNotice.getIs_handle_person() == 1);
                                noticeAdapter.setReadStyle(true);
                                noticeAdapter.notifyItemChanged(position);
                                RedPointBean.WorkMenuBean bean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                                List<Integer> business_bulletin_count = bean.getBusiness_bulletin_count();
                                for (Integer integer : business_bulletin_count) {
                                    if (integer == notices.get(position).getId()) {
                                        business_bulletin_count.remove(integer);
                                        bean.setBusiness_bulletin_count(business_bulletin_count);
                                        try {
                                            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", bean);

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                        // The loop breaks right after the removal, so it never
                                        // goes on iterating the list it just changed, and at most
                                        // one matching id is removed.
                                        break;

                                    }
                                }
                                EventBus.getDefault().post(new EventCenter(45));
                                EventBus.getDefault().post(new EventCenter(120));
                            }
                        }
                    }, 500);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_pie:
                        // If not every recipient has read the notice, the read-stats dialog opens
                        // for that position; otherwise the detail screen for the current mode
                        // opens. Example: 3 of 5 read opens the dialog, while 5 of 5 opens the
                        // detail screen.
                        if (notices.get(position).getRead_detail().getRead_count() != notices.get(position).getRead_detail().getCount()) {
                            ReadStatDialogFragment.newInstance(notices.get(position).getRead_detail(), position).show(getFragmentManager(), "");
                        } else {
                            if (isEnterprise) {
                                Intent intent = new Intent(NoticeListActivity.this, EnnenterpriseNoticeDetailActivity.class);
                                intent.putExtra("id", "" + notices.get(position).getId());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
                                intent.putExtra("id", "" + notices.get(position).getId());
                                intent.putParcelableArrayListExtra("mGardenDatas", (ArrayList) gardenList);
                                intent.putExtra("type", "1");
                                startActivity(intent);
                            }
                        }
                }

            }
        });
        mNoticeRefresh.setOnRefreshListener(this);
        noticeAdapter.setOnLoadMoreListener(this);
        noticeAdapter.setEnableLoadMore(true);
        // The first load follows the same mode split as onRetry above.
        if (!isEnterprise) {
            mPresenter.loadPopup(requestParams);
        } else {
            requestParams = new HashMap<>();
            requestParams.put("page", String.valueOf(pageIndex));
            mPresenter.loadNotice(requestParams, true);
        }
        handler = new VisibilityHandler();
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish_notice:
                Intent intent = new Intent(NoticeListActivity.this, PublishNoticeActivity.class);
                intent.putParcelableArrayListExtra("mGardenDatas", (ArrayList) gardenList);
                startActivity(intent);
                break;

            case R.id.rl_choose_garden:
                // The arrow icon shows the state about to be entered. showPopWindow is passed the
                // current state before the flag flips. Example: with the flag false, the pressed
                // icon is set, showPopWindow gets false, and the flag becomes true.
                if (!gardenPopupShowing) {
                    gardenArrowDrawable = getResources().getDrawable(R.drawable.ic_pop_list_press);
                } else {
                    gardenArrowDrawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
                }
                tv_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, gardenArrowDrawable, null);
                gardenPopup.showPopWindow(gardenSelector, gardenList, gardenPopupShowing);
                gardenPopupShowing = !gardenPopupShowing;
                break;
        }

    }

    /**
     * Looks for an attached row whose notice has unread recipients and anchors an unread-notice
     * guide on its tv_num view. It also adds a publish guide when canPublish is true, and it shows
     * the guides only if at least one was added.
     */
    private void showGuides(boolean canPublish) {
        TextView tvPublish = canPublish ? this.tv_publish_notice : null;
        // The screen height serves as the lower cutoff for scanning rows.
        int statusHeight = ScreenUtil.getScreenHeight(getApplicationContext());
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();

        View anchor = null;
        for (int i = 0; i < notices.size(); i++) {
            // Child i is paired with the notice at its adapter position. A null child means fewer
            // rows are attached than there are notices.
            View itemView = manager.getChildAt(i);
            if (itemView == null) {
                break;
            }
            // The header count is subtracted to turn an adapter position into an index in notices;
            // rows outside that range, such as headers or the load-more footer, are skipped.
            int position = mRecyclerView.getChildAdapterPosition(itemView) - noticeAdapter.getHeaderLayoutCount();
            if (position < 0 || position >= notices.size()) {
                continue;
            }
            Rect rect = new Rect();
            itemView.getGlobalVisibleRect(rect);
            NoticeBean.ItemsBean bean = notices.get(position);
            // Only the first qualifying row sets the anchor. The anchor check comes before the
            // bottom check, so a row that crosses the screen's bottom edge can still be the
            // anchor.
            if (bean.getRead_detail().getRead_count() != bean.getRead_detail().getCount() && anchor == null) {
                anchor = itemView.findViewById(R.id.tv_num);
            }
            // The scan stops at the first row reaching the screen height or once an anchor is
            // found. Example: rows 0 and 1 are fully read and row 2 is not, so row 2's tv_num
            // becomes the anchor and the loop breaks.
            if (rect.bottom >= statusHeight) {
                break;
            }
            if (anchor != null) {
                break;
            }
        }

        if (anchor != null || tvPublish != null) {
            if (tvPublish != null) {
                // The publish guide draws a circle around the publish button, with a tip view
                // inflated from the change-village guide layout.
                View view = LayoutInflater.from(this).inflate(R.layout.guide_change_village, null);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                title.setText(Html.fromHtml(getString(R.string.publish_notice)));
                GuideStarter.create(guideTag, this)
                        .addGuideItem(new HighlightItem.Builder()
                                .setTipText("create_notices")
                                .addShape(new CircleShape(tvPublish))
                                .setViewAnchor(new ViewAnchor(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                .setShapeType(R.id.tv_clicked)
                                .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, 0, 0))
                                .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL, 0, 0))
                                .build());
            }

            if (anchor != null) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                View view;
                // An anchor in the lower half of the screen gets a tip placed above it, with top
                // padding set to rect.top minus 170 dp; otherwise the tip goes below it, at
                // rect.bottom plus 16 dp. Example: on a 1920 px screen, an anchor bottom of 1200
                // is at least 960, so the upper tip layout is used.
                if (rect.bottom >= ScreenUtil.getScreenHeight(this) / 2) {
                    view = LayoutInflater.from(this).inflate(R.layout.guide_notice_unread2, null);
                    view.setPadding(view.getLeft(), rect.top - ScreenUtil.dp2px(this, 170), view.getRight(), view.getPaddingBottom());
                } else {
                    view = LayoutInflater.from(this).inflate(R.layout.guide_notice_unread, null);
                    view.setPadding(view.getLeft(), rect.bottom + ScreenUtil.dp2px(this, 16), view.getRight(), view.getBottom());
                }
                GuideStarter.create(guideTag, this)
                        .addGuideItem(new HighlightItem.Builder()
                                .setTipText("noticeList")
                                .addShape(new RoundRectShape(anchor))
                                .setViewAnchor(new ViewAnchor(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                .setShapeType(R.id.tv_clicked)
                                .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, 0, 0))
                                .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL, 0, 0))
                                .build());
            }

            // The items are added through separate create calls with the same tag, and one more
            // call then shows them.
            GuideStarter.create(guideTag, this)
                    .showGuide();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // This listener is registered only between showGuideAfterLayout and the idle callback;
        // each layout pass of the list increments the current timer.
        guideHelper.increment();
    }

    // Shows the guides once the list has stopped laying out.
    private void showGuideAfterLayout(final boolean canPublish) {
        // Each result replaces any earlier timer. Its idle callback does nothing if the list field
        // is null; otherwise it posts to the list, removes this layout listener and then shows the
        // guides.
        guideHelper = new IdleTimer(new IdleTimer.OnIdleListener() {
            @Override
            public void onIdle() {
                if (mRecyclerView != null) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is removed before the guides show, so later layouts no
                            // longer increment this timer.
                            mRecyclerView.removeOnLayoutChangeListener(NoticeListActivity.this);
                            showGuides(canPublish);
                        }
                    });
                }
            }
        });
        // The listener is attached before the timer starts, so layout passes from the start are
        // counted.
        mRecyclerView.addOnLayoutChangeListener(this);
        guideHelper.start();
    }

    @Override
    public void onItemClickListener(int position, PopupInfo.ItemsBean itemsBean) {
        LogUtils.loge("点击：：name:" + itemsBean.getName() + ":id:" + itemsBean.getId());
        // Picking a garden makes it the selection, marks the popup closed, resets the arrow, and
        // reloads page 1 with the refresh spinner showing.
        gardenId = itemsBean.getId() + "";
        gardenPopupShowing = false;
        tv_garden.setText(itemsBean.getName());
        tv_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_nor_list_normal), null);
        mNoticeRefresh.setRefreshing(true);
        isRefreshing = true;
        pageIndex = 1;
        requestNotices();
    }

    @Override
    public void onCloseClickListener() {
        gardenPopupShowing = false;
        tv_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_nor_list_normal), null);

    }

    @Override
    public void showPopup(PopupInfo popupInfo) {
        // Each garden's name and id are copied into new beans with status 0, rather than the
        // received items being reused.
        stateLayout.showContent();
        mNoticeRefresh.setRefreshing(true);
        // The list is cleared first so that a retry does not add the same gardens twice.
        gardenList.clear();
        for (PopupInfo.ItemsBean item : popupInfo.getItems()) {
            PopupInfo.ItemsBean bean = new PopupInfo.ItemsBean();
            bean.setName(item.getName());
            bean.setId(item.getId());
            bean.setStatus(0);
            gardenList.add(bean);
        }
        // With no gardens there is nothing to request, so the empty view is shown. Otherwise the
        // first garden becomes the selection.
        if (gardenList.isEmpty()) {
            RefreshUtils.finishRefresh(mNoticeRefresh);
            noticeAdapter.setEmptyView(createEmptyView());
            noticeAdapter.isUseEmpty(true);
            return;
        }
        // The first garden becomes the default selection; the popup can change it later.
        gardenId = "" + gardenList.get(0).getId();
        tv_garden.setText(gardenList.get(0).getName());
        requestNotices();
    }

    @Override
    public void showProgress() {
        stateLayout.showLoading();
    }

    private List<NoticeBean.ItemsBean> notices = new ArrayList<>();

    private void requestNotices() {
        LogUtils.loge("点击：：id:" + gardenId);
        // The map is rebuilt each time with the garden id and page. Example: garden 7 on page 2
        // gives housing_project_id "7" and page "2". Enterprise mode calls loadNotice with false,
        // and default mode calls submitNotice.
        requestParams.clear();
        requestParams.put("housing_project_id", gardenId);
        requestParams.put("page", pageIndex + "");
        if (isEnterprise) {
            mPresenter.loadNotice(requestParams, false);
        } else {
            mPresenter.submitNotice(requestParams);
        }
    }

    @Override
    protected void onPause() {
        // The guide page is disabled while the activity is paused.
        GuideStarter.create(guideTag, this).disablePage();
        super.onPause();
    }

    @Override
    public void showNotice(NoticeBean bean) {
        // The publish button is shown only when the result's can_handle is 1.
        if (bean.getCan_handle() == 1) {
            tv_publish_notice.setVisibility(View.VISIBLE);
        } else {
            tv_publish_notice.setVisibility(View.GONE);
        }
        RefreshUtils.finishRefresh(mNoticeRefresh);
        // The server's current page overwrites pageIndex, so a value incremented by load-more is
        // replaced by what the response reports.
        pageIndex = bean.getPage().getCurrent_page();
        totalPages = bean.getPage().getTotal();
        noticeAdapter.loadMoreComplete();
        // A fresh empty view is set on each result, and whether it is used depends only on this
        // response's item count.
        noticeAdapter.setEmptyView(createEmptyView());


        if (bean.getItems().size() != 0) {
            noticeAdapter.isUseEmpty(false);
        } else {
            noticeAdapter.isUseEmpty(true);
        }


        // A refresh clears the list and refills it through setFirstPage. A first page with 1 to 9
        // items ends load-more; 0 items or 10 or more do not.
        if (isRefreshing) {
            notices.clear();
            setFirstPage(bean);
            if (bean.getItems().size() < 10 && bean.getItems().size() > 0) {
                noticeAdapter.loadMoreEnd();
            }
        } else {
            // Load-more results are appended to the shared list, and the whole adapter is told to
            // redraw.
            for (NoticeBean.ItemsBean itemsBean : bean.getItems()) {
                notices.add(itemsBean);
            }
            noticeAdapter.notifyDataSetChanged();
        }
        showGuideAfterLayout(bean.getCan_handle() == 1);
    }

    /**
     * Replaces the stored bulletin id list with the server's list and saves it. A failed save is
     * printed, and events 45 and 120 are still posted afterwards.
     */
    private void updateRedPoints(List<Integer> stats) {
        RedPointBean.WorkMenuBean bean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
        bean.setBusiness_bulletin_count(stats);
        try {
            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventCenter(45));
        EventBus.getDefault().post(new EventCenter(120));
    }

    @Override
    public void showNoticeResult(NoticeBean bean) {
        // Only enterprise mode switches the state layout back to content here.
        if (isEnterprise)
            stateLayout.showContent();

        updateRedPoints(bean.getStat());
        currentNotice = bean;
        // On this path the publish button is always hidden, whatever can_handle holds.
        tv_publish_notice.setVisibility(View.GONE);
        RefreshUtils.finishRefresh(mNoticeRefresh);
        pageIndex = bean.getPage().getCurrent_page();
        totalPages = bean.getPage().getTotal();
        handlePerson = bean.getIs_handle_person();
        // Rows become editable only when the result's is_handle_person is 1; the value is also
        // kept in handlePerson.
        noticeAdapter.setEditable(bean.getIs_handle_person() == 1);
        noticeAdapter.loadMoreComplete();
        noticeAdapter.setEmptyView(createEmptyView());


        if (bean.getItems().size() != 0) {
            noticeAdapter.isUseEmpty(false);
        } else {
            noticeAdapter.isUseEmpty(true);
        }


        if (isRefreshing) {
            notices.clear();
            setFirstPage(bean);
            if (bean.getItems().size() < 10 && bean.getItems().size() > 0) {
                noticeAdapter.loadMoreEnd();
            }
        } else {
            for (NoticeBean.ItemsBean itemsBean : bean.getItems()) {
                notices.add(itemsBean);
            }
            noticeAdapter.notifyDataSetChanged();
        }
        showGuideAfterLayout(bean.getCan_handle() == 1);
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideProgress() {
        if (isEnterprise)
            stateLayout.showLoading();
    }

    @Override
    public void stopLoading() {

    }

    /**
     * Appends the page to notices and hands that same list to setNewData; callers clear notices
     * first.
     */
    private void setFirstPage(NoticeBean bean) {
        for (NoticeBean.ItemsBean itemsBean : bean.getItems()) {
            notices.add(itemsBean);
        }
        noticeAdapter.setNewData(notices);
    }

    @Override
    public boolean isBindEventBusHere() {

        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        // Event 1 carries a list position rather than a notice id, and opens the receive-detail
        // screen for that row, with the enterprise flag added in enterprise mode.
        if (eventCenter.getEventCode() == 1) {
            Intent intent = new Intent(NoticeListActivity.this, NoticeRecevieDetailActivity.class);
            intent.putExtra("id", "" + notices.get((Integer) eventCenter.getData()).getId());
            if (isEnterprise)
                intent.putExtra("isEnterprise", true);
            startActivity(intent);
        }
        // Events 36 and 122 both reload page 1 and replace the list.
        if (eventCenter.getEventCode() == 36) {
            isRefreshing = true;
            pageIndex = 1;
            requestNotices();
        }
        if (eventCenter.getEventCode() == 121) {
            // Event 121 carries a notice id; every row with that id is marked read and redrawn.
            int id = (Integer) eventCenter.getData();
            for (int i = 0; i < notices.size(); i++) {
                if (notices.get(i).getId() == id) {
                    notices.get(i).setIs_read(1);
                    noticeAdapter.notifyItemChanged(i);
                }
            }
        }
        if (eventCenter.getEventCode() == 122)  {
            isRefreshing = true;
            pageIndex = 1;
            requestNotices();
        }
    }


    @Override
    public void onRefresh() {
        isRefreshing = true;
        pageIndex = 1;
        requestNotices();
    }


    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Any pending guide is skipped before the activity is destroyed.
        GuideStarter.create(guideTag, this).skipGuide();
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // The paging decision runs later on the list's message queue rather than inside this
        // callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than 9 loaded items ends load-more. Otherwise, reaching totalPages ends it
                // with noMoreData, and anything below that requests the next page. Example: with
                // 10 items on page 1 of 3, page 2 is requested.
                if (noticeAdapter.getData().size() < PAGE_SIZE) {
                    noticeAdapter.loadMoreEnd(true);
                } else {
                    if (pageIndex >= totalPages) {
                        noticeAdapter.loadMoreEnd(noMoreData);
                    } else {
                        pageIndex++;
                        requestNotices();
                        // Clearing isRefreshing makes this page's result append to the list
                        // instead of replacing it.
                        isRefreshing = false;
                    }
                }
            }
        });
    }

    private View createEmptyView() {
        // The view is inflated with the list's parent for layout params but not attached. Only the
        // text differs between the two modes; the image is the same.
        View emotView = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) mRecyclerView.getParent(), false);
        TextView emptName = (TextView) emotView.findViewById(R.id.tv_empty_name);
        ImageView emptImage = (ImageView) emotView.findViewById(R.id.iv_empty_img);

        if (isEnterprise) {
            emptName.setText("暂无企业公告");
            emptImage.setImageResource(R.drawable.notice_list_blank_page);
        } else {
            emptName.setText("暂无该社区公告");
            emptImage.setImageResource(R.drawable.notice_list_blank_page);
        }
        return emotView;
    }
}
