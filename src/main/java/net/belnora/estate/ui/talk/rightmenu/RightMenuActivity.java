/*
 * Filter panel for task lists: it collects status, role, category, one person, a date range and a
 * keyword, then starts TaskFilterActivity with them as strings. Picking status, role, category or
 * time swaps a fragment into ly_content and hides rl_home. Those choices come back as EventCenter
 * events, which rebuild the matching name and id lists and the summary text. The person comes back
 * from ContactsActivity through onActivityResult and PersonDao. initViewAndEvent sets the
 * defaults, and the clear button sets the same defaults again.
 */
package net.belnora.estate.ui.talk.rightmenu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.TaskStatusBean;
import net.belnora.estate.bean.TimeSelectBean;
import net.belnora.estate.ui.approval.db.PersonDao;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.contacts.activity.ContactsActivity;
import net.belnora.estate.ui.talk.activity.TaskFilterActivity;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.SearchView;

public class RightMenuActivity extends BaseActivity {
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
    @Bind(R.id.rl_home)
    RelativeLayout rl_home;
    /**
     * Full option list handed to the status fragment; statusNames and statusIds hold only the
     * checked entries, at matching indexes, names for the label and ids for the request.
     */
    private List<TaskStatusBean> statusBeans = new ArrayList<>();
    List<String> statusNames = new ArrayList<>();
    List<String> statusIds = new ArrayList<>();
    private List<TaskStatusBean> roleBeans = new ArrayList<>();
    List<String> roleNames = new ArrayList<>();
    List<String> roleIds = new ArrayList<>();
    /**
     * Replaced in initViewAndEvent by the "taskcategory" intent extra; the empty list only exists
     * before that call.
     */
    private List<CompanyTaskBean.CategoryBean> categoryBeans = new ArrayList<>();
    List<String> categoryNames = new ArrayList<>();
    List<String> categoryIds = new ArrayList<>();
    /**
     * Read from PrefsStore in initViewAndEvent; it supplies the default avatar and the default
     * personId, both at start and after clear.
     */
    LoginBean.UserInfoBean userInfo;
    @Bind(R.id.iv_task_contacts)
    ImageView iv_task_contacts;
    /**
     * Passed to ContactsActivity as the current selection and replaced by PersonDao.queryAll when
     * a contact result arrives.
     */
    List<PersonsBean> persons = new ArrayList<>();

    @Bind(R.id.ll_search)
    SearchView ll_search;

