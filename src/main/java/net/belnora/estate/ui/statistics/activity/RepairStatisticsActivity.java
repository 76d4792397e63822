/*
 * Shows repair statistics for a garden, a date range and a set of task categories: counts per
 * status, a good-comment rate and a pie chart with a legend grid. Loading runs as a chain of
 * presenter callbacks: initViewAndEvent requests task categories, showTaskCategory requests the
 * joined projects, showJoinCommunityProject picks the first and calls loadStatistics, and
 * showRepairStat fills the screen. A right-hand drawer edits the filter; edits sit in projectId,
 * projectName and the two stamps until tv_main_sure reloads, and closing the drawer otherwise
 * restores the last loaded values. Each failure callback shows the drawer error view, whose retry
 * restarts the chain.
 */
package net.belnora.estate.ui.statistics.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.j;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.Padding;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.CircleShape;
import com.cymevik.android.lib.thirdparty.highlight.shape.RectShape;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.bean.RepairStatBean;
import net.belnora.estate.bean.RepairStatisBean;
import net.belnora.estate.bean.TaskCategoryBean;
import net.belnora.estate.ui.statistics.adpater.RepairStatisticsAdapter;
import net.belnora.estate.ui.statistics.contract.StatContract;
import net.belnora.estate.ui.statistics.fragment.RepairStatisticsSortFragment;
import net.belnora.estate.ui.statistics.model.StatisticsApiImpl;
import net.belnora.estate.ui.statistics.presenter.ProjectStatPresenter;
import net.belnora.estate.ui.statistics.view.popupview.ItemPopupController;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.CityView.TimePickerView;
import net.belnora.estate.view.spinner.PopupInfo;

/**
 * 报修统计详情
 */
