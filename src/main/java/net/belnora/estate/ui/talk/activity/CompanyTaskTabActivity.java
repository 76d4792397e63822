/*
 * Runs a task screen with two tabs (working and finished tasks), a sort popup, and a right-side
 * drawer of filters: status, role, category, person, date range and keyword. initViewAndEvent
 * fills fixed role and status options and sets the defaults: the logged-in user as person and a
 * 30-day range ending today. It then asks the presenter for badge data, and showTaskRedPoints uses
 * the reply to reveal the tabs, store and post the counts, and take the category list. Each filter
 * picker opens as a fragment in ly_content and reports back by EventBus code; onEventComming turns
 * each report into index-aligned selected name and id lists. tv_sure packs those lists into a
 * Bundle for TaskFilterActivity. drawerClosed and sortPopupShown track drawer and popup state
 * between the click handlers, the drawer listener and the popup callbacks.
 */
package net.belnora.estate.ui.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.PopWindowBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.bean.TaskCategoryBean;
import net.belnora.estate.bean.TaskRedPointBean;
import net.belnora.estate.bean.TaskStatusBean;
import net.belnora.estate.bean.TaskTabListBean;
import net.belnora.estate.bean.TimeSelectBean;
import net.belnora.estate.ui.approval.db.PersonDao;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.contacts.activity.ContactsActivity;
import net.belnora.estate.ui.talk.task.TaskHomeContract;
import net.belnora.estate.ui.talk.fragment.FinishTaskFragment;
import net.belnora.estate.ui.talk.fragment.WorkingTaskFragment;
import net.belnora.estate.ui.talk.repository.CompanyTaskRepository;
import net.belnora.estate.ui.talk.presenter.CompanyTaskPresenter;
import net.belnora.estate.ui.talk.rightmenu.TaskRoleFragment;
import net.belnora.estate.ui.talk.rightmenu.TaskSortFragment;
import net.belnora.estate.ui.talk.rightmenu.TaskStatusFragment;
import net.belnora.estate.ui.talk.rightmenu.TimeSelectFragment;
import net.belnora.estate.ui.talk.taskpop.TaskPopupController;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.SearchView;
import net.belnora.estate.view.TabFragmentAdapter;
import net.belnora.estate.view.toptab.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view for badge and category data, and as the sort popup's callback for
 * item picks and closes.
 */
public class CompanyTaskTabActivity extends BaseActivity<CompanyTaskPresenter, CompanyTaskRepository> implements TaskHomeContract.View, TaskPopupController.TaskPopupCallback {

    @Bind(R.id.tv_sort)
    TextView tv_sort;
    @Bind(R.id.tv_search)
    TextView tv_search;
    /**
     * When the drawer is open, this click only closes it. Otherwise it toggles the sort popup,
     * passing the current sortPopupShown, then flips the flag so the next click does the opposite.
     * onItemSelected and onClose set the flag back to false when the popup goes away on its own.
     */
    @OnClick(R.id.tv_sort)
    void tv_sort() {
        if (drawer_layout.isDrawerOpen(Gravity.RIGHT)) {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        } else {
            this.sortPopup.toggle(tv_sort, sortOptions, sortPopupShown);
            sortPopupShown = !sortPopupShown;
        }
    }

    /**
     * A click while the sort popup is showing only dismisses it. Otherwise it opens or closes the
     * drawer according to drawerClosed and flips the flag. The drawer listener also writes this
     * flag, so it follows swipes too.
     */
    @OnClick(R.id.tv_search)
    void tv_search() {
        if (this.sortPopup.isShowing()) {
            this.sortPopup.dismiss();
        } else {
            if (drawerClosed) {
                drawer_layout.openDrawer(Gravity.RIGHT);
            } else {
                drawer_layout.closeDrawer(Gravity.RIGHT);
            }
            drawerClosed = !drawerClosed;
        }
    }

    /**
     * Closes the drawer when drawerClosed says it is open; otherwise leaves the screen.
     */
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {

        if (!drawerClosed) {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
        }
        drawerClosed = !drawerClosed;

    }

