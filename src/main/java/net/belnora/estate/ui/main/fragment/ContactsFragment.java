/*
 * Company contacts screen: it browses a department tree and searches people by name through
 * ContactsPresenter. initViews asks for the top level with an empty department_id, and
 * showCompanyContacts then replaces the breadcrumb path, department list and people list. Tapping
 * a breadcrumb or a department reloads with that node's id and type, and tapping a person opens
 * PersonalHomepageActivity. Typing is debounced by 500 ms through searchHandler, while the editor
 * action searches at once. Both call loadContactsSilently, and showContactsSilently fills
 * searchResults in rlv_search while the tree's scrollView is hidden.
 */
package net.belnora.estate.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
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

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.contacts.presenter.ContactsPresenter;
import net.belnora.estate.ui.contacts.model.ContactsModelImpl;
import net.belnora.estate.ui.contacts.contract.ContactsContract;
import net.belnora.estate.ui.contacts.adapter.ContactsPathAdapter;
import net.belnora.estate.ui.main.activity.PersonalHomepageActivity;
import net.belnora.estate.ui.main.adapter.FragmentContactsPersonAdapter;
import net.belnora.estate.ui.main.adapter.FragmentContactsSectionAdpater;
import net.belnora.estate.view.AutoLinearLayoutManager;
import net.belnora.estate.view.SearchView;

/**
 * presenter and model are inherited fields typed by these parameters. The view-contract callbacks
 * below are how the presenter delivers results.
 */
public class ContactsFragment extends BaseFragment<ContactsPresenter, ContactsModelImpl> implements ContactsContract.ContactsView {

    @Bind(R.id.rlv_path)
    RecyclerView rlv_path;

    @Bind(R.id.line)
    View line;

    @Bind(R.id.rlv_section)
    RecyclerView rlv_section;

    @Bind(R.id.rlv_contacts)
    RecyclerView rlv_contacts;

    @Bind(R.id.ll_search)
    SearchView ll_search;

    @Bind(R.id.rlv_search)
    RecyclerView rlv_search;

    @Bind(R.id.scrollView)
    NestedScrollView scrollView;

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    @Bind(R.id.ll_data)
    LinearLayout ll_data;

    private ContactsPathAdapter pathAdapter;//标题头部地址列表
    private FragmentContactsSectionAdpater sectionAdapter;//“部门”列表
    private FragmentContactsPersonAdapter contactsAdapter;//联系人列表
    private FragmentContactsPersonAdapter searchAdapter;//联系人搜索列表

    /**
     * showCompanyContacts reassigns navTree and departments to the lists inside each response and
     * hands them to the adapters. contacts instead stays the same instance and is refilled.
     */
    private List<CompanyContactBean.NavTreeBean> navTree = new ArrayList<>();
    private List<CompanyContactBean.DepartmentsBean> departments = new ArrayList<>();
    private List<PersonsBean> contacts = new ArrayList<>();

    /**
     * Both search paths write the trimmed text here, and createEmptyView reads it to show what was
     * searched for.
     */
    private String searchKeyword;

