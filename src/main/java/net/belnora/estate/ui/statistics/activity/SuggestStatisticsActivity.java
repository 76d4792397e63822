/*
 * Shows complaint and suggestion statistics for one community project over a date range, with a
 * right-side drawer to switch projects and a popup to pick a custom range. initViewAndEvent
 * requests the project list; showJoinCommunityProject selects the first project and calls
 * loadStatistics; the presenter's result lands in showComplaintStat, which fills the counters and
 * doughnut and then shows the guide. projectId, startTime and endTime are shared state set by
 * every loading path and passed on by the count rows. drawerClosed keeps the back arrow, system
 * back and title button in agreement.
 */
package net.belnora.estate.ui.statistics.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.Padding;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.CircleShape;
import com.cymevik.android.lib.thirdparty.highlight.shape.RectShape;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.ComplaintStatBean;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.ui.JoinCommunity.adapter.JoinProjectAdapter;
import net.belnora.estate.ui.announcement.activity.DoughnutProgress;
import net.belnora.estate.ui.statistics.model.ComplaintStatApiImpl;
import net.belnora.estate.ui.statistics.contract.ComplaintStatContract;
import net.belnora.estate.ui.statistics.presenter.ComplaintStatPresenter;
import net.belnora.estate.ui.statistics.view.popupview.TimeSelectPopup;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.DateUtils;

public class SuggestStatisticsActivity extends BaseActivity<ComplaintStatPresenter, ComplaintStatApiImpl> implements ComplaintStatContract.ComplaintStatView {

