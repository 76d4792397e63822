/*
 * Lets the user pick contacts from a company directory by browsing departments along a breadcrumb
 * path or searching by name. Loads go through mPresenter, and results come back through
 * showCompanyContacts for browsing and showContactsSilently for searching. Both refill the lists
 * that back the RecyclerView adapters. The selection is kept in PersonDao rather than in memory:
 * every tap inserts or deletes a person there and then re-reads PersonDao.queryAllByRoleName() to
 * rebuild the selected strip, the confirm button and the row check marks. Persons passed in the
 * intent are written to PersonDao at start, and onDestroy empties the whole store.
 */
package net.belnora.estate.ui.contacts.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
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
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.approval.db.PersonDao;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.contacts.adapter.ContactsPathAdapter;
import net.belnora.estate.ui.contacts.adapter.ContactsPersonAdapter;
import net.belnora.estate.ui.contacts.adapter.ContactsSectionAdpater;
import net.belnora.estate.ui.contacts.adapter.SelectPersonAdapetr;
import net.belnora.estate.ui.contacts.presenter.ContactsPresenter;
import net.belnora.estate.ui.contacts.model.ContactsModelImpl;
import net.belnora.estate.ui.contacts.contract.ContactsContract;
import net.belnora.estate.view.AutoLinearLayoutManager;
import net.belnora.estate.ui.filemanager.view.CheckBox;
import net.belnora.estate.view.SearchView;

/**
 * 选择联系人
 */

public class ContactsActivity extends BaseActivity<ContactsPresenter, ContactsModelImpl> implements ContactsContract.ContactsView {

    /**
     * Title bar text, set to a fixed caption in initViewAndEvent.
     */
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    /**
     * Bound from the layout but not otherwise used in this class.
     */
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;