public class RepairStatisticsActivity extends BaseActivity<ProjectStatPresenter, StatisticsApiImpl> implements StatContract.StatView, ItemPopupController.ItemPopupListener {
    /**
     * Filled by the view binder, which assigns these fields directly, so none of them can be
     * private.
     */
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @Bind(R.id.choose_garden)
    TextView choose_garden;
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.tv_handle_number)
    TextView tv_handle_number;
    @Bind(R.id.tv_wait_check)
    TextView tv_wait_check;
    @Bind(R.id.tv_complete_number)
    TextView tv_complete_number;
    @Bind(R.id.tv_comment_number)
    TextView tv_comment_number;
    @Bind(R.id.tv_good_comment_rate)
    TextView tv_good_comment_rate;
    @Bind(R.id.tv_un_handle_number)
    TextView tv_un_handle_number;
    /**
     * Bound from R.id.act_pie_pieChart; setupPieChart configures it once and showRepairStat gives
     * it new data on each load.
     */
    @Bind(R.id.act_pie_pieChart)
    PieChart pieChart;//饼图
    @Bind(R.id.legendLayout)
    RecyclerView legendLayout;
    @Bind(R.id.tv_tip)
    TextView tv_tip;

    @Bind(R.id.tv_task_sort)
    TextView tv_task_sort;
    @Bind(R.id.ll_home_content)
    LinearLayout ll_home_content;
    @Bind(R.id.rl_home_button)
    RelativeLayout rl_home_button;
    @Bind(R.id.ll_filter)
    LinearLayout ll_filter;
    @Bind(R.id.tv_start_time_filte)
    TextView tv_start_time_filte;
    @Bind(R.id.tv_end_time_filte)
    TextView tv_end_time_filte;
    @Bind(R.id.tv_classfiy_name)
    TextView tv_classfiy_name;
    @Bind(R.id.tv_community_name)
    TextView tv_community_name;
    @Bind(R.id.rl_filte)
    RelativeLayout rl_filte;
    @Bind(R.id.tv_start_time_tip)
    TextView tv_start_time_tip;
    @Bind(R.id.tv_end_time_tip)
    TextView tv_end_time_tip;
    @Bind(R.id.tv_project)
    TextView tv_project;
    @Bind(R.id.ll_start_time)
    LinearLayout ll_start_time;
    @Bind(R.id.ll_end_time)
    LinearLayout ll_end_time;
    /**
     * Shares the legendItems list; refreshLegend rebuilds that list and hands it back with
     * setNewData.
     */
    RepairStatisticsAdapter adapter;
    @Bind(R.id.ll_1)
    LinearLayout ll1;
    /**
     * Both pickers are built anew on every click of their row, so they carry no state from one
     * pick to the next.
     */
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    private Drawable chooseGardenIcon;


    /**
     * True while the drawer is shut. The drawer listener sets it on open and close, and the back
     * and filter handlers also flip it, then read it to choose between closing the drawer and
     * leaving the activity.
     */
    private boolean drawerClosed = true;
    /**
     * Garden choices built by showJoinCommunityProject; entry 0 is the default used on the first
     * load and by iv_delete_choose.
     */
    private List<PopupInfo.ItemsBean> gardenList = new ArrayList<>();
    /**
     * Working garden choice. onItemSelected and iv_delete_choose change it before any request,
     * loadStatistics sends it as community_id, and onDrawerClosed replaces it with
     * loadedProjectId.
     */
    private String projectId = "";
    private String projectName = "";
    private LoadingDialog loadingView;
    private boolean gardenPopupShowing = false;
    private ItemPopupController popupView;
    /**
     * Seconds since the epoch, kept as decimal strings because they go straight into request maps
     * and bundles; each reader that needs a date parses them with Long.valueOf and multiplies by
     * 1000.
     */
    private String startTimeStamp = "";
    private String endTimeStamp = "";
    /**
     * The filter sent by the last loadStatistics. Closing the drawer puts it back.
     */
    private String loadedStartTimeStamp = "";
    private String loadedEndTimeStamp = "";
    private String loadedProjectId = "";
    private String loadedProjectName = "";
    /**
     * Backing list of adapter; refreshLegend clears and refills it with one item per pie entry, or
     * with a single placeholder.
     */
    List<RepairStatisBean.ItemBean> legendItems = new ArrayList<>();
    /**
     * pieEntries and pieColors are parallel: index i of one matches index i of the other, which
     * refreshLegend relies on when pairing colours with labels.
     */
    private List<PieEntry> pieEntries = new ArrayList<>();
    private List<Integer> pieColors = new ArrayList<>();
    /**
     * Set by showRepairStat when the answer has no category stats; the chart listener and
     * refreshLegend then show placeholder text instead of category values.
     */
    private boolean noData = false;
    /**
     * Replaced, not copied, by showTaskCategory; iv_delete_choose marks all its entries checked
     * and ll_task_sort hands this same list to the sort fragment.
     */
    private List<CompanyTaskBean.CategoryBean> taskCategories = new ArrayList<>();
    // 任务分类的名称的集合
    private List<String> categoryNames = new ArrayList<>();
    /**
     * Ids of the checked categories, in the same order as categoryNames; RefreshUtils.joinForParam
     * turns it into the cate_ids value of every request and bundle.
     */
    private List<String> categoryIds = new ArrayList<>();

    /**
     * Wraps drawer_layout to switch between content and error views; its retry listener is set in
     * initViewAndEvent.
     */
    private RefreshHelper drawerHelper;
    /**
     * The class name is the key for every GuideStarter call, so showGuide, onPause and onDestroy
     * all act on the same guide.
     */
    private String guideTag = RepairStatisticsActivity.class.getName();


    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_statistics;
    }

    /**
     * Connects the presenter to this view and to mModel, so its results come back through the
     * StatView callbacks further down.
     */
    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    /**
     * Sets up the screen and starts the load chain. The filter button and the drawer stay hidden
     * until showRepairStat makes them visible, so the drawer cannot be used before a first load
     * has filled the loaded values.
     */
    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("报修统计");
        drawerHelper = new RefreshHelper(drawer_layout);
        drawerHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.show(RepairStatisticsActivity.this);
                // showTaskCategory appends checked categories without clearing these lists, so
                // they are emptied here to avoid doubling them on retry.
                categoryNames.clear();
                categoryIds.clear();
                HashMap<String, String> map = new HashMap<>();
                // Same request as the initial one below: both ask the presenter for the category
                // list with type 1.
                map.put("type", "1");
                mPresenter.loadTaskCategory(map);
            }
        });
        title_right_tv.setVisibility(View.GONE);
        drawer_layout.setVisibility(View.GONE);
        // Created before the first request, because showRepairStat and every error callback
        // dismiss it.
        loadingView = new LoadingDialog();
        loadingView.show(RepairStatisticsActivity.this);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        mPresenter.loadTaskCategory(map);
        setupPieChart();
        popupView = new ItemPopupController(this);
        popupView.setSelectListener(this);
        // Default filter: the last 30 days, ending today.
        tv_start_time_tip.setText(DateUtils.getDateBeforeDays(30));
        tv_end_time_tip.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
        tv_end_time.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
        tv_start_time.setText(DateUtils.getDateBeforeDays(30));
        // The end is the current moment in whole seconds, for example 86400999 ms gives "86400";
        // the start is parsed back from the text set just above, so it depends on
        // DateUtils.parseDate reading what getDateBeforeDays produced.
        endTimeStamp = "" + DateUtils.getCurrentMillis() / 1000;
        startTimeStamp = "" + DateUtils.parseDate(tv_start_time.getText().toString()).getTime() / 1000;
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Once the drawer is more than half open, whether it is opening or closing, the
                // garden popup is dismissed and its arrow reset.
                if (slideOffset > 0.5f) {
                    resetGardenPicker();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerClosed = false;
            }

            // Drops unconfirmed edits: the working filter goes back to the loaded snapshot and the
            // date and garden texts are redrawn from it. Long.valueOf throws on an empty string,
            // so this needs loadStatistics to have run once; the drawer is only made visible in
            // showRepairStat, after that has happened.
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerClosed = true;
                startTimeStamp = loadedStartTimeStamp;
                endTimeStamp = loadedEndTimeStamp;
                projectId = loadedProjectId;
                projectName = loadedProjectName;
                tv_start_time.setText(DateUtils.formatDate(new Date(Long.valueOf(startTimeStamp) * 1000), "yyyy-MM-dd"));
                tv_end_time.setText(DateUtils.formatDate(new Date(Long.valueOf(endTimeStamp) * 1000), "yyyy-MM-dd"));
                choose_garden.setText(projectName);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Two legend entries per row.
        legendLayout.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RepairStatisticsAdapter(legendItems);
        legendLayout.setAdapter(adapter);
    }

    /**
     * 展示引导
     */
    private void showGuide() {
        //切换小区
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Builds the two tip views from their layouts, each titled with HTML text from a string
        // resource.
        View switch_village = layoutInflater.inflate(R.layout.guide_change_village, null);
        TextView tv_title_change_village = (TextView) switch_village.findViewById(R.id.tv_title);
        tv_title_change_village.setText(Html.fromHtml(getString(R.string.filtrate)));
        LayoutInflater layoutInflater_suggest_statistics = LayoutInflater.from(this);
        View suggest_statistics = layoutInflater_suggest_statistics.inflate(R.layout.guide_suggest_statistics, null);
        TextView tv_title_suggest_statistics = (TextView) suggest_statistics.findViewById(R.id.tv_title);
        tv_title_suggest_statistics.setText(Html.fromHtml(getString(R.string.suggest_statistics)));
        // Two guide steps: a circle around title_right_tv and a rectangle around ll1, each
        // anchored to one of the tip views above; showRepairStat calls this after each successful
        // load, once both views hold data.
        GuideStarter.create(guideTag, this)
                .addGuideItem(new HighlightItem.Builder().setTipText("filtrate")
                        .addShape(new CircleShape(title_right_tv, new Padding(ScreenUtil.dp2px(this, 10), -ScreenUtil.dp2px(this, 10), 0, 0)))
                        .setViewAnchor(new ViewAnchor(switch_village, -2, -2))
                        .setShapeType(R.id.tv_clicked)
                        .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, 0, 0))
                        .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL, 0, 0))
                        .build())
                .addGuideItem(new HighlightItem.Builder().setTipText("repair_statistic")
                        .addShape(new RectShape(ll1, new Padding(-ScreenUtil.dp2px(getApplicationContext(), 36f), 0, 0, ScreenUtil.dp2px(getApplicationContext(), 70f))))
                        .setViewAnchor(new ViewAnchor(suggest_statistics, -2, -2))
                        .setShapeType(R.id.tv_clicked)
                        .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, ScreenUtil.dp2px(this, 200), 0))
                        .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL, 0, 0))
                        .build())
                .showGuide();
    }


    @Override
    protected void onPause() {
        // Both lifecycle calls pass guideTag, the same key showGuide used.
        GuideStarter.create(guideTag, this).disablePage();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GuideStarter.create(guideTag, this).skipGuide();
        super.onDestroy();
    }

    @OnClick({R.id.title_right_tv, R.id.iv_title_back, R.id.choose_garden, R.id.ll_start_time,
            R.id.ll_end_time, R.id.tv_main_cancle, R.id.ll_task_sort, R.id.tv_main_sure, R.id.iv_delete_choose,
            R.id.ll_handle_number, R.id.ll_complete_number, R.id.ll_comment_number, R.id.ll_un_handle_number, R.id.ll_score, R.id.ll_wait_check})
    public void onclickFragment(View view) {
        // One handler for all fifteen clickable ids of this activity. The cases that open, close
        // or edit the drawer first close the garden popup with resetGardenPicker.
        switch (view.getId()) {
            case R.id.iv_title_back:
                resetGardenPicker();
                // Back closes an open drawer, or else ends the activity.
                if (!drawerClosed) {
                    drawer_layout.closeDrawer(Gravity.RIGHT);
                } else {
                    finish();
                }
                // The flip matches the close just done; when the drawer finishes closing,
                // onDrawerClosed sets the flag to true as well.
                drawerClosed = !drawerClosed;
                break;
            case R.id.title_right_tv:
                resetGardenPicker();
                if (drawerClosed) {
                    drawer_layout.openDrawer(Gravity.RIGHT);
                } else {
                    drawer_layout.closeDrawer(Gravity.RIGHT);
                }
                drawerClosed = !drawerClosed;
                break;
            case R.id.ll_start_time:
                resetGardenPicker();
                // A fresh picker each time; it opens on the date parsed from tv_start_time, so
                // that text must stay in the yyyy-MM-dd form every setText here writes.
                startTimePicker = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
                //年份控制
                startTimePicker.setRange(1990, DateUtils.getYear(new Date(DateUtils.getCurrentMillis())));
                // 设置默认时间
                startTimePicker.setTime(DateUtils.parseDate(tv_start_time.getText().toString()));
                startTimePicker.setCyclic(false);
                startTimePicker.setCancelable(true);
                //时间选择后回调
                startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The stamp changes as soon as a date is picked, before tv_main_sure.
                        // Closing the drawer without tv_main_sure restores the last loaded value.
                        startTimeStamp = "" + date.getTime() / 1000;
                        String time = DateUtils.formatDate(date, "yyyy-MM-dd");
                        tv_start_time.setText(time);
                    }
                });
                startTimePicker.show();
                break;
            case R.id.ll_end_time:
                resetGardenPicker();
                endTimePicker = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
                //年份控制
                endTimePicker.setRange(1990, DateUtils.getYear(new Date(DateUtils.getCurrentMillis())));
                // 设置默认时间
                endTimePicker.setTime(DateUtils.parseDate(tv_end_time.getText().toString()));
                endTimePicker.setCyclic(false);
                endTimePicker.setCancelable(true);
                //时间选择后回调
                endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Same rule as the start date: the new end stamp applies at once, until
                        // the drawer closes without tv_main_sure.
                        endTimeStamp = "" + date.getTime() / 1000;
                        String time = DateUtils.formatDate(date, "yyyy-MM-dd");
                        tv_end_time.setText(time);
                    }
                });
                endTimePicker.show();
                break;
            // Resets the filter to its defaults and reloads: first garden, every category checked,
            // last 30 days. It also swaps the summary back from ll_filter to rl_filte. gardenList
            // must not be empty here; showJoinCommunityProject stops before any load when it is.
            case R.id.iv_delete_choose:
                ll_filter.setVisibility(View.GONE);
                rl_filte.setVisibility(View.VISIBLE);
                tv_start_time_tip.setText(DateUtils.getDateBeforeDays(30));
                tv_end_time_tip.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                projectId = "" + gardenList.get(0).getId();
                projectName = gardenList.get(0).getName();
                tv_project.setText(gardenList.get(0).getName());
                choose_garden.setText(gardenList.get(0).getName());
                categoryNames.clear();
                categoryIds.clear();
                // Every category is marked checked first, so both lists end up holding all of them
                // in list order.
                for (int i = 0; i < taskCategories.size(); i++) {
                    taskCategories.get(i).setCheck(true);
                    if (taskCategories.get(i).isCheck()) {
                        categoryNames.add(taskCategories.get(i).getName());
                        categoryIds.add(taskCategories.get(i).getId() + "");
                    }
                }
                tv_task_sort.setText(RefreshUtils.joinForDisplay(categoryNames));
                tv_end_time.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                tv_start_time.setText(DateUtils.getDateBeforeDays(30));
                // Same default stamps as initViewAndEvent, computed the same way.
                endTimeStamp = "" + DateUtils.getCurrentMillis() / 1000;
                startTimeStamp = "" + DateUtils.parseDate(tv_start_time.getText().toString()).getTime() / 1000;
                loadingView.show(this);
                loadStatistics();
                break;
            // Each count row opens RepairStatisticsListActivity with a status code and the current
            // filter; after the drawer has closed these fields equal the last loaded filter, since
            // onDrawerClosed restored them. Codes: ll_un_handle_number "0", ll_handle_number "1",
            // ll_wait_check "-1", ll_complete_number "2", ll_comment_number "3".
            case R.id.ll_un_handle_number:
                Bundle bundle9 = new Bundle();
                bundle9.putString("status", "0");
                bundle9.putString("project_id", projectId);
                bundle9.putString("start_time", startTimeStamp);
                bundle9.putString("end_time", endTimeStamp);
                bundle9.putString("title", "待处理");
                bundle9.putString("cate_ids", RefreshUtils.joinForParam(categoryIds));
                startActivity(RepairStatisticsListActivity.class, bundle9);
                break;
            case R.id.ll_handle_number:
                Bundle bundle1 = new Bundle();
                bundle1.putString("status", "1");
                bundle1.putString("project_id", projectId);
                bundle1.putString("start_time", startTimeStamp);
                bundle1.putString("end_time", endTimeStamp);
                bundle1.putString("title", "处理中");
                bundle1.putString("cate_ids", RefreshUtils.joinForParam(categoryIds));
                startActivity(RepairStatisticsListActivity.class, bundle1);
                break;
            case R.id.ll_wait_check:
                Bundle bundle2 = new Bundle();
                bundle2.putString("status", "-1");
                bundle2.putString("project_id", projectId);
                bundle2.putString("start_time", startTimeStamp);
                bundle2.putString("end_time", endTimeStamp);
                bundle2.putString("title", "处理中");
                bundle2.putString("cate_ids", RefreshUtils.joinForParam(categoryIds));
                startActivity(RepairStatisticsListActivity.class, bundle2);
                break;
            case R.id.ll_complete_number:
                Bundle bundle3 = new Bundle();
                bundle3.putString("status", "2");
                bundle3.putString("project_id", projectId);
                bundle3.putString("start_time", startTimeStamp);
                bundle3.putString("end_time", endTimeStamp);
                bundle3.putString("title", "已完成");
                bundle3.putString("cate_ids", RefreshUtils.joinForParam(categoryIds));
                startActivity(RepairStatisticsListActivity.class, bundle3);
                break;
            case R.id.ll_comment_number:
                Bundle bundle4 = new Bundle();
                bundle4.putString("status", "3");
                bundle4.putString("project_id", projectId);
                bundle4.putString("start_time", startTimeStamp);
                bundle4.putString("end_time", endTimeStamp);
                bundle4.putString("title", "已评价");
                bundle4.putString("cate_ids", RefreshUtils.joinForParam(categoryIds));
                startActivity(RepairStatisticsListActivity.class, bundle4);
                break;
            // Sends the same filter, without a status, to RepairScoreActivity.
            case R.id.ll_score:
                Bundle bundle5 = new Bundle();
                bundle5.putString("project_id", projectId);
                bundle5.putString("start_time", startTimeStamp);
                bundle5.putString("end_time", endTimeStamp);
                bundle5.putString("cate_ids", RefreshUtils.joinForParam(categoryIds));
                startActivity(RepairScoreActivity.class, bundle5);
                break;
            // Shows the category fragment inside ly_content and hides the summary; the fragment
            // gets taskCategories itself as a Serializable under "mStatusBeanList". onBackPressed
            // finds it again by the tag "mTaskSortFragment".
            case R.id.ll_task_sort:
                resetGardenPicker();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putSerializable("mStatusBeanList", (Serializable) taskCategories);
                RepairStatisticsSortFragment repairStatisticsSortFragment = new RepairStatisticsSortFragment();
                repairStatisticsSortFragment.setArguments(bundle);
                transaction.replace(R.id.ly_content, repairStatisticsSortFragment, "mTaskSortFragment");
                transaction.addToBackStack(null);
                transaction.commit();
                hideHomeContent();
                break;
            case R.id.choose_garden:
                // The icon shows the state after this click: the pressed arrow when opening the
                // popup, the plain one when closing it.
                if (!gardenPopupShowing) {   //关闭状态下,打开则为紫色
                    chooseGardenIcon = getResources().getDrawable(R.drawable.ic_pop_list_press);
                } else {
                    chooseGardenIcon = getResources().getDrawable(R.drawable.get_into);
                }
                choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, chooseGardenIcon, null);
                // togglePopup receives the flag before it is flipped below, that is, the state the
                // popup was in when clicked.
                popupView.togglePopup(choose_garden, gardenList, gardenPopupShowing);

                gardenPopupShowing = !gardenPopupShowing;
                break;
            case R.id.tv_main_sure:
                // Applies the filter only when the end is strictly after the start: start "100"
                // and end "86500" pass, equal stamps fail. closeDrawer animates, so loadStatistics
                // updates the loaded snapshot before onDrawerClosed restores from it, and the new
                // filter survives the close.
                if (((Long.valueOf(endTimeStamp) * 1000) - (Long.valueOf(startTimeStamp)) * 1000) > 0) {
                    resetGardenPicker();
                    drawer_layout.closeDrawer(Gravity.RIGHT);
                    ll_filter.setVisibility(View.VISIBLE);
                    rl_filte.setVisibility(View.GONE);
                    loadingView.show(this);
                    loadStatistics();
                } else {
                    ToastUitl.showShort("结束时间必须大于开始时间，请重新选择！");
                }
                break;
            // Cancel only closes the drawer; onDrawerClosed then discards the unconfirmed edits.
            case R.id.tv_main_cancle:
                resetGardenPicker();
                drawer_layout.closeDrawer(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭小区选择弹窗并恢复箭头图标
     */
    public void resetGardenPicker() {
        // Called before most drawer actions so the popup, gardenPopupShowing and the arrow icon
        // agree again.
        popupView.dismissPopup();
        gardenPopupShowing = false;
        choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.get_into), null);
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    /**
     * 接收事件总线传递过来的数据
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onEventComming(EventCenter eventCenter) {

        // Event 0x5f carries a list of category beans; only the checked ones are copied into the
        // name and id lists, and tv_task_sort shows the new names at once. The statistics do not
        // change until the next loadStatistics.
        switch (eventCenter.getEventCode()) {
            case 0x5f:
                if (eventCenter.getEventCode() == 0x5f) {
                    List<CompanyTaskBean.CategoryBean> categoryBeans = (List<CompanyTaskBean.CategoryBean>) eventCenter.getData();
                    categoryNames.clear();
                    categoryIds.clear();
                    for (int i = 0; i < categoryBeans.size(); i++) {
                        if (categoryBeans.get(i).isCheck()) {
                            categoryNames.add(categoryBeans.get(i).getName());
                            categoryIds.add(categoryBeans.get(i).getId() + "");
                        }
                    }
                    tv_task_sort.setText(RefreshUtils.joinForDisplay(categoryNames));
                }
                break;
            default:
                break;
        }
    }

    /**
     * ll_task_sort hides the summary and its buttons for the category fragment; onBackPressed
     * shows them again when it removes that fragment.
     */
    public void showHomeContent() {
        ll_home_content.setVisibility(View.VISIBLE);
        rl_home_button.setVisibility(View.VISIBLE);
    }

    public void hideHomeContent() {
        ll_home_content.setVisibility(View.GONE);
        rl_home_button.setVisibility(View.GONE);
    }

    @Override
    public void showTaskCategory(TaskCategoryBean bean) {
        // Takes the bean's list as taskCategories and appends its checked entries to categoryNames
        // and categoryIds, then asks for the joined projects with an empty parameter map, the next
        // step of the load chain.
        taskCategories.clear();
        taskCategories = bean.getItems();
        for (int i = 0; i < taskCategories.size(); i++) {
            if (taskCategories.get(i).isCheck()) {
                categoryNames.add(taskCategories.get(i).getName());
                categoryIds.add(taskCategories.get(i).getId() + "");
            }
        }
        tv_task_sort.setText(RefreshUtils.joinForDisplay(categoryNames));
        mPresenter.loadJoinCommunityProject(new HashMap<String, String>());
    }

    @Override
    public void showTaskCategoryError() {
        // showTaskCategoryError, showError and hideLoading all end in the drawer error view. Its retry
        // restarts the whole load.
        loadingView.dismiss();
        drawerHelper.showError();
    }


    @Override
    public void showJoinCommunityProject(JoinCommunityProjectBean bean) {
        // Copies each project into a PopupInfo.ItemsBean for the garden popup. With none, the
        // error view is shown and no statistics load; otherwise the first becomes the working
        // garden and loadStatistics runs with the default dates.
        gardenList.clear();
        for (JoinCommunityProjectBean.ItemsBean itemBean : bean.getItems()) {
            PopupInfo.ItemsBean item = new PopupInfo.ItemsBean();
            item.setUnread_count(itemBean.getUnread_count());
            item.setId(itemBean.getId());
            item.setIds(itemBean.getIds());
            item.setName(itemBean.getName());
            gardenList.add(item);
        }
        if (gardenList.isEmpty()) {
            showError("");
            return;
        }
        choose_garden.setText(gardenList.get(0).getName());
        projectName = gardenList.get(0).getName();
        projectId = "" + gardenList.get(0).getId();
        loadStatistics();
    }

    @Override
    public void showError(String msg) {
        loadingView.dismiss();
        drawerHelper.showError();
    }

    /**
     * Sends the working filter and records it as the loaded snapshot at send time, not when the
     * answer arrives, so a failed request still moves the snapshot.
     */
    private void loadStatistics() {
        HashMap<String, String> map = new HashMap<>();
        map.put("community_id", projectId);
        map.put("start_time", startTimeStamp);
        map.put("end_time", endTimeStamp);
        map.put("cate_ids", RefreshUtils.joinForParam(categoryIds));
        loadedStartTimeStamp = startTimeStamp;
        loadedEndTimeStamp = endTimeStamp;
        loadedProjectId = projectId;
        loadedProjectName = projectName;
        mPresenter.loadRepairStat(map);
    }

    /**
     * Fills every view from the answer and the working filter. It also shows the filter button and
     * the drawer, which stay hidden until the first successful load.
     */
    @Override
    public void showRepairStat(RepairStatBean bean) {
        drawerHelper.showContent();
        loadingView.dismiss();
        title_right_tv.setVisibility(View.VISIBLE);
        drawer_layout.setVisibility(View.VISIBLE);
        // Dates are redrawn from the stamps, so the drawer, the tip row and the filter row all
        // show the same range.
        tv_start_time.setText(DateUtils.formatDate(new Date(Long.valueOf(startTimeStamp) * 1000), "yyyy-MM-dd"));
        tv_end_time.setText(DateUtils.formatDate(new Date(Long.valueOf(endTimeStamp) * 1000), "yyyy-MM-dd"));
        tv_start_time_tip.setText(DateUtils.formatDate(new Date(Long.valueOf(startTimeStamp) * 1000), "yyyy-MM-dd"));
        tv_end_time_tip.setText(DateUtils.formatDate(new Date(Long.valueOf(endTimeStamp) * 1000), "yyyy-MM-dd"));
        tv_project.setText(projectName);
        tv_start_time_filte.setText(DateUtils.formatDate(new Date(Long.valueOf(startTimeStamp) * 1000), "yyyy-MM-dd"));
        tv_end_time_filte.setText(DateUtils.formatDate(new Date(Long.valueOf(endTimeStamp) * 1000), "yyyy-MM-dd"));
        tv_classfiy_name.setText(RefreshUtils.joinForDisplay(categoryNames));
        tv_community_name.setText(projectName);
        tv_wait_check.setText("" + bean.getStatus_stat().getWait_check_number());
        tv_handle_number.setText("" + bean.getStatus_stat().getHandle_number());
        tv_complete_number.setText("" + bean.getStatus_stat().getComplete_number());
        tv_comment_number.setText("" + bean.getStatus_stat().getComment_number());
        tv_good_comment_rate.setText(bean.getStatus_stat().getGood_comment_rate() + "%");
        tv_un_handle_number.setText("" + bean.getHandle_stat().getUn_handle_number());
        // 填充数据
        pieEntries.clear();
        pieColors.clear();
        // With no category stats, one placeholder slice of value 100 fills the whole ring in the
        // placeholder colour.
        if (bean.getTask_category_stat().size() == 0) {
            // 填充无数据情况
            noData = true;
            pieEntries.add(new PieEntry(100, "暂无数据"));
            pieColors.add(Color.parseColor("#f1f1f1"));
            pieChart.setCenterText("暂无数据");
            pieChart.setCenterTextColor(Color.parseColor("#7e7e7d"));
        } else {
            noData = false;
            for (RepairStatBean.TaskCategoryStatBean taskCategoryStatBean : bean.getTask_category_stat()) {
                // One slice per category in the order received; its colour string goes through
                // Color.parseColor, which throws on a string it cannot parse.
                PieEntry pieEntry = new PieEntry(taskCategoryStatBean.getNumber(), taskCategoryStatBean.getName());
                pieEntries.add(pieEntry);
                pieColors.add(Color.parseColor(taskCategoryStatBean.getColor()));
            }
            // The centre text is the seven-character label, then a newline and the two counts.
            // Spans 0 to 7 make the label small and grey, 7 to the end make the counts large;
            // counts 4 and 10 give length 12, so the second span covers "\n4/10".
            SpannableString s = new SpannableString("待处理/已受理\n" + bean.getHandle_stat().getUn_handle_number() + "/" + bean.getHandle_stat().getIs_handle_number());
            s.setSpan(new AbsoluteSizeSpan(ScreenUtil.dp2px(this, 12f)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#777777")), 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(ScreenUtil.dp2px(this, 22f)), 7, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 7, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            pieChart.setCenterText(s);
        }
        // 2创建DataSet，配置数据相关
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.b(false);
        pieDataSet.a(j.a_2.LEFT);
        pieDataSet.e(false);
        pieDataSet.a(0f);
        pieDataSet.f(15f);
        pieDataSet.a(pieColors);//图块的颜色

        // 3创建Data，设置相关
        PieData pieData = new PieData(pieDataSet);
        // A fresh PieData is set on each load, replacing the earlier slices.
        pieChart.setData(pieData);
        pieChart.setDrawEntryLabels(false);
        // 4刷新图表，生成相关
        refreshLegend();
        // The legend grid is rebuilt before the redraw, so grid and chart show the same entries.
        pieChart.invalidate();
        pieChart.b(1000, Easing.EasingOption.EaseInOutQuad);//加载饼图动画
        // The guide starts after every successful load, once the chart has data.
        showGuide();
    }

    @Override
    public void hideLoading() {
        loadingView.dismiss();
        drawerHelper.showError();
    }


    /**
     * showLoading and stopLoading do nothing; this class shows and dismisses loadingView directly.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }


    /**
     * 设置PieChart的基础属性
     */
    private void setupPieChart() {
        pieChart.setUsePercentValues(true); //设置value是否用显示百分数,默认为false
        pieChart.getDescription().setEnabled(false);//设置描述
        pieChart.setDragDecelerationFrictionCoef(0.95f);//设置阻尼系数,范围在[0,1]之间,越小饼状图转动越困难
        pieChart.setCenterText(""); //设置圆环中间显示的文本内容
        pieChart.setDrawHoleEnabled(true); //设置是否绘制中间的圆
        pieChart.setHoleColor(Color.WHITE); //设置圆的颜色
        pieChart.setTransparentCircleColor(Color.WHITE); //设置包裹内圆的透明圆的颜色
        pieChart.setTransparentCircleAlpha(110); //设置包裹内圆的透明圆外部的透明度[0-255]
        pieChart.setHoleRadius(58f); //设置内圆半径,也就是中间空心的大小
        pieChart.setTransparentCircleRadius(61f); //设置包裹内圆的透明圆的半径
        pieChart.setDrawCenterText(true); //设置是否绘制中间圆文本
        pieChart.setRotationAngle(270);  //设置初始旋转角度
        pieChart.setRotationEnabled(false);//设置是否可以手动旋转
        pieChart.setHighlightPerTapEnabled(true);//设置点击的扇区是否高亮
        // The listener reads pieEntries and noData as showRepairStat last left them, so it needs
        // no reset when the data changes.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {//设置Chart的选中事件

            @Override
            public void onValueSelected(Entry entry, Highlight h) {
                LogUtils.loge("setOnChartValueSelectedListener::" + h.toString());
                Description description = new Description();
                description.setText("");
                pieChart.setDescription(description);
                NumberFormat numberFormat;
                numberFormat = new DecimalFormat("#.#");
                // The placeholder slice has no real category to describe.
                if (noData) {
                    tv_tip.setText("暂无数据");
                } else {
                    // h.getX() is cast to an index into pieEntries. "#.#" keeps at most one decimal,
                    // so 12.0 shows as "12" and 3.25 as "3.2".
                    tv_tip.setText(pieEntries.get((int) h.getX()).getLabel() + "--" + numberFormat.format(pieEntries.get((int) h.getX()).getValue()) + "条");

                }
            }

            @Override
            public void onNothingSelected() {
                // Deselecting a slice clears the tip line.
                Description description = new Description();
                description.setText("");
                pieChart.setDescription(description);
                tv_tip.setText("");
                LogUtils.loge("setOnChartValueSelectedListener::onNothingSelected");
            }
        });
    }


    /**
     * 图表底部的刷新图例
     */
    private void refreshLegend() {
        // Rebuilds the legend from pieEntries and pieColors; the chart's own legend is switched
        // off so only this grid shows names and counts.
        legendLayout.removeAllViews();
        pieChart.getLegend().setEnabled(false);
        legendItems.clear();
        if (noData) {
            RepairStatisBean.ItemBean itemBean = new RepairStatisBean.ItemBean();
            itemBean.setColor(Color.parseColor("#f1f1f1"));
            itemBean.setLabel("暂无数据");
            legendItems.add(itemBean);
            adapter.setNewData(legendItems);
        } else {
            NumberFormat numberFormat;
            numberFormat = new DecimalFormat("#.#");
            // Each item pairs colour i with "label--value条"; a label L with value 12 becomes
            // "L--12条".
            for (int i = 0; i < pieEntries.size(); i++) {
                RepairStatisBean.ItemBean itemBean = new RepairStatisBean.ItemBean();
                itemBean.setColor(pieColors.get(i));
                itemBean.setLabel(pieEntries.get(i).getLabel() + "--" + numberFormat.format(pieEntries.get(i).getValue()) + "条");
                legendItems.add(itemBean);
            }
            adapter.setNewData(legendItems);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. While the fragment added by ll_task_sort shows, a
        // back press removes it and shows the summary again.
        android.support.v4.app.Fragment sortPage = getSupportFragmentManager().findFragmentByTag("mTaskSortFragment");
        if (sortPage != null && sortPage.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(sortPage).commit();
            showHomeContent();
            return;
        }
        // Same toggle rule as the iv_title_back case.
        if (!drawerClosed) {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
        }
        drawerClosed = !drawerClosed;
    }

    /**
     * Only changes the working garden and the button text; nothing loads until tv_main_sure, and
     * closing the drawer without it restores loadedProjectId.
     */
    @Override
    public void onItemSelected(int position, PopupInfo.ItemsBean item) {
        gardenPopupShowing = false;
        choose_garden.setText(item.getName());
        choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.get_into), null);
        projectId = "" + item.getId();
        projectName = item.getName();
    }

    @Override
    public void onCloseClicked() {
        gardenPopupShowing = false;
        choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.get_into), null);
    }


}