    /**
     * These fields are filled by the binder and stay null until it runs; each must match a view of
     * that type in the layout.
     */
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @Bind(R.id.rlv_project)
    RecyclerView rlv_project;
    @Bind(R.id.tv_good_comment_rate)
    TextView tv_good_comment_rate;
    @Bind(R.id.tv_project)
    TextView tv_project;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.tv_filter_tip)
    TextView tv_filter_tip;
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.iv_choose_time)
    ImageView iv_choose_time;
    @Bind(R.id.iv_delete_choose)
    ImageView iv_delete_choose;
    @Bind(R.id.tv_unhandle_number)
    TextView tv_unhandle_number;
    @Bind(R.id.tv_handle_number)
    TextView tv_handle_number;
    @Bind(R.id.tv_wait_check_number)
    TextView tv_wait_check_number;
    @Bind(R.id.tv_complete_number)
    TextView tv_complete_number;
    @Bind(R.id.tv_comment_number)
    TextView tv_comment_number;
    @Bind(R.id.tv_valid_number)
    TextView tv_valid_number;
    @Bind(R.id.tv_invalid_number)
    TextView tv_invalid_number;
    @Bind(R.id.suggest_doughnut)
    DoughnutProgress suggest_doughnut;
    @Bind(R.id.ll_first)
    LinearLayout llFirst;
    private String tag = SuggestStatisticsActivity.class.getName();
    /**
     * Starts true because the drawer starts closed; the drawer listener sets it on every open or
     * close, and the click handlers flip it too.
     */
    private boolean drawerClosed = true;

    /**
     * 标题左侧返回
     */
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        // Back closes the drawer when it is open and only leaves the screen when it is shut.
        if (drawerClosed) {
            finish();
        } else {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        }
        // Flipped after acting: from true it becomes false as finish runs, and from false it
        // becomes true to match the close request.
        drawerClosed = !drawerClosed;
    }

    /**
     * 切换小区
     */
    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        if (drawerClosed) {

            // The time popup is dismissed first so it does not stay on top of the opened drawer.
            if (timePopup.isShowing()) {
                timePopup.dismiss();
            }
            drawer_layout.openDrawer(Gravity.RIGHT);
        } else {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        }
        drawerClosed = !drawerClosed;
    }

    /**
     * The same list object is handed to the adapter and refilled in place, so the selection flags
     * set here are what the adapter draws after notifyDataSetChanged.
     */
    private List<JoinCommunityProjectBean.ItemsBean> projects = new ArrayList<>();
    private JoinProjectAdapter projectAdapter;
    private TimeSelectPopup timePopup;
    /**
     * Start and end of the range in seconds since the epoch, kept as decimal strings; for example,
     * 86,400,000 ms becomes "86400".
     */
    private String startTime;
    private String endTime;
    private RefreshHelper drawerHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest_statistics;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // Retry reloads the project list, the first step of the whole loading chain, because both
        // error callbacks route through drawerHelper.
        drawerHelper = new RefreshHelper(drawer_layout);
        drawerHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // loadingDialog is created just below; retry only runs after an error, by which
                // time the dialog exists.
                loadingDialog.show(SuggestStatisticsActivity.this);
                mPresenter.loadJoinCommunityProject(new HashMap<String, String>());
            }
        });
        loadingDialog = new LoadingDialog();
        loadingDialog.show(SuggestStatisticsActivity.this);
        SetStatusBarColor(R.color.white);
        title_right_tv.setText("切换小区");

        tv_title_middle.setText("投诉建议统计");
        // The title button and the drawer stay hidden until showComplaintStat succeeds, so the
        // project list cannot be opened before any statistics are on screen.
        title_right_tv.setVisibility(View.GONE);
        drawer_layout.setVisibility(View.GONE);

        rlv_project.setLayoutManager(new LinearLayoutManager(this));
        projectAdapter = new JoinProjectAdapter(projects);
        rlv_project.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rlv_project.setAdapter(projectAdapter);
        rlv_project.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a project drops any custom range: the icons return to the picker state
                // and the filter tip is hidden.
                iv_choose_time.setVisibility(View.VISIBLE);
                iv_delete_choose.setVisibility(View.GONE);
                tv_filter_tip.setVisibility(View.GONE);
                // Clears every flag and then sets only the tapped one, so exactly one project is
                // marked as selected.
                for (int i = 0; i < projects.size(); i++) {
                    projects.get(i).setIs_select(false);
                }
                projects.get(position).setIs_select(true);
                projectAdapter.notifyDataSetChanged();
                drawer_layout.closeDrawer(Gravity.RIGHT);
                projectId = projects.get(position).getId() + "";
                projectName = projects.get(position).getName() + "";
                // Default range: the start is the date 30 days back, parsed and divided by 1000
                // into seconds; the end is today formatted as yyyy-MM-dd and parsed back, which
                // drops the current time of day.
                startTime = DateUtils.parseDate(DateUtils.getDateBeforeDays(30)).getTime() / 1000 + "";
                endTime = DateUtils.parseDate(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd")).getTime() / 1000 + "";
                loadingDialog.show(SuggestStatisticsActivity.this);
                loadStatistics(projectId, startTime, endTime);

            }
        });

        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Once the drawer is more than half open, the time popup is closed; timePopup is
                // assigned later in this method, and the drawer stays hidden until statistics
                // arrive.
                if (slideOffset > 0.5f) {
                    timePopup.dismiss();
                }
                LogUtils.loge("drawerView::" + drawerView + "::slideOffset::" + slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // These two callbacks keep drawerClosed in step with drags and scrim taps, which
                // the click handlers never see.
                drawerClosed = false;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerClosed = true;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Shows the default range text before any statistics arrive; loadStatistics later rewrites
        // both fields from the second values.
        tv_start_time.setText(DateUtils.getDateBeforeDays(30));
        tv_end_time.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
        mPresenter.loadJoinCommunityProject(new HashMap<String, String>());
        timePopup = new TimeSelectPopup(this);
        // A custom range marks the filter as active: the picker icon is swapped for the delete
        // icon, the tip is shown, and the picked strings are converted to seconds the same way as
        // the default range.
        timePopup.setRangeListener(new TimeSelectPopup.RangeSelectListener() {
            @Override
            public void onRangeSelected(String startD, String endD) {
                iv_choose_time.setVisibility(View.GONE);
                iv_delete_choose.setVisibility(View.VISIBLE);
                tv_filter_tip.setVisibility(View.VISIBLE);
                startTime = DateUtils.parseDate(startD).getTime() / 1000 + "";
                endTime = DateUtils.parseDate(endD).getTime() / 1000 + "";
                loadingDialog.show(SuggestStatisticsActivity.this);
                loadStatistics(projectId, startTime, endTime);
            }
        });
    }

    /**
     * Builds two highlight steps keyed by tag: a circle around the project-switch text and a
     * rectangle over llFirst, each with its own inflated tip view. It runs after every successful
     * statistics load.
     */
    private void showGuide() {
        View viewTitle = LayoutInflater.from(this).inflate(R.layout.guide_change_village, null);
        ((TextView) viewTitle.findViewById(R.id.tv_title)).setText(Html.fromHtml(getString(R.string.change_village)));
        View viewTitle1 = LayoutInflater.from(this).inflate(R.layout.guide_suggest_statistics, null);
        ((TextView) viewTitle1.findViewById(R.id.tv_title)).setText(Html.fromHtml(getString(R.string.suggest_statistics)));
        GuideStarter.create(tag, this)
                .addGuideItem(new HighlightItem.Builder()
                        .setTipText("changeVillage")
                        .addShape(new CircleShape(title_right_tv, new Padding(ScreenUtil.dp2px(this, 10f), -ScreenUtil.dp2px(this, 10f), 0, 0)))
                        .setViewAnchor(new ViewAnchor(viewTitle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        .setShapeType(R.id.tv_clicked)
                        .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, 0, 0))
                        .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.ALIGN_PARENT_RIGHT, 0, 0))
                        .build())
                .addGuideItem(new HighlightItem.Builder()
                        .setTipText("suggest_statistics")
                        .addShape(new RectShape(llFirst, new Padding(0, 0, 0, ScreenUtil.dp2px(this, 130f))))
                        .setViewAnchor(new ViewAnchor(viewTitle1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        .setShapeType(R.id.tv_clicked)
                        .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, ScreenUtil.dp2px(this, 150f), 0))
                        .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL, 0, 0))
                        .build())
                .showGuide();
    }

    @Override
    protected void onPause() {
        // Pause and destroy act on the guide under the same tag as showGuide, so that key must
        // stay the same in all three places.
        GuideStarter.create(tag, this).disablePage();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GuideStarter.create(tag, this).skipGuide();
        super.onDestroy();
    }

    @OnClick({R.id.iv_delete_choose, R.id.ll_handle_number, R.id.ll_complete_number, R.id.ll_comment_number,R.id.iv_choose_time, R.id.ll_unhandle_number, R.id.ll_wait_check_number, R.id.ll_valid_number, R.id.ll_invalid_number})
    void onclickView(View v) {
        // A new bundle is made for each click; only the list branches fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_choose_time:
                // Tapping the picker icon toggles the popup, which is anchored to the icon.
                if (timePopup.isShowing()) {
                    timePopup.dismiss();
                } else {
                    timePopup.show(iv_choose_time);
                }
                break;
            case R.id.iv_delete_choose:
                // Removing the custom range restores the 30-day default, computed as in the
                // project tap, and reloads the current project.
                iv_choose_time.setVisibility(View.VISIBLE);
                iv_delete_choose.setVisibility(View.GONE);
                tv_filter_tip.setVisibility(View.GONE);
                startTime = DateUtils.parseDate(DateUtils.getDateBeforeDays(30)).getTime() / 1000 + "";
                endTime = DateUtils.parseDate(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd")).getTime() / 1000 + "";
                loadingDialog.show(SuggestStatisticsActivity.this);
                loadStatistics(projectId, startTime, endTime);
                break;
            // Each count row opens the same list screen with its own status and category pair and
            // title, plus the current project and the range in seconds, so the list matches the
            // numbers shown. The valid and invalid rows share status "4" and differ only in
            // category.
            case R.id.ll_unhandle_number:
                bundle.putString("status", "0");
                bundle.putString("category", "2");
                bundle.putString("project_id", projectId);
                bundle.putString("start_time", startTime);
                bundle.putString("end_time", endTime);
                bundle.putString("title", "待处理");
                startActivity(SuggesStatisticstListActivity.class, bundle);
                break;
            case R.id.ll_handle_number:
                bundle.putString("status", "1");
                bundle.putString("category", "2");
                bundle.putString("project_id", projectId);
                bundle.putString("start_time", startTime);
                bundle.putString("end_time", endTime);
                bundle.putString("title", "处理中");
                startActivity(SuggesStatisticstListActivity.class, bundle);
                break;
            case R.id.ll_wait_check_number:
                bundle.putString("status", "-1");
                bundle.putString("category", "2");
                bundle.putString("project_id", projectId);
                bundle.putString("start_time", startTime);
                bundle.putString("end_time", endTime);
                bundle.putString("title", "待业主确认");
                startActivity(SuggesStatisticstListActivity.class, bundle);
                break;
            case R.id.ll_complete_number:
                bundle.putString("status", "2");
                bundle.putString("category", "2");
                bundle.putString("project_id", projectId);
                bundle.putString("start_time", startTime);
                bundle.putString("end_time", endTime);
                bundle.putString("title", "已完成");
                startActivity(SuggesStatisticstListActivity.class, bundle);
                break;
            case R.id.ll_comment_number:
                bundle.putString("status", "3");
                bundle.putString("category", "2");
                bundle.putString("project_id", projectId);
                bundle.putString("start_time", startTime);
                bundle.putString("end_time", endTime);
                bundle.putString("title", "已评价");
                startActivity(SuggesStatisticstListActivity.class, bundle);
                break;
            case R.id.ll_valid_number:
                bundle.putString("status", "4");
                bundle.putString("category", "0");
                bundle.putString("project_id", projectId);
                bundle.putString("start_time", startTime);
                bundle.putString("end_time", endTime);
                bundle.putString("title", "有效反馈");
                startActivity(SuggesStatisticstListActivity.class, bundle);
                break;
            case R.id.ll_invalid_number:
                bundle.putString("status", "4");
                bundle.putString("category", "1");
                bundle.putString("project_id", projectId);
                bundle.putString("start_time", startTime);
                bundle.putString("end_time", endTime);
                bundle.putString("title", "无效反馈");
                startActivity(SuggesStatisticstListActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String msg) {
        loadingDialog.dismiss();
        drawerHelper.showError();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showComplaintStatError() {
        loadingDialog.dismiss();
        drawerHelper.showError();
    }

    private String projectId;
    private LoadingDialog loadingDialog;

    @Override
    public void showJoinCommunityProject(JoinCommunityProjectBean projectBean) {
        // Refills the shared list in place and clears every selection flag before one project is
        // chosen.
        projects.clear();
        projects.addAll(projectBean.getItems());
        projectAdapter.setNewData(projects);
        for (int i = 0; i < projects.size(); i++) {
            projects.get(i).setIs_select(false);
        }
        // The first project becomes the selected one and drives the first statistics load. With
        // no items, the dialog is dismissed and nothing is loaded.
        if (projects.isEmpty()) {
            loadingDialog.dismiss();
            return;
        }
        projects.get(0).setIs_select(true);
        projectAdapter.notifyDataSetChanged();
        projectId = projects.get(0).getId() + "";
        projectName = projects.get(0).getName() + "";
        // Uses the same default 30-day range as the drawer item click, so the first load and a
        // later project switch cover the same span.
        startTime = DateUtils.parseDate(DateUtils.getDateBeforeDays(30)).getTime() / 1000 + "";
        endTime = DateUtils.parseDate(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd")).getTime() / 1000 + "";
        loadStatistics(projectId, startTime, endTime);

    }

    public void loadStatistics(String projectId, String startTime, String endTime) {
        // Converts back to display text: seconds times 1000 gives milliseconds for Date; a
        // non-numeric string makes Long.valueOf throw.
        tv_start_time.setText(DateUtils.formatDate(new Date(Long.valueOf(startTime) * 1000), "yyyy-MM-dd"));
        tv_end_time.setText(DateUtils.formatDate(new Date(Long.valueOf(endTime) * 1000), "yyyy-MM-dd"));
        // The selected project is sent as community_id, and the start and end are sent as the
        // stored second strings.
        HashMap<String, String> projectParams = new HashMap<>();
        projectParams.put("community_id", projectId);//社区id
        projectParams.put("start_time", startTime);
        projectParams.put("end_time", endTime);
        mPresenter.loadComplaintStat(projectParams, true);

    }

    private String projectName = "";

    @Override
    public void showComplaintStat(ComplaintStatBean complaintStat) {
        // The first success reveals the drawer and the switch button that initViewAndEvent hid.
        drawerHelper.showContent();
        drawer_layout.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();
        tv_good_comment_rate.setText("客服好评率：" + complaintStat.getGood_comment_rate() + "%");
        tv_project.setText(projectName);
        tv_num.setText(complaintStat.getValid_number() + "/" + complaintStat.getInvalid_number());
        doughnutData.clear();
        int valid = complaintStat.getValid_number();
        // The doughnut gets a pair of half angles for the valid share; when there is no feedback
        // at all, both entries are zero, so no division by zero happens.
        int total = complaintStat.getValid_number() + complaintStat.getInvalid_number();
        if (total <= 0) {
            doughnutData.add(0f);
            doughnutData.add(0f);
            suggest_doughnut.setmData(doughnutData);
        } else {
            // 360 * valid / total is integer arithmetic before it becomes a float, so the angle is
            // truncated: valid 3 and invalid 1 give 270, pushed as 135 and -135; valid 1 with a
            // total of 7 gives 51, not 51.43.
            float angle = 360 * valid / total;
            doughnutData.add(angle / 2);
            doughnutData.add(-angle / 2);
            suggest_doughnut.setmData(doughnutData);
        }
        tv_unhandle_number.setText(complaintStat.getUnhandle_number() + "");
        tv_handle_number.setText(complaintStat.getHandle_number() + "");
        tv_wait_check_number.setText(complaintStat.getWait_check_number() + "");
        tv_complete_number.setText(complaintStat.getComplete_number() + "");
        tv_comment_number.setText(complaintStat.getComment_number() + "");
        tv_valid_number.setText(complaintStat.getValid_number() + "");
        tv_invalid_number.setText(complaintStat.getInvalid_number() + "");
        showGuide();

    }

    /**
     * Reused across loads; it is cleared before each fill and then handed to the doughnut view.
     */
    private List<Float> doughnutData = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // System back follows the same rule as the title back arrow and does not call super, so an
        // open drawer is closed before the screen can be left.
        if (drawerClosed) {
            finish();
        } else {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        }
        drawerClosed = !drawerClosed;
    }
}