    private RefreshHelper refreshHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void initData() {
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        // RefreshHelper switches ll_data between content and an error state. Its retry reloads the
        // top level, the same request as the first load.
        refreshHelper = new RefreshHelper(ll_data);
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> params = new HashMap<>();
                params.put("department_id", "");
                presenter.loadContacts(params);
            }
        });

        // An empty department_id asks for the root of the tree.
        HashMap<String, String> params = new HashMap<>();
        params.put("department_id", "");
        presenter.loadContacts(params);
        //展示搜索结果的RecyclerView防闪烁
        ((SimpleItemAnimator) rlv_search.getItemAnimator()).setSupportsChangeAnimations(false);
        rlv_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_search.setSearchHint("按姓名搜索");
        searchAdapter = new FragmentContactsPersonAdapter(searchResults);
        rlv_search.setAdapter(searchAdapter);
        ll_search.setOnTextChangeListener(new SearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(Editable s, TextView tvClose) {
                // Each keystroke cancels the pending search and schedules a new one 500 ms later.
                // Typing "abc" quickly therefore sends one query, for "abc", 500 ms after the last
                // key.
                if (searchHandler.hasMessages(SEARCH_MESSAGE)) {
                    searchHandler.removeMessages(SEARCH_MESSAGE);
                }

                if (!TextUtils.isEmpty(s)) {
                    searchHandler.sendEmptyMessageDelayed(SEARCH_MESSAGE, 500);
                } else {
                    // With empty text nothing is scheduled. The close button stays visible only
                    // while the search results list is showing, so the user can still leave the
                    // search.
                    if (rlv_search.getVisibility() == View.GONE) {
                        tvClose.setVisibility(View.GONE);
                    } else {
                        tvClose.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        ll_search.setOnEditorActionListener(new SearchView.OnEditorActionListener() {
            @Override
            public void OnEditorAction() {
                // This searches at once, with no debounce. It drops any pending debounced search
                // and reads the keyword fresh from the box.
                searchHandler.removeMessages(SEARCH_MESSAGE);
                searchKeyword = ll_search.getEtSearch().getText().toString().trim();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("search", searchKeyword);
                    // The silent variant delivers to showContactsSilently, leaving the tree lists
                    // and RefreshHelper untouched.
                    presenter.loadContactsSilently(params);
                    rlv_search.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    ll_search.setCloseButtonHidden(false);
                } else {
                    // A blank keyword returns to the tree and hides the close button.
                    rlv_search.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    ll_search.setCloseButtonHidden(true);
                }
            }
        });
        ll_search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public void onClose() {
                // searchResults are kept here. The next search clears them before querying.
                rlv_search.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });
        ll_search.setOnClearListener(new SearchView.OnClearListener() {
            @Override
            public void onClear(TextView tvClose) {
                if (rlv_search.getVisibility() == View.GONE) {
                    tvClose.setVisibility(View.GONE);
                } else {
                    tvClose.setVisibility(View.VISIBLE);
                }
            }
        });

        // The breadcrumb path scrolls horizontally, from the root on the left to the current
        // department on the right.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_path.setLayoutManager(linearLayoutManager);
        pathAdapter = new ContactsPathAdapter(navTree);
        rlv_path.setAdapter(pathAdapter);

        // Nested scrolling is off so these lists scroll with the enclosing NestedScrollView
        // instead of by themselves.
        rlv_section.setNestedScrollingEnabled(false);
        rlv_section.setLayoutManager(new AutoLinearLayoutManager(getActivity()));
        sectionAdapter = new FragmentContactsSectionAdpater(departments);
        rlv_section.setAdapter(sectionAdapter);

        rlv_contacts.setNestedScrollingEnabled(false);
        rlv_contacts.setLayoutManager(new AutoLinearLayoutManager(getActivity()));
        contactsAdapter = new FragmentContactsPersonAdapter(contacts);
        rlv_contacts.setAdapter(contactsAdapter);

        rlv_contacts.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PersonalHomepageActivity.class);
                Bundle bundle = new Bundle();
                // position indexes contacts, the same list passed to contactsAdapter by
                // setNewData, so the row and the person match. The id is turned into a String with
                // + "".
                bundle.putString("message_username", contacts.get(position).getMessage_username());
                bundle.putString("id", contacts.get(position).getId() + "");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        rlv_path.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the current (last) crumb does nothing. With three crumbs, positions 0
                // and 1 reload that node and position 2 is ignored. A single crumb is always the
                // current one.
                if (adapter.getData().size() == 1 || position == adapter.getData().size() - 1) {
                    return;
                }
                HashMap params = new HashMap<>();
                params.put("department_id", navTree.get(position).getId());
                params.put("type", navTree.get(position).getType());
                presenter.loadContacts(params);
            }
        });

        rlv_section.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HashMap params = new HashMap<>();
                // A department tap drills into it. The response's nav_tree gives the new
                // breadcrumb path.
                params.put("department_id", departments.get(position).getId());
                params.put("type", departments.get(position).getType());
                presenter.loadContacts(params);
            }
        });

        rlv_search.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PersonalHomepageActivity.class);

                Bundle bundle = new Bundle();
                // The index is into searchResults, the list the search adapter displays.
                bundle.putString("message_username", searchResults.get(position).getMessage_username());
                bundle.putString("id", searchResults.get(position).getId() + "");
                intent.putExtras(bundle);

                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showCompanyContacts(CompanyContactBean bean) {
        // showContent clears any error state left by an earlier failed load.
        refreshHelper.showContent();
        ll_data.setVisibility(View.VISIBLE);

        navTree.clear();
        departments.clear();
        contacts.clear();

        // nav_tree must have at least one entry because get(0) is read. The first crumb is
        // relabelled "联系人" (contacts) as the root, and the title shows the last crumb, the current
        // department.
        navTree = bean.getNav_tree();
        navTree.get(0).setName("联系人");
        pathAdapter.setNewData(navTree);
        pathAdapter.notifyDataSetChanged();
        tv_title_middle.setText(navTree.get(navTree.size() - 1).getName());
        scrollView.setVisibility(View.VISIBLE);


        // One crumb means the root is showing, so the path and its divider line are hidden.
        if (navTree.size() == 1) {
            rlv_path.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            rlv_path.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // Scrolls so the current department's crumb is visible at the end of a long path.
        rlv_path.smoothScrollToPosition(navTree.size() - 1);

        departments = bean.getDepartments();
        sectionAdapter.setNewData(departments);
        sectionAdapter.notifyDataSetChanged();

        // The persons are copied into the existing contacts list, which the row-click handler
        // indexes.
        for (PersonsBean persons : bean.getPersons()) {
            contacts.add(persons);
        }
        contactsAdapter.setNewData(contacts);
        contactsAdapter.notifyDataSetChanged();

    }

    @Override
    public void showContactsSilently(CompanyContactBean bean) {
        // searchResults is refilled in place because the search row-click handler indexes this
        // list.
        searchResults.clear();
        for (PersonsBean persons : bean.getPersons()) {
            searchResults.add(persons);
        }
        // A fresh empty view is built for each result so it shows the current keyword. isUseEmpty
        // is true only when there are zero persons, so the empty view appears only when nothing
        // matched.
        searchAdapter.setEmptyView(createEmptyView());
        if (bean.getPersons().size() != 0) {
            searchAdapter.isUseEmpty(false);
        }else{
            searchAdapter.isUseEmpty(true);
        }
        searchAdapter.setNewData(searchResults);
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the no-results view. For keyword "Li" it reads 未搜到"Li"相关结果 ("no results for "Li""),
     * with Li in blue.
     */
    private View createEmptyView() {
        // The parent is passed so the layout's params resolve, but the view is not attached. The
        // adapter places it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_search.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        // the keyword is user input, so escape it before embedding it in HTML
        tv_empty_name.setText(Html.fromHtml("未搜到\"<font color=#38ADFF>" + TextUtils.htmlEncode(String.valueOf(searchKeyword)) + "</font>\"相关结果"));
        iv_empty_img.setImageResource(R.drawable.approval_list_blank_page);
        return view;
    }

    @Override
    public void showComplaintChat(ComplaintChatBean complaintChatBean) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoadError() {
        // The error state's retry button reloads the top level through the listener set in
        // initViews.
        refreshHelper.showError();
    }

    @Override
    public void showUploadResult(UploadBean uploadBean, int position) {

    }

    @Override
    public void showUploadError(String msg) {

    }

    /**
     * The same id is used to schedule, check for and cancel the debounced search.
     */
    private static final int SEARCH_MESSAGE = 0x0001;

    private List<PersonsBean> searchResults = new ArrayList<>();
    // debounces typing in the search box before querying
    private Handler searchHandler = new Handler() {
        // This runs on the thread that created the fragment. It reads the box again when it fires,
        // so it searches whatever the text is 500 ms after the last keystroke.
        @Override
        public void handleMessage(Message msg) {
            ContactsFragment.this.ll_search.getEtSearch().getText().toString().trim();
            searchKeyword = ll_search.getEtSearch().getText().toString().trim();
            // This does the same as the editor action, except that the close button is not toggled
            // here.
            if (!TextUtils.isEmpty(searchKeyword)) {
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                rlv_search.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                HashMap<String, String> params = new HashMap<>();
                params.put("search", searchKeyword);
                presenter.loadContactsSilently(params);
            } else {
                rlv_search.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        }
    };


    @OnClick(R.id.rl_invitation_join)
    void rl_invitation_join () {
        // Shows a short toast when the invitation row is tapped. The generated ViewBinder calls
        // this through its debounced listener.
        ToastUitl.showShort("点击邀请同事加入");

    }

    @Override
    public void onDestroyView() {
        // A search still pending would otherwise fire after the views are torn down and touch
        // ll_search and rlv_search.
        searchHandler.removeMessages(SEARCH_MESSAGE);
        super.onDestroyView();
    }
}