    //选择路径的recycleView
    @Bind(R.id.rlv_path)
    RecyclerView rlv_path;
    //选择部门的recycleView
    @Bind(R.id.rlv_section)
    RecyclerView rlv_section;
    //显示正常的recycleView
    @Bind(R.id.rlv_contacts)
    RecyclerView rlv_contacts;
    //选择人员的recycleView
    @Bind(R.id.rlv_select)
    RecyclerView rlv_select;
    //选择确定
    @Bind(R.id.tv_bottom)
    TextView tv_bottom;
    /**
     * Search box; its text change, editor action, close and clear callbacks switch between the
     * search list and the directory.
     */
    @Bind(R.id.ll_search)
    SearchView ll_search;
    //显示搜索结果的recycleView
    @Bind(R.id.rlv_search)
    RecyclerView rlv_search;
    //全选checkbox
    @Bind(R.id.cb_all_select)
    CheckBox cb_all_select;
    //点击全选整行
    @Bind(R.id.ll_all_select)
    LinearLayout ll_all_select;
    /**
     * Holds the department and person lists; it is hidden while search results are shown and is
     * also wrapped by scrollHelper for loading and error states.
     */
    @Bind(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Each adapter is built over one of the list fields below, so those lists must be the ones
     * handed to setNewData whenever content changes.
     */
    private ContactsPathAdapter pathAdapter;
    private ContactsSectionAdpater sectionAdapter;
    private ContactsPersonAdapter contactsAdapter;
    private SelectPersonAdapetr selectAdapter;
    private ContactsPersonAdapter searchAdapter;
    /**
     * Replaced wholesale by showCompanyContacts; path clicks index into this field, so it must
     * stay the same list the path adapter shows.
     */
    private List<CompanyContactBean.NavTreeBean> navTree = new ArrayList<>();
    /**
     * Replaced wholesale by showCompanyContacts; section clicks index into it by adapter position.
     */
    private List<CompanyContactBean.DepartmentsBean> departments = new ArrayList<>();
    /**
     * The same list object for the activity's lifetime, cleared and refilled in place, so
     * contactsAdapter and the click handlers always share it.
     */
    private List<PersonsBean> persons = new ArrayList<>();
    /**
     * Only the starting backing list of selectAdapter; every later update passes a fresh PersonDao
     * query to setNewData instead.
     */
    private List<PersonsBean> selectedList = new ArrayList<>();
    /**
     * Cleared and refilled in place by showContactsSilently; search clicks index into it by
     * position.
     */
    private List<PersonsBean> searchResults = new ArrayList<>();
    /**
     * Mirrors the select-all checkbox. The select-all row reads it to decide whether to check or
     * uncheck all, and it is recomputed from isAllSelected after other changes.
     */
    private boolean allSelected = false;
    /**
     * Read from the intent; false makes every selection path enforce a cap of one stored person.
     */
    private boolean multipleChoice = true;//多选或单选标识
    /**
     * Upper limit checked on confirm; 0 means there is no limit.
     */
    private int supervisorCount = 0;//监督人个数
    //传递过来进行标记的数据集合
    private List<PersonsBean> selectedPersons;
    /**
     * Department loaded first; may be null when the extra is absent, and is then sent as a null
     * value under the same key.
     */
    private String departmentId;
    //搜索关键字
    private String searchKeyword;
    /**
     * Message code for the delayed search, so pending searches can be found and removed by code.
     */
    private static final int SEARCH_MSG = 1;
    /**
     * Switches scrollView between content and an error view with a retry callback.
     */
    private RefreshHelper scrollHelper;
    /**
     * Runs the deferred search on the main thread. It reads the box text when the message fires,
     * not when it was posted, so only the latest text is searched. Empty text returns to the
     * directory instead of requesting.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            //监听搜索框内容
            Editable s1 = ll_search.getEtSearch().getText();
            String result = s1.toString().trim();
            //记录搜索关键字
            searchKeyword = ll_search.getEtSearch().getText().toString().trim();
            //请求搜索
            if (!TextUtils.isEmpty(searchKeyword)) {
                // Emptied before the request so stale results are gone; showContactsSilently
                // refills it.
                searchResults.clear();
                //展示搜索结果
                rlv_search.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("search", searchKeyword);
                mPresenter.loadContactsSilently(params);
            } else {
                //回到标准通讯录
                rlv_search.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Closes the picker without setting a result.
     */
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    public void initPresenter() {
        // Must run before initViewAndEvent issues its first loadContacts through mPresenter.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // Wraps scrollView so showLoadError and showCompanyContacts can toggle its error and
        // content states.
        scrollHelper = new RefreshHelper(scrollView);
        scrollHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                if (TextUtils.isEmpty(departmentId)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("department_id", departmentId);
                    mPresenter.loadContacts(map);
                }
            }
        });
        // Static title; the intent extras below then set the picker's mode, limit and pre-marked
        // persons.
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("选择联系人");
        //获取监督人个数
        supervisorCount = getIntent().getIntExtra("supervisor_count", 0);
        //获取应该访问的部门id
        departmentId = getIntent().getStringExtra("department_id");
        //记录多选还是单选
        multipleChoice = getIntent().getBooleanExtra("is_multiple_choice", true);
        //获取传递过来的数据，进行标记
        selectedPersons = getIntent().getParcelableArrayListExtra("person");
        //将即将要标记的数据存进数据库中
        if (selectedPersons != null && selectedPersons.size() > 0) {
            // Storing the passed-in persons first makes them count as selected on the first load,
            // because showCompanyContacts marks rows by PersonDao membership.
            for (PersonsBean person : selectedPersons) {
                LogUtils.loge("传过来的ID::" + person.getId());
                PersonDao.insertChat(person);
            }

        }

        // Initial directory request; its result arrives in showCompanyContacts.
        HashMap<String, String> map = new HashMap<>();
        map.put("department_id", departmentId);
        mPresenter.loadContacts(map);


        ((SimpleItemAnimator) rlv_search.getItemAnimator()).setSupportsChangeAnimations(false);
        // The search list reuses ContactsPersonAdapter over searchResults, with change animations
        // turned off just above so check toggles redraw without flicker.
        rlv_search.setLayoutManager(new LinearLayoutManager(ContactsActivity.this));
        searchAdapter = new ContactsPersonAdapter(searchResults);
        rlv_search.setAdapter(searchAdapter);

        ll_search.setSearchHint("按姓名搜索");
        // Debounces typing. Each change removes a queued search and, if text remains, queues a new
        // one 500 ms later. For example, typing three letters 200 ms apart sends one request, 500
        // ms after the third letter.
        ll_search.setOnTextChangeListener(new SearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(Editable edit, TextView tvClear) {
                if (searchHandler.hasMessages(SEARCH_MSG)) {
                    searchHandler.removeMessages(SEARCH_MSG);
                }

                // Stored at once so the editor action below can search the current text without
                // waiting for the delay.
                searchKeyword = edit.toString();
                // 监听etSearch是否为空
                if (TextUtils.isEmpty(edit)) {// 为空
                    if (rlv_search.getVisibility() == View.GONE) {//通讯录
                        tvClear.setVisibility(View.GONE);
                    } else {
                        tvClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchHandler.sendEmptyMessageDelayed(SEARCH_MSG, 500);
                }
            }
        });

        // The keyboard's search action runs the request immediately, bypassing the 500 ms delay,
        // and shows the search close button.
        ll_search.setOnEditorActionListener(new SearchView.OnEditorActionListener() {
            @Override
            public void OnEditorAction() {
                if (!TextUtils.isEmpty(searchKeyword)) {
                    searchResults.clear();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("search", searchKeyword);
                    mPresenter.loadContactsSilently(params);
                    rlv_search.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    ll_search.setCloseButtonHidden(false);

                } else {
                    if (rlv_search.getVisibility() == View.GONE) {//通讯录
                        rlv_search.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        ll_search.setCloseButtonHidden(true);
                    }
                }
            }
        });

        // Closing search always returns to the directory view; the results in searchResults are
        // kept.
        ll_search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public void onClose() {
                //切换展示
                rlv_search.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });

        // After clearing, the clear button is kept only while the search list is still showing.
        ll_search.setOnClearListener(new SearchView.OnClearListener() {
            @Override
            public void onClear(TextView tvClear) {
                if (rlv_search.getVisibility() == View.GONE) {//通讯录
                    tvClear.setVisibility(View.GONE);
                } else {
                    tvClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Breadcrumb path of departments, laid out horizontally.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_path.setLayoutManager(linearLayoutManager1);
        pathAdapter = new ContactsPathAdapter(navTree);
        rlv_path.setAdapter(pathAdapter);

        // Nested scrolling is turned off so the department and person lists scroll with the
        // enclosing NestedScrollView as one page.
        rlv_section.setNestedScrollingEnabled(false);
        rlv_section.setLayoutManager(new AutoLinearLayoutManager(ContactsActivity.this));
        sectionAdapter = new ContactsSectionAdpater(departments);
        rlv_section.setAdapter(sectionAdapter);

        rlv_contacts.setNestedScrollingEnabled(false);
        rlv_contacts.setLayoutManager(new AutoLinearLayoutManager(ContactsActivity.this));
        contactsAdapter = new ContactsPersonAdapter(persons);
        rlv_contacts.setAdapter(contactsAdapter);

        // Horizontal strip of currently selected persons, filled from PersonDao queries.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_select.setLayoutManager(linearLayoutManager2);
        selectAdapter = new SelectPersonAdapetr(selectedList);
        rlv_select.setAdapter(selectAdapter);


        //处理动画
        ((SimpleItemAnimator) rlv_contacts.getItemAnimator()).setSupportsChangeAnimations(false);
        // Select-all only works in multiple choice. Unchecking skips rows whose is_delete is not
        // 0, so those stay checked and stored. Checking marks and stores every row, including
        // those rows.
        ll_all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multipleChoice) {
                    if (allSelected) {
                        cb_all_select.setChecked(false, true);

                        allSelected = false;

                        //删除数据库
                        for (int i = 0; i < persons.size(); i++) {
                            if (persons.get(i).getIs_delete() != 0) {
                                continue;
                            }
                            persons.get(i).setIsCheck(false);
                            if (PersonDao.isContain(persons.get(i).getId())) {
                                PersonDao.deleteChat(persons.get(i));
                            }
                        }
                    } else {
                        cb_all_select.setChecked(true, true);

                        allSelected = true;

                        //全选状态下，插入数据库
                        for (int i = 0; i < persons.size(); i++) {
                            persons.get(i).setIsCheck(true);
                            if (!PersonDao.isContain(persons.get(i).getId())) {
                                PersonDao.insertChat(persons.get(i));
                            }
                        }
                    }
                    // The PersonDao store, not the row flags, is then re-read to rebuild the strip
                    // and button.
                    contactsAdapter.notifyDataSetChanged();
                    //从数据库中取数据放入列表
                    List<PersonsBean> pss = PersonDao.queryAllByRoleName();
                    // An empty selection disables the confirm button with a plain label; otherwise
                    // the label shows the count, so three stored persons read 确定(3).
                    if (pss.size() == 0) {
                        tv_bottom.setText("确定");
                        tv_bottom.setEnabled(false);
                        tv_bottom.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                    } else {
                        tv_bottom.setBackgroundResource(R.drawable.bg_text_blue);
                        tv_bottom.setEnabled(true);
                        tv_bottom.setText("确定(" + pss.size() + ")");
                    }
                    selectAdapter.setNewData(pss);
                    selectAdapter.notifyDataSetChanged();
                    // Scrolls the strip to its newest entry.
                    rlv_select.scrollToPosition(pss.size() - 1);
                } else {
                    // Single choice rejects select-all with a toast and changes nothing.
                    ToastUitl.showShort("就一个人，别全选啦");
                }
            }
        });
        // Tapping a crumb reloads that department using its id and type. For a path of three
        // crumbs, tapping index 0 or 1 reloads, while the last crumb, the department already
        // shown, or a lone crumb does nothing.
        rlv_path.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getData().size() == 1 || position == adapter.getData().size() - 1) {

                } else {
                    HashMap map = new HashMap<>();
                    //只传id和type即可
                    map.put("department_id", navTree.get(position).getId());
                    map.put("type", navTree.get(position).getType());
                    mPresenter.loadContacts(map);
                }
            }
        });
        // Toggles one directory row. Rows with is_delete other than 0 cannot be toggled and only
        // raise a toast.
        rlv_contacts.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {


                if (persons.get(position).getIs_delete() == 0) {
                    if (multipleChoice) {
                        // The row's check flag decides the direction. The PersonDao membership
                        // checks keep the store from gaining duplicates or deleting an absent
                        // person.
                        if (persons.get(position).getIsCheck()) {
                            persons.get(position).setIsCheck(false);
                            if (PersonDao.isContain(persons.get(position).getId())) {
                                PersonDao.deleteChat(persons.get(position));
                            }
                        } else {
                            persons.get(position).setIsCheck(true);
                            if (!PersonDao.isContain(persons.get(position).getId())) {
                                PersonDao.insertChat(persons.get(position));
                            }
                        }
                        contactsAdapter.notifyItemChanged(position);

                        // Recomputed from PersonDao after each toggle, so checking the last
                        // unchecked row also ticks select-all.
                        if (isAllSelected()) {
                            cb_all_select.setChecked(true, true);
                            allSelected = true;
                        } else {
                            cb_all_select.setChecked(false, true);
                            allSelected = false;
                        }

                        List<PersonsBean> pss = PersonDao.queryAllByRoleName();
                        if (pss.size() == 0) {
                            tv_bottom.setText("确定");
                            tv_bottom.setEnabled(false);
                            tv_bottom.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                        } else {
                            tv_bottom.setBackgroundResource(R.drawable.bg_text_blue);
                            tv_bottom.setEnabled(true);
                            tv_bottom.setText("确定(" + pss.size() + ")");

                        }
                        selectAdapter.setNewData(pss);
                        selectAdapter.notifyDataSetChanged();
                        rlv_select.scrollToPosition(pss.size() - 1);
                    } else {
                        // Single choice caps PersonDao at one person. If one is already stored and
                        // the tapped row is unchecked, the tap is refused, for example choosing a
                        // second colleague. Tapping the checked row unchecks it, and with nothing
                        // stored any row can be chosen.
                        List<PersonsBean> pss = PersonDao.queryAllByRoleName();
                        if (pss.size() == 1 && !persons.get(position).getIsCheck()) {
                            ToastUitl.showShort("最多选择一个人");
                        } else {
                            if (persons.get(position).getIsCheck()) {
                                persons.get(position).setIsCheck(false);
                                if (PersonDao.isContain(persons.get(position).getId())) {
                                    PersonDao.deleteChat(persons.get(position));
                                }
                            } else {
                                persons.get(position).setIsCheck(true);
                                if (!PersonDao.isContain(persons.get(position).getId())) {
                                    PersonDao.insertChat(persons.get(position));
                                }
                            }
                            contactsAdapter.notifyItemChanged(position);

                            // Queried again because the toggle above changed the store since the
                            // first query.
                            List<PersonsBean> pss2 = PersonDao.queryAllByRoleName();
                            if (pss2.size() == 0) {
                                tv_bottom.setText("确定");
                                tv_bottom.setEnabled(false);
                                tv_bottom.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                            } else {
                                tv_bottom.setBackgroundResource(R.drawable.bg_text_blue);
                                tv_bottom.setEnabled(true);
                                tv_bottom.setText("确定(" + pss2.size() + ")");
                            }
                            selectAdapter.setNewData(pss2);
                            selectAdapter.notifyDataSetChanged();
                            rlv_select.scrollToPosition(pss2.size() - 1);
                        }
                    }
                } else {
                    ToastUitl.showShort("不能删除默认抄送人");
                }
            }
        });
        // Removes a person by tapping them in the strip. The position indexes a fresh query, which
        // lines up with the strip because the strip was last filled from the same query. Persons
        // whose is_delete is not 0 cannot be removed.
        rlv_select.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<PersonsBean> pd = PersonDao.queryAllByRoleName();
                if (pd.get(position).getIs_delete() == 0) {
                    for (int p = 0; p < pd.size(); p++) {
                        if (PersonDao.isContain(pd.get(position).getId())) {
                            PersonDao.deleteChat(pd.get(position));
                        }
                    }
                    // The removed person may appear in both the directory and the search list, so
                    // every view is re-synced from PersonDao.
                    refreshSelection();
                } else {
                    ToastUitl.showShort("不能删除默认抄送人");
                }
            }
        });
        // Drills into the tapped department; showCompanyContacts then rebuilds the path, sections
        // and persons.
        rlv_section.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HashMap map = new HashMap<>();
                //只传id和type即可
                map.put("department_id", departments.get(position).getId());
                map.put("type", departments.get(position).getType());
                mPresenter.loadContacts(map);
            }
        });
        // Toggles a search result under the same rules as a directory row. It then re-syncs the
        // directory rows from PersonDao, because the same person may also appear there.
        rlv_search.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (searchResults.get(position).getIs_delete() == 0) {
                    if (multipleChoice) {
                        if (searchResults.get(position).getIsCheck()) {
                            searchResults.get(position).setIsCheck(false);
                            if (PersonDao.isContain(searchResults.get(position).getId())) {
                                PersonDao.deleteChat(searchResults.get(position));
                            }
                        } else {
                            searchResults.get(position).setIsCheck(true);
                            if (!PersonDao.isContain(searchResults.get(position).getId())) {
                                PersonDao.insertChat(searchResults.get(position));
                            }
                        }
                        searchAdapter.notifyItemChanged(position);


                        // isAllSelected looks only at the directory rows, so this reflects the
                        // directory even though the tap was in search results.
                        if (isAllSelected()) {
                            cb_all_select.setChecked(true, true);
                            allSelected = true;
                        } else {
                            cb_all_select.setChecked(false, true);
                            allSelected = false;
                        }


                        List<PersonsBean> pp = PersonDao.queryAllByRoleName();
                        if (pp.size() == 0) {
                            tv_bottom.setText("确定");
                            tv_bottom.setEnabled(false);
                            tv_bottom.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                        } else {
                            tv_bottom.setBackgroundResource(R.drawable.bg_text_blue);
                            tv_bottom.setEnabled(true);
                            tv_bottom.setText("确定(" + pp.size() + ")");

                        }
                        selectAdapter.setNewData(pp);
                        selectAdapter.notifyDataSetChanged();
                        rlv_select.scrollToPosition(pp.size() - 1);

                        // A search row and a directory row for the same person are separate
                        // objects, so check flags are copied over by id through PersonDao.
                        for (int i = 0; i < persons.size(); i++) {
                            if (PersonDao.isContain(persons.get(i).getId())) {
                                if (!persons.get(i).getIsCheck()) {
                                    persons.get(i).setIsCheck(true);
                                }
                            } else {
                                if (persons.get(i).getIsCheck()) {
                                    persons.get(i).setIsCheck(false);
                                }
                            }
                        }
                        contactsAdapter.setNewData(persons);
                        contactsAdapter.notifyDataSetChanged();
                    } else {
                        List<PersonsBean> ppp = PersonDao.queryAllByRoleName();
                        // Same single-choice cap as the directory: with one person already stored,
                        // only that person's own row may be toggled.
                        if (ppp.size() == 1 && !searchResults.get(position).getIsCheck()) {
                            ToastUitl.showShort("最多选择一个人");
                        } else {
                            if (searchResults.get(position).getIsCheck()) {
                                searchResults.get(position).setIsCheck(false);
                                if (PersonDao.isContain(searchResults.get(position).getId())) {
                                    PersonDao.deleteChat(searchResults.get(position));
                                }
                            } else {
                                searchResults.get(position).setIsCheck(true);
                                if (!PersonDao.isContain(searchResults.get(position).getId())) {
                                    PersonDao.insertChat(searchResults.get(position));
                                }
                            }
                            searchAdapter.notifyItemChanged(position);
                            List<PersonsBean> pp2 = PersonDao.queryAllByRoleName();
                            if (pp2.size() == 0) {
                                tv_bottom.setText("确定");
                                tv_bottom.setEnabled(false);
                                tv_bottom.setBackgroundResource(R.drawable.bg_btn_enable_gray);
                            } else {
                                tv_bottom.setBackgroundResource(R.drawable.bg_text_blue);
                                tv_bottom.setEnabled(true);
                                tv_bottom.setText("确定(" + pp2.size() + ")");
                            }
                            selectAdapter.setNewData(pp2);
                            selectAdapter.notifyDataSetChanged();
                            rlv_select.scrollToPosition(pp2.size() - 1);


                            for (int i = 0; i < persons.size(); i++) {
                                if (PersonDao.isContain(persons.get(i).getId())) {
                                    if (!persons.get(i).getIsCheck()) {
                                        persons.get(i).setIsCheck(true);
                                    }
                                } else {
                                    if (persons.get(i).getIsCheck()) {
                                        persons.get(i).setIsCheck(false);
                                    }
                                }
                            }

                            contactsAdapter.setNewData(persons);
                            contactsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUitl.showShort("不能选择默认抄送人");
                }
            }
        });

        // Confirms only with at least one selection. With supervisorCount 2 and three selected, it
        // shows a toast and stays open. The result carries no Intent data; the choice exists only
        // in PersonDao, which onDestroy empties.
        tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAdapter.getData().size() > 0) {
                    if (supervisorCount == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (selectAdapter.getData().size() > supervisorCount) {
                        ToastUitl.showShort("监督人只能选择" + supervisorCount + "个");
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    ToastUitl.showShort("请选择联系人");
                }
            }
        });
    }

    /**
     * Full re-sync from PersonDao: confirm button, strip and select-all checkbox, then the check
     * flags of both the directory and search lists, so every view agrees with the store after a
     * removal from the strip.
     */
    private void refreshSelection() {
        List<PersonsBean> pss = PersonDao.queryAllByRoleName();
        if (pss.size() == 0) {
            tv_bottom.setText("确定");
            tv_bottom.setEnabled(false);
            tv_bottom.setBackgroundResource(R.drawable.bg_btn_enable_gray);
        } else {
            tv_bottom.setBackgroundResource(R.drawable.bg_text_blue);
            tv_bottom.setEnabled(true);
            tv_bottom.setText("确定(" + pss.size() + ")");
        }
        selectAdapter.setNewData(pss);
        selectAdapter.notifyDataSetChanged();
        rlv_select.scrollToPosition(pss.size() - 1);
        if (isAllSelected()) {
            cb_all_select.setChecked(true, true);
            allSelected = true;
        } else {
            cb_all_select.setChecked(false, true);
            allSelected = false;
        }
        for (int i = 0; i < persons.size(); i++) {
            if (PersonDao.isContain(persons.get(i).getId())) {
                if (!persons.get(i).getIsCheck()) {
                    persons.get(i).setIsCheck(true);
                }
            } else {
                if (persons.get(i).getIsCheck()) {
                    persons.get(i).setIsCheck(false);
                }
            }
        }
        contactsAdapter.setNewData(persons);
        contactsAdapter.notifyDataSetChanged();
        for (int i = 0; i < searchResults.size(); i++) {
            if (PersonDao.isContain(searchResults.get(i).getId())) {
                if (!searchResults.get(i).getIsCheck()) {
                    searchResults.get(i).setIsCheck(true);
                }

            } else {
                if (searchResults.get(i).getIsCheck()) {
                    searchResults.get(i).setIsCheck(false);
                }

            }
        }
        searchAdapter.setNewData(searchResults);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * These callbacks of the shared contract do nothing on this screen; only the contact and
     * load-error callbacks have effects.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showComplaintChat(ComplaintChatBean chatList) {

    }

    @Override
    public void showUploadResult(UploadBean fileBean, int type) {

    }

    @Override
    public void showUploadError(String msg) {

    }

    /**
     * Receives search results. The list is refilled in place, and check marks and is_delete flags
     * are rebuilt from PersonDao and the passed-in persons, because fresh results carry no
     * selection state.
     */
    @Override
    public void showContactsSilently(CompanyContactBean companyContactBean) {
        searchResults.clear();
        for (PersonsBean person : companyContactBean.getPersons()) {
            searchResults.add(person);
        }

        // Rebuilt on every result so the empty message shows the keyword just searched; it is
        // shown only when the result has no persons.
        searchAdapter.setEmptyView(createEmptyView());
        if (companyContactBean.getPersons().size() != 0) {
            searchAdapter.isUseEmpty(false);
        } else {
            searchAdapter.isUseEmpty(true);
        }
        searchAdapter.setNewData(searchResults);
        List<PersonsBean> pp = PersonDao.queryAllByRoleName();
        if (pp.size() == 0) {
            tv_bottom.setText("确定");
            tv_bottom.setEnabled(false);
            tv_bottom.setBackgroundResource(R.drawable.bg_btn_enable_gray);
        } else {
            tv_bottom.setBackgroundResource(R.drawable.bg_text_blue);
            tv_bottom.setEnabled(true);
            tv_bottom.setText("确定(" + pp.size() + ")");

        }
        selectAdapter.setNewData(pp);
        selectAdapter.notifyDataSetChanged();
        rlv_select.scrollToPosition(pp.size() - 1);
        // Directory rows are re-marked from PersonDao too, keeping both lists consistent with the
        // store.
        for (int i = 0; i < persons.size(); i++) {
            if (PersonDao.isContain(persons.get(i).getId())) {
                persons.get(i).setIsCheck(true);
            } else {
                persons.get(i).setIsCheck(false);
            }
        }


        // Copies is_delete from the passed-in persons onto results whose user_id equals that
        // person's id. A result matching a passed-in person with is_delete 1 becomes locked
        // against toggling and removal.
        for (int i = 0; selectedPersons != null && i < searchResults.size(); i++) {
            for (int j = 0; j < selectedPersons.size(); j++) {
                if (selectedPersons.get(j).getId().intValue() == searchResults.get(i).getUser_id()) {
                    LogUtils.loge("相等啦==========");
                    if (selectedPersons.get(j).getIs_delete() == 1) {
                        searchResults.get(i).setIs_delete(1);
                    } else {
                        searchResults.get(i).setIs_delete(0);
                    }
                }
            }
        }

        contactsAdapter.notifyDataSetChanged();

        // Marks each result row from PersonDao membership so earlier choices show as checked in a
        // new search.
        for (int i = 0; i < searchResults.size(); i++) {
            if (PersonDao.isContain(searchResults.get(i).getId())) {
                searchResults.get(i).setIsCheck(true);
            } else {
                searchResults.get(i).setIsCheck(false);
            }
        }
        searchAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the empty state for search. The keyword is HTML-escaped before being placed in the
     * colored span, so a keyword such as a<b shows literally instead of being parsed as markup. A
     * null keyword prints as the text null.
     */
    private View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_search.getParent(), false);
        TextView mTvEmptyName = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView mIvEmptyImg = (ImageView) view.findViewById(R.id.iv_empty_img);
        mTvEmptyName.setText(Html.fromHtml("未搜到\"<font color=#38ADFF>" + TextUtils.htmlEncode(String.valueOf(searchKeyword)) + "</font>\"相关结果"));
        mIvEmptyImg.setImageResource(R.drawable.approval_list_blank_page);
        return view;

    }

    /**
     * Receives one department's directory. The previous content is dropped, the path and sections
     * take the bean's lists, and persons are copied into the long-lived persons list. Rows are
     * then marked from PersonDao, locked rows are flagged from the passed-in persons, and the
     * select-all checkbox is synced.
     */
    @Override
    public void showCompanyContacts(CompanyContactBean companyContactBean) {
        scrollHelper.showContentView();
        navTree.clear();
        departments.clear();
        persons.clear();
        // Replaces the field with the bean's list so later crumb clicks index the same list the
        // path adapter shows.
        navTree = companyContactBean.getNav_tree();
        pathAdapter.setNewData(navTree);
        pathAdapter.notifyDataSetChanged();
        // Scrolls to the last crumb, which is the department just loaded.
        rlv_path.smoothScrollToPosition(navTree.size() - 1);
        departments = companyContactBean.getDepartments();
        sectionAdapter.setNewData(departments);
        sectionAdapter.notifyDataSetChanged();
        // Copied into the existing list rather than replaced, because contactsAdapter and the row
        // handlers hold this object.
        for (PersonsBean person : companyContactBean.getPersons()) {
            persons.add(person);
        }
        contactsAdapter.setNewData(persons);
        //从数据库中取数据放入列表
        List<PersonsBean> pss = PersonDao.queryAllByRoleName();
        if (pss.size() == 0) {
            tv_bottom.setText("确定");
            tv_bottom.setEnabled(false);
            tv_bottom.setBackgroundResource(R.drawable.bg_btn_enable_gray);
        } else {
            tv_bottom.setBackgroundResource(R.drawable.bg_text_blue);
            tv_bottom.setEnabled(true);
            tv_bottom.setText("确定(" + pss.size() + ")");
        }
        selectAdapter.setNewData(pss);
        selectAdapter.notifyDataSetChanged();
        rlv_select.scrollToPosition(pss.size() - 1);
        //标记存在的数据
        for (int i = 0; i < persons.size(); i++) {
            if (PersonDao.isContain(persons.get(i).getId())) {
                persons.get(i).setIsCheck(true);
            } else {
                persons.get(i).setIsCheck(false);
            }
        }

        //处理传递过来的数据展示切换默认抄送人
        for (int i = 0; selectedPersons != null && i < persons.size(); i++) {
            for (int j = 0; j < selectedPersons.size(); j++) {
                // Matches a passed-in person's id against the row's user_id, as in the search
                // path, and copies its is_delete so that person cannot be toggled here.
                if (selectedPersons.get(j).getId().intValue() == persons.get(i).getUser_id()) {
                    LogUtils.loge("相等啦==========");
                    if (selectedPersons.get(j).getIs_delete() == 1) {
                        persons.get(i).setIs_delete(1);
                    } else {
                        persons.get(i).setIs_delete(0);
                    }
                }
            }
        }

        contactsAdapter.notifyDataSetChanged();



        // Recomputed after every load so the checkbox reflects the new department's rows against
        // the stored selection.
        if (isAllSelected()) {
            cb_all_select.setChecked(true, true);
            allSelected = true;
        } else {
            cb_all_select.setChecked(false, true);
            allSelected = false;
        }
    }

    /**
     * Shows scrollHelper's error view, whose retry listener was set up in initViewAndEvent.
     */
    @Override
    public void showLoadError() {
        scrollHelper.showErrorView();
    }

    /**
     * True only when the directory is non-empty and every row's id is in PersonDao. For example,
     * four rows with three stored gives false, four of four gives true, and an empty directory
     * gives false. Search results are not counted.
     */
    public boolean isAllSelected() {
        boolean allInFlag = false;
        int personSize = 0;
        int count = 0;

        if (persons.size() != 0) {

            for (int i = 0; i < persons.size(); i++) {
                if (PersonDao.isContain(persons.get(i).getId())) {
                    count = count + 1;
                }
            }
            personSize = persons.size();
            // 如果选中数和总数相同则标记为true
            if (personSize == count) {

                allInFlag = true;
            }
        }

        return allInFlag;
    }

    /**
     * Pending search messages are dropped first, so handleMessage cannot run against a destroyed
     * activity's views. PersonDao is then emptied so the next picker starts with no stored
     * selection.
     */
    @Override
    protected void onDestroy() {
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        //清空数据库
        PersonDao.deleteAll();

    }
}