    @OnClick(R.id.tv_new_task)
    void tv_new_task() {
        startActivity(NewTaskActivity.class);
    }

    @OnClick(R.id.iv_del)
    void iv_del() {
        drawer_layout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Created in initViewAndEvent with this activity as its callback. The tv_sort and tv_search
     * handlers use it, so both need initViewAndEvent to have run first.
     */
    private TaskPopupController sortPopup;
    /**
     * Four sort choices built in initViewAndEvent with ids "0" to "3"; only the creation-time
     * choice starts checked.
     */
    private List<PopWindowBean> sortOptions = new ArrayList<>();
    private boolean sortPopupShown = false;
    /**
     * Id of the last sort choice picked in the popup. It is also posted with event code 111.
     */
    private String selectedSortId;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    /**
     * Replaced by the server's category list in showTaskRedPoints. TaskSortFragment receives it as
     * its argument, and tv_clear rechecks every entry in it.
     */
    private List<CompanyTaskBean.CategoryBean> categories = new ArrayList<>();
    /**
     * Starts true to match the closed drawer. The drawer listener sets it on each open and close,
     * and the click handlers flip it.
     */
    private boolean drawerClosed = true;
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.tv_task_status)
    TextView tv_task_status;
    @Bind(R.id.tv_task_role)
    TextView tv_task_role;
    @Bind(R.id.tv_task_sort)
    TextView tv_task_sort;
    @Bind(R.id.iv_task_contacts)
    ImageView iv_task_contacts;
    @Bind(R.id.ll_search)
    SearchView ll_search;
    @Bind(R.id.rl_home)
    RelativeLayout rl_home;