    @Override
    public int getLayoutId() {
        return R.layout.activity_right_menu;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public boolean isBindEventBusHere() {
        // Returning true registers the activity for EventCenter delivery, without which
        // onEventComming never receives the fragments' selections.
        return true;
    }

    /**
     * Each block checks its own event code and casts the payload to the type for that code, so a
     * payload of another type fails the cast. For the three list codes, names and ids are cleared
     * and rebuilt from the checked entries. For example, a status list with its second and third
     * entries checked gives statusIds ["2", "3"].
     */
    @Override
    public void onEventComming(EventCenter eventCenter) {
        // task status selection changed
        if (eventCenter.getEventCode() == 4369) {
            // The local list shadows the field; this block updates only the name and id lists and
            // the label, and the field itself is not reassigned.
            List<TaskStatusBean> statusBeans = (List<TaskStatusBean>) eventCenter.getData();
            statusNames.clear();
            statusIds.clear();
            for (int i = 0; i < statusBeans.size(); i++) {
                if (statusBeans.get(i).isCheck()) {
                    statusNames.add(statusBeans.get(i).getName());
                    statusIds.add(statusBeans.get(i).getId());
                }
            }
            tv_task_status.setText(RefreshUtils.joinForDisplay(statusNames));
        }
        // task role selection changed
        if (eventCenter.getEventCode() == 4370) {
            List<TaskStatusBean> roleBeans = (List<TaskStatusBean>) eventCenter.getData();
            roleNames.clear();
            roleIds.clear();
            for (int i = 0; i < roleBeans.size(); i++) {
                if (roleBeans.get(i).isCheck()) {
                    roleNames.add(roleBeans.get(i).getName());
                    roleIds.add(roleBeans.get(i).getId());
                }
            }
            tv_task_role.setText(RefreshUtils.joinForDisplay(roleNames));
        }
        // task category selection changed
        if (eventCenter.getEventCode() == 4371) {
            List<CompanyTaskBean.CategoryBean> categoryBeans =
                    (List<CompanyTaskBean.CategoryBean>) eventCenter.getData();
            categoryNames.clear();
            categoryIds.clear();
            for (int i = 0; i < categoryBeans.size(); i++) {
                if (categoryBeans.get(i).isCheck()) {
                    categoryNames.add(categoryBeans.get(i).getName());
                    // The category id is turned into a String by appending it to "", so
                    // categoryIds can be joined like the other id lists.
                    categoryIds.add(categoryBeans.get(i).getId() + "");
                }
            }
            tv_task_sort.setText(RefreshUtils.joinForDisplay(categoryNames));
        }
        // time range selected
        if (eventCenter.getEventCode() == 4372) {
            // Both labels take the bean's strings as given; these strings are later sent unchanged
            // as start_time and end_time.
            TimeSelectBean bean = (TimeSelectBean) eventCenter.getData();
            tv_end_time.setText(bean.getEnd_time());
            tv_start_time.setText(bean.getStart_time());
        }
    }

    /**
     * The sort, search, back and delete buttons all just close the panel without starting a
     * filter.
     */
    @OnClick(R.id.tv_sort)
    void tv_sort() {
        finish();
    }

    @OnClick(R.id.tv_search)
    void tv_search() {
        finish();
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.iv_del)
    void iv_del() {
        finish();
    }

    /**
     * Sent as "person_id"; it starts as the logged-in user's id and becomes the first chosen
     * contact's id after a contact result.
     */
    private int personId;

    /**
     * Order matters here: categoryBeans must be read from the intent before the category loop uses
     * it, and userInfo before its avatar and id are read. The caller must supply the
     * "taskcategory" extra, because that loop reads it without a null check.
     */
    @Override
    public void initViewAndEvent() {
        // Full width but only content height, so the window is sized to the panel's content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        categoryBeans = (List<CompanyTaskBean.CategoryBean>) getIntent().getSerializableExtra("taskcategory");
        ll_search.setShowClose(false);
        ll_search.setSearchHint("关键字");
        userInfo = PrefsStore.getUserInfo(RightMenuActivity.this, "user_info");
        // The keyboard starts hidden, and the window pans rather than resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Four fixed role options with ids "1" to "4"; which start checked depends on the
        // TaskStatusBean defaults.
        roleBeans.add(new TaskStatusBean("负责人", "1"));
        roleBeans.add(new TaskStatusBean("审批人", "2"));
        roleBeans.add(new TaskStatusBean("参与人", "3"));
        roleBeans.add(new TaskStatusBean("抄送人", "4"));
        for (int i = 0; i < roleBeans.size(); i++) {
            if (roleBeans.get(i).isCheck()) {
                roleNames.add(roleBeans.get(i).getName());
                roleIds.add(roleBeans.get(i).getId());
            }
        }
        tv_task_role.setText(RefreshUtils.joinForDisplay(roleNames));
        // Three fixed status options with ids "0", "2" and "3".
        statusBeans.add(new TaskStatusBean("进行中", "0"));
        statusBeans.add(new TaskStatusBean("已逾期", "2"));
        statusBeans.add(new TaskStatusBean("已完成", "3"));
        for (int i = 0; i < statusBeans.size(); i++) {
            if (statusBeans.get(i).isCheck()) {
                statusNames.add(statusBeans.get(i).getName());
                statusIds.add(statusBeans.get(i).getId());
            }
        }
        tv_task_status.setText(RefreshUtils.joinForDisplay(statusNames));
        for (int i = 0; i < categoryBeans.size(); i++) {
            if (categoryBeans.get(i).isCheck()) {
                categoryNames.add(categoryBeans.get(i).getName());
                categoryIds.add(categoryBeans.get(i).getId() + "");
            }
        }
        tv_task_sort.setText(RefreshUtils.joinForDisplay(categoryNames));
        ImageLoader.getInstance().displayImage(this, userInfo.getAvatar_image(), iv_task_contacts);
        personId = userInfo.getId();
        // The end date is today as yyyy-MM-dd and the start date comes from
        // DateUtils.getDateBeforeDays(30), giving the default range.
        tv_end_time.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
        tv_start_time.setText(DateUtils.getDateBeforeDays(30));
    }

    @OnClick({R.id.ll_task_status, R.id.ll_task_role, R.id.ll_task_sort, R.id.ll_contacts,
            R.id.tv_clear, R.id.ll_select_time, R.id.tv_sure})
    public void onclickFragment(View view) {
        switch (view.getId()) {
            case R.id.ll_task_status:
                hideKeyboard();
                FragmentTransaction statusFragmentManager = getSupportFragmentManager().beginTransaction();
                Bundle statusBundle = new Bundle();
                // The cast to Serializable holds because the list is an ArrayList.
                statusBundle.putSerializable("mStatusBeanList", (Serializable) statusBeans);
                TaskStatusFragment fragmentStatus = new TaskStatusFragment();
                fragmentStatus.setArguments(statusBundle);
                statusFragmentManager.replace(R.id.ly_content, fragmentStatus, "mTaskStatusFragment");
                // With the back stack entry, Back pops the fragment instead of closing the
                // activity; rl_home only becomes visible again through showHome.
                statusFragmentManager.addToBackStack(null);
                statusFragmentManager.commit();
                rl_home.setVisibility(View.GONE);
                break;
            case R.id.ll_task_role:
                hideKeyboard();
                FragmentTransaction roleFragmentManager = getSupportFragmentManager().beginTransaction();
                Bundle roleBundle = new Bundle();
                roleBundle.putSerializable("mStatusBeanList", (Serializable) roleBeans);
                TaskRoleFragment fragmentRole = new TaskRoleFragment();
                fragmentRole.setArguments(roleBundle);
                roleFragmentManager.replace(R.id.ly_content, fragmentRole, "mTaskRoleFragment");
                roleFragmentManager.addToBackStack(null);
                roleFragmentManager.commit();
                rl_home.setVisibility(View.GONE);
                break;
            case R.id.ll_task_sort:
                hideKeyboard();
                FragmentTransaction sortFragmentManager = getSupportFragmentManager().beginTransaction();
                Bundle sortBundle = new Bundle();
                sortBundle.putSerializable("mStatusBeanList", (Serializable) categoryBeans);
                TaskSortFragment fragmentSort = new TaskSortFragment();
                fragmentSort.setArguments(sortBundle);
                sortFragmentManager.replace(R.id.ly_content, fragmentSort, "mTaskSortFragment");
                sortFragmentManager.addToBackStack(null);
                sortFragmentManager.commit();
                rl_home.setVisibility(View.GONE);
                break;
            case R.id.ll_contacts:
                hideKeyboard();
                // Opens a single-choice contact picker with the current persons; 1115 is the
                // request code onActivityResult matches.
                Intent intent = new Intent(this, ContactsActivity.class);
                intent.putExtra("is_multiple_choice", false);
                // This cast needs PersonsBean to be Parcelable.
                intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) persons);
                startActivityForResult(intent, 1115);
                break;
            // Resets to the defaults: role and status options are rebuilt from new beans, their
            // names and ids are recomputed, and person, avatar, dates and keyword go back to their
            // start values. categoryBeans is not rebuilt, so the category names are recomputed
            // from its current check flags.
            case R.id.tv_clear:
                roleBeans.clear();
                statusBeans.clear();
                roleNames.clear();
                roleIds.clear();
                statusNames.clear();
                statusIds.clear();
                categoryNames.clear();
                categoryIds.clear();
                persons.clear();
                roleBeans.add(new TaskStatusBean("负责人", "1"));
                roleBeans.add(new TaskStatusBean("审批人", "2"));
                roleBeans.add(new TaskStatusBean("参与人", "3"));
                roleBeans.add(new TaskStatusBean("抄送人", "4"));
                for (int i = 0; i < roleBeans.size(); i++) {
                    if (roleBeans.get(i).isCheck()) {
                        roleNames.add(roleBeans.get(i).getName());
                        roleIds.add(roleBeans.get(i).getId());
                    }
                }
                tv_task_role.setText(RefreshUtils.joinForDisplay(roleNames));
                statusBeans.add(new TaskStatusBean("进行中", "0"));
                statusBeans.add(new TaskStatusBean("已逾期", "2"));
                statusBeans.add(new TaskStatusBean("已完成", "3"));
                for (int i = 0; i < statusBeans.size(); i++) {
                    if (statusBeans.get(i).isCheck()) {
                        statusNames.add(statusBeans.get(i).getName());
                        statusIds.add(statusBeans.get(i).getId());
                    }
                }
                tv_task_status.setText(RefreshUtils.joinForDisplay(statusNames));
                for (int i = 0; i < categoryBeans.size(); i++) {
                    if (categoryBeans.get(i).isCheck()) {
                        categoryNames.add(categoryBeans.get(i).getName());
                        categoryIds.add(categoryBeans.get(i).getId() + "");
                    }
                }
                tv_task_sort.setText(RefreshUtils.joinForDisplay(categoryNames));
                ImageLoader.getInstance().displayImage(this, userInfo.getAvatar_image(), iv_task_contacts);
                personId = userInfo.getId();
                tv_end_time.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                tv_start_time.setText(DateUtils.getDateBeforeDays(30));
                // Empties the keyword, so tv_sure then sends an empty "search" string.
                ll_search.getEtSearch().setText("");
                break;
            case R.id.ll_select_time:
                hideKeyboard();
                FragmentTransaction timeFragmentManager = getSupportFragmentManager().beginTransaction();
                TimeSelectFragment fragmentTime = new TimeSelectFragment();
                // The current label text seeds the time fragment, so it opens on the range already
                // shown.
                String timeStart = tv_start_time.getText().toString();
                String timeEnd = tv_end_time.getText().toString();
                TimeSelectBean bean = new TimeSelectBean(timeStart, timeEnd);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mStatusBeanList", bean);
                fragmentTime.setArguments(bundle);
                timeFragmentManager.replace(R.id.ly_content, fragmentTime, "timeSelectFragment");
                timeFragmentManager.addToBackStack(null);
                timeFragmentManager.commit();
                rl_home.setVisibility(View.GONE);
                break;
            case R.id.tv_sure:
                // Every value is sent as a String, with the id lists joined by
                // RefreshUtils.joinForParam. The panel stays open after starting the filter
                // screen.
                Bundle bundle1 = new Bundle();
                bundle1.putString("search", ll_search.getEtSearch().getText().toString());
                bundle1.putString("status", RefreshUtils.joinForParam(statusIds));
                bundle1.putString("categorys", RefreshUtils.joinForParam(categoryIds));
                bundle1.putString("roles", RefreshUtils.joinForParam(roleIds));
                // Appending to "" turns the int into text, for example 42 becomes "42".
                bundle1.putString("person_id", personId + "");
                bundle1.putString("start_time", tv_start_time.getText().toString());
                bundle1.putString("end_time", tv_end_time.getText().toString());
                startActivity(TaskFilterActivity.class, bundle1);
                break;
        }
    }

    /**
     * Undoes the GONE that was set when a selection fragment opened.
     */
    public void showHome() {
        rl_home.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request 1115 counts. The first stored person becomes the filter
        // person. An empty result keeps the previous personId and avatar.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1115) {
                persons = PersonDao.queryAll();
                if (persons != null && persons.size() > 0) {
                    personId = persons.get(0).getId().intValue();
                    ImageLoader.getInstance().displayImage(RightMenuActivity.this, persons.get(0).getAvatar_image(),
                            iv_task_contacts);
                }
            }
        }
    }

    /**
     * Uses the search field's window token, so this hides the keyboard opened for the keyword
     * field, with no flags.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                ll_search.getEtSearch().getWindowToken(), 0);
    }
}