    /**
     * Logged-in user read from PrefsStore under "user_info". It supplies the default avatar and
     * personId at startup and again on tv_clear.
     */
    LoginBean.UserInfoBean userInfo;
    @Bind(R.id.join_tab_layout)
    SlidingTabLayout join_tab_layout;
    @Bind(R.id.vp_top)
    ViewPager vp_top;
    private TabFragmentAdapter tabAdapter;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.ll_tab)
    LinearLayout ll_tab;
    /**
     * Wraps ll_tab. restore shows the tab content, and showError shows an error state whose retry
     * resends the badge request.
     */
    private RefreshHelper loadingView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_talk_tab;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // The retry repeats the same request, with empty params, that this method sends at its
        // end.
        loadingView = new RefreshHelper(ll_tab);

        loadingView.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> params = new HashMap<>();
                mPresenter.loadTaskRedPoints(params);
            }
        });

        SetStatusBarColor(R.color.white);
        // The sort button and tabs stay hidden until badge data arrives; showTaskRedPoints makes
        // them visible.
        tv_sort.setVisibility(View.GONE);
        ll_tab.setVisibility(View.GONE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        sortPopup = new TaskPopupController(this);
        sortPopup.setCallback(this);

        // Popup choices as id, label and checked flag. The chosen id goes out through
        // onItemSelected with code 111.
        sortOptions.add(new PopWindowBean("0", "按创建时间排序", true));
        sortOptions.add(new PopWindowBean("1", "按开始时间排序", false));
        sortOptions.add(new PopWindowBean("2", "按结束时间排序", false));
        sortOptions.add(new PopWindowBean("3", "按分类排序", false));

        WorkingTaskFragment workingTaskFragment = new WorkingTaskFragment();
        FinishTaskFragment finishTaskFragment = new FinishTaskFragment();

        // The fragment order must match tabTitles and the badge positions in updateStatGroup:
        // index 0 is working tasks, index 1 is finished tasks.
        fragments.add(workingTaskFragment);
        fragments.add(finishTaskFragment);

        tabTitles.add("进行中的任务");
        tabTitles.add("已完成的任务");

        tabAdapter = new TabFragmentAdapter(fragments, tabTitles, getSupportFragmentManager(), this);
        vp_top.setAdapter(tabAdapter);
        // With only two pages, a limit of 1 keeps both pages alive while the user swipes between
        // them.
        vp_top.setOffscreenPageLimit(1);

        join_tab_layout.setViewPager(vp_top);

        // Keeps drawerClosed true to the drawer even when the user swipes it instead of using the
        // buttons. On close it also hides a keyboard the search box may have left open.
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                LogUtils.loge("addDrawerListener:::onDrawerOpened");
                //打开抽屉时被调用
                drawerClosed = false;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                LogUtils.loge("addDrawerListener:::onDrawerClosed");
                //关闭抽屉时被调用
                hideSoftInput();
                drawerClosed = true;

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                LogUtils.loge("addDrawerListener:::onDrawerStateChanged:::" + newState);
                //抽屉滑动状态改变时被调用 newState 有三个取值 ： 0    1    2 。
                // 0 ： STATE_IDLE是闲置状态 即手指离开后的那个状态（包括展开后和收起后）
                // 1 ： STATE_DRAGGING是拖拽状态
                // 2 ： STATE_SETTLING是固定状态 即当刚手指 释放的时候的那个状态
            }
        });

        ll_search.setShowClose(false);
        ll_search.setSearchHint("关键字");

        // Read before the avatar and personId lines further down, which use it.
        userInfo = PrefsStore.getUserInfo(this, "user_info");


        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Role options pair a label with the id that tv_sure sends in "roles". Only options whose
        // isCheck() is true go into selectedRoleNames and selectedRoleIds, at the same index in
        // both lists. The names are then joined for the label.
        roleOptions.add(new TaskStatusBean("发起人", "5"));
        roleOptions.add(new TaskStatusBean("负责人", "1"));
        roleOptions.add(new TaskStatusBean("审批人", "2"));
        roleOptions.add(new TaskStatusBean("参与人", "3"));
        roleOptions.add(new TaskStatusBean("监督人", "7"));
        roleOptions.add(new TaskStatusBean("抄送人", "4"));
        roleOptions.add(new TaskStatusBean("其他人", "6"));

        for (int i = 0; i < roleOptions.size(); i++) {
            if (roleOptions.get(i).isCheck()) {
                selectedRoleNames.add(roleOptions.get(i).getName());
                selectedRoleIds.add(roleOptions.get(i).getId());
            }
        }
        tv_task_role.setText(RefreshUtils.joinForDisplay(selectedRoleNames));
        // Status options pair a label with the id sent in "status". They are filtered into the
        // selected status lists the same way as roles.
        statusOptions.add(new TaskStatusBean("进行中", "0"));
        statusOptions.add(new TaskStatusBean("已逾期", "2"));
        statusOptions.add(new TaskStatusBean("已完成", "3"));

        for (int i = 0; i < statusOptions.size(); i++) {
            if (statusOptions.get(i).isCheck()) {
                selectedStatusNames.add(statusOptions.get(i).getName());
                selectedStatusIds.add(statusOptions.get(i).getId());
            }
        }

        tv_task_status.setText(RefreshUtils.joinForDisplay(selectedStatusNames));

        // The default person is the logged-in user: their avatar is shown and their id becomes
        // personId. A contact picked in ContactsActivity can replace both.
        ImageLoader.getInstance().displayImage(CompanyTaskTabActivity.this, userInfo.getAvatar_image(), iv_task_contacts);
        personId = userInfo.getId();
        // Default range: the end is today formatted as yyyy-MM-dd, and the start comes from
        // DateUtils.getDateBeforeDays(30). Both labels are read back by the time picker and by
        // tv_sure.
        tv_end_time.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
        tv_start_time.setText(DateUtils.getDateBeforeDays(30));

        HashMap<String, String> param = new HashMap<>();
        // Requests badge counts and categories with no parameters. The reply arrives in
        // showTaskRedPoints; hideLoading switches to the retry state.
        mPresenter.loadTaskRedPoints(param);
    }

    /**
     * 更新对应下标的红点
     *
     * @param position
     * @param count
     */
    public void updateRedPoint(int position, int count) {
        LogUtils.loge("updataRedPoint:::position::" + position + "::count::" + count);
        if (count == 0) {
            join_tab_layout.hideMsg(position);
        } else {
            join_tab_layout.showMsg(position, count);
        }
    }

    /**
     * Concatenates the conduct list and then the complete list, and stores the result as the work
     * menu's task_count. It then posts events 45 and 62 and badges each tab with its list's size.
     * For example, conduct [7, 9] and complete [4] store [7, 9, 4] and show 2 on tab 0 and 1 on
     * tab 1.
     */
    private void updateStatGroup(TaskTabListBean.StatGroupBean stat_group) {
        List<Integer> task_stat_group = new ArrayList<>();
        task_stat_group.addAll(stat_group.getConduct());
        task_stat_group.addAll(stat_group.getComplete());

        // The stored work menu is changed in place and then saved back under the same key.
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");

        workMenuBean.setTask_count(task_stat_group);

        // A failed save is only printed. The events and badges below still go out.
        try {
            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventCenter(45));
        EventBus.getDefault().post(new EventCenter(62));
        updateRedPoint(0, stat_group.getConduct().size());
        updateRedPoint(1, stat_group.getComplete().size());
    }

    @Override
    public void showCompanyTasks(CompanyTaskBean companyTaskBean) {
    }

    @Override
    public void showLoading() {
    }

    /**
     * Handed to TaskStatusFragment; that picker returns its result under event 4369.
     */
    private List<TaskStatusBean> statusOptions = new ArrayList<>();

    /**
     * The name and id lists stay index-aligned. Names are joined for the label, and ids are joined
     * for the "status" parameter.
     */
    private List<String> selectedStatusNames = new ArrayList<>();
    private List<String> selectedStatusIds = new ArrayList<>();
    @Override
    public void showTaskCategories(TaskCategoryBean taskCategoryBean) {
    }

    /**
     * Handed to TaskRoleFragment; that picker returns its result under event 4370. tv_clear
     * rebuilds it.
     */
    private List<TaskStatusBean> roleOptions = new ArrayList<>();

    private List<String> selectedRoleNames = new ArrayList<>();
    private List<String> selectedRoleIds = new ArrayList<>();

    /**
     * Filled from checked categories in showTaskRedPoints, event 4371 and tv_clear. The ids are
     * joined into "categorys".
     */
    private List<String> selectedSortNames = new ArrayList<>();
    private List<String> selectedSortIds = new ArrayList<>();

    /**
     * Filled from PersonDao after ContactsActivity returns. It is passed back to ContactsActivity
     * on the next open so the current choice can be shown.
     */
    private List<PersonsBean> selectedPersons = new ArrayList<>();

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Each code carries a different payload type, cast here as the picker that posts it provides
     * it. Each branch rebuilds its selected lists from the checked entries and refreshes its
     * label.
     */
    @Override
    public void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 4369) {
            // The local list shadows the field. Only the selected name and id lists are rebuilt
            // from it.
            List<TaskStatusBean> statusOptions = (List<TaskStatusBean>) eventCenter.getData();
            selectedStatusNames.clear();
            selectedStatusIds.clear();
            for (int i = 0; i < statusOptions.size(); i++) {
                if (statusOptions.get(i).isCheck()) {
                    selectedStatusNames.add(statusOptions.get(i).getName());
                    selectedStatusIds.add(statusOptions.get(i).getId());
                }
            }

            tv_task_status.setText(RefreshUtils.joinForDisplay(selectedStatusNames));
        }

        if (eventCenter.getEventCode() == 4370) {
            // Despite its name, this local holds the role options from the role picker and shadows
            // the popup's sortOptions field.
            List<TaskStatusBean> sortOptions = (List<TaskStatusBean>) eventCenter.getData();
            selectedRoleNames.clear();
            selectedRoleIds.clear();
            for (int i = 0; i < sortOptions.size(); i++) {
                if (sortOptions.get(i).isCheck()) {
                    selectedRoleNames.add(sortOptions.get(i).getName());
                    selectedRoleIds.add(sortOptions.get(i).getId());
                }
            }
            tv_task_role.setText(RefreshUtils.joinForDisplay(selectedRoleNames));
        }

        if (eventCenter.getEventCode() == 4371) {
            List<CompanyTaskBean.CategoryBean> sortOptions = (List<CompanyTaskBean.CategoryBean>) eventCenter.getData();
            selectedSortNames.clear();
            selectedSortIds.clear();
            for (int i = 0; i < sortOptions.size(); i++) {
                if (sortOptions.get(i).isCheck()) {
                    selectedSortNames.add(sortOptions.get(i).getName());
                    // Category ids are turned into strings so they can be joined like the other id
                    // lists.
                    selectedSortIds.add("" + sortOptions.get(i).getId());
                }
            }

            tv_task_sort.setText(RefreshUtils.joinForDisplay(selectedSortNames));
        }

        if (eventCenter.getEventCode() == 4372) {
            // Both labels change together. The next time-picker open and tv_sure read the dates
            // back from these TextViews.
            TimeSelectBean timeSelectBean = (TimeSelectBean) eventCenter.getData();
            tv_end_time.setText(timeSelectBean.getEnd_time());
            tv_start_time.setText(timeSelectBean.getStart_time());
        }
    }


    /**
     * On a successful reply this shows the tabs, updates badges and stored counts, and takes over
     * the server's category list. Every category whose isCheck() is true is added to the selected
     * sort lists, and their names go on the sort label.
     */
    @Override
    public void showTaskRedPoints(TaskRedPointBean taskRedPoints) {
        loadingView.restore();
        tv_sort.setVisibility(View.VISIBLE);
        ll_tab.setVisibility(View.VISIBLE);
        updateStatGroup(taskRedPoints.getStat_group());//更新接口数据

        loadingView.restore();

        categories.clear();
        // From here on, categories is the reply's own list. TaskSortFragment and tv_clear read and
        // change that same list.
        categories = taskRedPoints.getTask_category();

        for (int i = 0; i < taskRedPoints.getTask_category().size(); i++) {
            if (taskRedPoints.getTask_category().get(i).isCheck()) {
                selectedSortNames.add(taskRedPoints.getTask_category().get(i).getName());
                selectedSortIds.add("" + taskRedPoints.getTask_category().get(i).getId());
            }
        }
        tv_task_sort.setText(RefreshUtils.joinForDisplay(selectedSortNames));
    }

    /**
     * Switches the wrapped tab area to its error state. Its retry listener from initViewAndEvent
     * sends the request again.
     */
    @Override
    public void hideLoading() {
        loadingView.showError();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * The popup reports a pick. Clearing sortPopupShown makes the next tv_sort click open it
     * again. The chosen id is posted with code 111 so listeners can re-sort.
     */
    @Override
    public void onItemSelected(PopWindowBean item) {
        sortPopupShown = false;
        selectedSortId = item.getId();
        EventBus.getDefault().post(new EventCenter(111, selectedSortId));
    }

    /**
     * Clears the flag when the popup closes without a pick, keeping tv_sort's toggle in step.
     */
    @Override
    public void onClose() {
        sortPopupShown = false;
    }

    /**
     * fragments and tabTitles are index-aligned and handed to TabFragmentAdapter together.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Sent as "person_id". It is set to the logged-in user's id at startup and on tv_clear, and to
     * the first chosen contact after ContactsActivity returns.
     */
    private int personId;

    /**
     * One handler for all drawer items, branching on the clicked view's id. Picker items open a
     * fragment, tv_clear resets the filters, and tv_sure starts the search.
     */
    @OnClick({R.id.tv_sure, R.id.ll_task_status, R.id.ll_task_role, R.id.ll_task_sort, R.id.ll_contacts, R.id.tv_clear, R.id.ll_select_time})
    public void onclickFragment(View v) {
        switch (v.getId()) {
            // Each picker hides the keyboard first. It gets its data under "mStatusBeanList",
            // replaces ly_content, and joins the back stack. rl_home is hidden while the picker is
            // up; onBackPressed and showHomeLayout bring it back.
            case R.id.ll_task_status:
                hideSoftInput();
                FragmentTransaction fragmentTransaction_status = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // ArrayList implements Serializable, so the cast lets the option list go into the
                // Bundle.
                bundle.putSerializable("mStatusBeanList", (Serializable) statusOptions);
                TaskStatusFragment mTaskStatusFragment = new TaskStatusFragment();
                mTaskStatusFragment.setArguments(bundle);
                fragmentTransaction_status.replace(R.id.ly_content, mTaskStatusFragment, "mTaskStatusFragment");
                fragmentTransaction_status.addToBackStack(null);
                fragmentTransaction_status.commit();

                rl_home.setVisibility(View.GONE);

                break;
            case R.id.ll_task_role:
                hideSoftInput();
                FragmentTransaction fragmentTransaction_role = getSupportFragmentManager().beginTransaction();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("mStatusBeanList", (Serializable) roleOptions);
                TaskRoleFragment mTaskRoleFragment = new TaskRoleFragment();
                mTaskRoleFragment.setArguments(bundle2);
                fragmentTransaction_role.replace(R.id.ly_content, mTaskRoleFragment, "mTaskRoleFragment");
                fragmentTransaction_role.addToBackStack(null);
                fragmentTransaction_role.commit();

                rl_home.setVisibility(View.GONE);
                break;
            case R.id.ll_task_sort:
                hideSoftInput();
                FragmentTransaction fragmentTransaction_sort = getSupportFragmentManager().beginTransaction();

                Bundle bundle3 = new Bundle();


                bundle3.putSerializable("mStatusBeanList", (Serializable) categories);
                TaskSortFragment mTaskSortFragment = new TaskSortFragment();
                mTaskSortFragment.setArguments(bundle3);
                fragmentTransaction_sort.replace(R.id.ly_content, mTaskSortFragment, "mTaskSortFragment");
                fragmentTransaction_sort.addToBackStack(null);
                fragmentTransaction_sort.commit();

                rl_home.setVisibility(View.GONE);

                break;
            // Opens ContactsActivity for a single person, passing the current selection. Request
            // code 1115 is matched in onActivityResult.
            case R.id.ll_contacts:
                hideSoftInput();
                Intent intent = new Intent(this, ContactsActivity.class);
                intent.putExtra("is_multiple_choice", false);
                intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) selectedPersons);
                startActivityForResult(intent, 1115);
                break;
            case R.id.ll_select_time:
                hideSoftInput();
                FragmentTransaction fragmentTransaction_select_time = getSupportFragmentManager().beginTransaction();
                TimeSelectFragment mTimeSelectFragment = new TimeSelectFragment();

                // The time picker starts from the dates now on the labels, wrapped in a
                // TimeSelectBean.
                String startTime = tv_start_time.getText().toString();
                String endTime = tv_end_time.getText().toString();

                TimeSelectBean timeSelectBean = new TimeSelectBean(startTime, endTime);
                Bundle bundle_time = new Bundle();
                bundle_time.putSerializable("mStatusBeanList", timeSelectBean);
                mTimeSelectFragment.setArguments(bundle_time);

                fragmentTransaction_select_time.replace(R.id.ly_content,mTimeSelectFragment,"timeSelectFragment");
                fragmentTransaction_select_time.addToBackStack(null);
                fragmentTransaction_select_time.commit();
                rl_home.setVisibility(View.GONE);
                break;
            // Restores every filter to its startup value: rebuilt role and status options, all
            // categories checked, the person back to the logged-in user, a 30-day range ending
            // today, and an empty keyword. The option lists are refilled in the same order so ids
            // and labels match startup.
            case R.id.tv_clear:
                roleOptions.clear();
                statusOptions.clear();

                selectedRoleNames.clear();
                selectedRoleIds.clear();
                selectedStatusNames.clear();
                selectedStatusIds.clear();
                selectedSortNames.clear();
                selectedSortIds.clear();
                selectedPersons.clear();

                roleOptions.add(new TaskStatusBean("发起人", "5"));
                roleOptions.add(new TaskStatusBean("负责人", "1"));
                roleOptions.add(new TaskStatusBean("审批人", "2"));
                roleOptions.add(new TaskStatusBean("参与人", "3"));
                roleOptions.add(new TaskStatusBean("监督人", "7"));
                roleOptions.add(new TaskStatusBean("抄送人", "4"));
                roleOptions.add(new TaskStatusBean("其他人", "6"));

                for (int i = 0; i < roleOptions.size(); i++) {
                    if (roleOptions.get(i).isCheck()) {
                        selectedRoleNames.add(roleOptions.get(i).getName());
                        selectedRoleIds.add(roleOptions.get(i).getId());
                    }
                }
                tv_task_role.setText(RefreshUtils.joinForDisplay(selectedRoleNames));
                statusOptions.add(new TaskStatusBean("进行中", "0"));
                statusOptions.add(new TaskStatusBean("已逾期", "2"));
                statusOptions.add(new TaskStatusBean("已完成", "3"));

                for (int i = 0; i < statusOptions.size(); i++) {
                    if (statusOptions.get(i).isCheck()) {
                        selectedStatusNames.add(statusOptions.get(i).getName());
                        selectedStatusIds.add(statusOptions.get(i).getId());
                    }
                }

                tv_task_status.setText(RefreshUtils.joinForDisplay(selectedStatusNames));

                // Unlike startup, which keeps the server's check states, a reset marks every
                // category checked and selects them all.
                for (int i = 0; i < categories.size(); i++) {
                    categories.get(i).setCheck(true);
                    selectedSortNames.add(categories.get(i).getName());
                    selectedSortIds.add("" + categories.get(i).getId());
                }
                tv_task_sort.setText(RefreshUtils.joinForDisplay(selectedSortNames));

                ImageLoader.getInstance().displayImage(CompanyTaskTabActivity.this, userInfo.getAvatar_image(), iv_task_contacts);
                personId = userInfo.getId();
                tv_end_time.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                tv_start_time.setText(DateUtils.getDateBeforeDays(30));


                ll_search.getEtSearch().setText("");

                break;
            // Sends the filters as strings. Each id list is joined by RefreshUtils.joinForParam;
            // person_id and both dates are sent as text. The labels' current text is used as is,
            // so the dates keep whatever format the time picker last wrote.
            case R.id.tv_sure:
                Bundle bundle4 = new Bundle();
                bundle4.putString("search", ll_search.getEtSearch().getText().toString());
                bundle4.putString("status", RefreshUtils.joinForParam(selectedStatusIds));
                bundle4.putString("categorys", RefreshUtils.joinForParam(selectedSortIds));
                bundle4.putString("roles", RefreshUtils.joinForParam(selectedRoleIds));
                bundle4.putString("person_id", personId + "");
                bundle4.putString("start_time", tv_start_time.getText().toString());
                bundle4.putString("end_time", tv_end_time.getText().toString());

                startActivity(TaskFilterActivity.class, bundle4);

                break;
            default:

                break;

        }
    }

    /**
     * Shows the drawer's home panel again after a picker has hidden it. onBackPressed calls it
     * after removing a picker.
     */
    public void showHomeLayout() {
        rl_home.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on RESULT_OK for request 1115. The chosen people are read from PersonDao rather
     * than from the Intent. The first person sets personId and the avatar; a null or empty list
     * leaves the previous person in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1115:
                        selectedPersons = PersonDao.queryAll();
                        if (selectedPersons != null && selectedPersons.size() > 0) {
                            personId = selectedPersons.get(0).getId().intValue();
                            ImageLoader.getInstance().displayImage(CompanyTaskTabActivity.this, selectedPersons.get(0).getAvatar_image(), iv_task_contacts);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the search field's window token, which is valid while that field is attached, to close
     * the keyboard from any handler.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ll_search.getEtSearch().getWindowToken(), 0);
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {

        // A picker fragment sitting in ly_content means a sub-page is open. Back removes it and
        // shows the home panel instead of touching the drawer.
        android.support.v4.app.Fragment subPage = getSupportFragmentManager().findFragmentById(R.id.ly_content);
        if (subPage != null && subPage.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(subPage).commit();
            showHomeLayout();
            return;
        }
        // With no picker open, back closes the drawer when drawerClosed says it is open, and
        // otherwise leaves the screen.
        if (!drawerClosed) {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
        }
        drawerClosed = !drawerClosed;
    }

}
