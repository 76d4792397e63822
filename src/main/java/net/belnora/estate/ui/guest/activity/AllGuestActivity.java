/*
 * Shows a paged guest list for a community and a right-side drawer where filters are built and
 * then handed to a separate filter screen. Startup asks the presenter for the community list;
 * showCommunityGuestList resets every filter to defaults taken from the first project and requests
 * page 1, and each page response ends in showGuestList or onGuestListError, with onRefresh and
 * onLoadMoreRequested starting later pages. Drawer pickers are fragments placed in ly_content, and
 * their choices return through EventBus codes in onEventComming, which update the shared filter
 * fields read by the confirm buttons. Closing the drawer removes those fragments and shows the
 * home panel again.
 */
package net.belnora.estate.ui.guest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideCallback;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuidePrefs;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideManager;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.Padding;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.RectShape;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.bean.GuestManagerCommunityBean;
import net.belnora.estate.bean.GuestStatusBean;
import net.belnora.estate.bean.TimeSelectBean;
import net.belnora.estate.ui.guest.adapter.GuestListAdapter;
import net.belnora.estate.ui.guest.contract.GuestManagerContract;
import net.belnora.estate.ui.guest.fragment.AllGuestPassDoorFragment;
import net.belnora.estate.ui.guest.fragment.AllGuestProjectFragment;
import net.belnora.estate.ui.guest.fragment.AllGuestTimeSelectFragment;
import net.belnora.estate.ui.guest.fragment.AllGuestVisitPersonFragment;
import net.belnora.estate.ui.guest.fragment.GuestStatusFragment;
import net.belnora.estate.ui.guest.model.GuestManagerModel;
import net.belnora.estate.ui.guest.presenter.GuestManagerPresenter;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.CommonAlertDialog;
import net.belnora.estate.view.SearchView;
import net.belnora.estate.visibility.handler.VisibilityHandler;

import rx.Observer;

/**
 * Serves as its own pull-to-refresh listener, load-more listener and presenter view, so the
 * presenter's callbacks below drive all list and filter state.
 */
public class AllGuestActivity extends BaseActivity<GuestManagerPresenter, GuestManagerModel> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, GuestManagerContract.GuestManagerView {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.srl_all_guest)
    SwipeRefreshLayout srl_all_guest;
    @Bind(R.id.rlv_all_guest)
    RecyclerView rlv_all_guest;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @Bind(R.id.ll_search)
    SearchView ll_search;
    @Bind(R.id.tv_guest_project)
    TextView tv_guest_project;
    @Bind(R.id.tv_guest_status)
    TextView tv_guest_status;
    @Bind(R.id.tv_visit_time)
    TextView tv_visit_time;
    @Bind(R.id.tv_visit_person)
    TextView tv_visit_person;
    @Bind(R.id.iv_visit_img)
    CircleImageView iv_visit_img;
    @Bind(R.id.iv_visit_del)
    ImageView iv_visit_del;
    @Bind(R.id.tv_visit_door)
    TextView tv_visit_door;
    @Bind(R.id.rl_home)
    RelativeLayout rl_home;
    @Bind(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @Bind(R.id.tv_main_sure)
    TextView tv_main_sure;
    @Bind(R.id.ll_guest_project)
    LinearLayout llGuestProject;

    /**
     * Built over guestItems, the same list the row click listeners index by adapter position.
     */
    private GuestListAdapter adapter;
    private GuestManagerBean guestData;
    /**
     * Total taken from the last page response; onLoadMoreRequested compares currentPage against it
     * to decide whether to ask for another page.
     */
    private int totalCount;
    /**
     * Selected project id, sent as community_id with every list request and to the filter screen;
     * null until showCommunityGuestList first sets it.
     */
    private String communityId;
    /**
     * Rows shown by the adapter; cleared and refilled on page-1 loads, appended to on later pages.
     */
    private List<GuestManagerBean.ItemsBean> guestItems = new ArrayList<>();
    /**
     * Rows per page; a first page shorter than this, or an adapter holding fewer rows, ends
     * load-more.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Switches drawer_layout between its content and its error-with-retry state.
     */
    private RefreshHelper drawerHelper;
    private LoadingDialog loadingDialog;
    /**
     * One-based page of the last request or response; overwritten by the server's current_page on
     * success and stepped back on a failed load-more.
     */
    private int currentPage = 1;
    /**
     * True for page-1 loads, where rows are replaced, and false for load-more, where rows are
     * appended.
     */
    private boolean isRefresh = true;
    private boolean isNoMoreData = false;
    /**
     * Handler flag from the last response, passed to the adapter as its mode; still 0 when the
     * adapter is first built.
     */
    private int isHandlePerson;
    private boolean isReady = true;
    private VisibilityHandler handler;
    /**
     * Mirrors whether the drawer is open; the drawer listener writes it on open and close, and the
     * back and filter buttons also flip it.
     */
    private boolean isDrawerClosed = true;
    /**
     * Last community response; tv_clear rebuilds its defaults from it, so that button relies on a
     * successful community load first.
     */
    private GuestManagerCommunityBean communityBean;
    /**
     * Project choices handed to the project picker; entry 0 is the default project after a load or
     * a clear.
     */
    private List<GuestManagerCommunityBean.ItemsBean> projectList = new ArrayList<>();
    private String projectName = "";
    /**
     * statusNames and statusIds are parallel lists of the checked statuses, filled in the same
     * order so the displayed text and the request ids line up.
     */
    private List<String> statusNames = new ArrayList<>();
    private List<String> statusIds = new ArrayList<>();
    /**
     * Chosen range as decimal strings of seconds since the epoch; empty strings when no range is
     * chosen, and sent as-is to the filter screen.
     */
    private String startTimestamp = "", endTimestamp = "";
    /**
     * The same range as the picker's own text, handed back to the picker so it reopens showing the
     * last choice.
     */
    private String visitStartTime = "", visitEndTime = "";
    /**
     * Decides what a tap on iv_visit_del does: clear the chosen person when true, open the person
     * picker when false.
     */
    private boolean isVisitPersonSelected = false;
    /**
     * Empty string when no person is chosen; a non-empty value overrides the status filter sent by
     * the confirm buttons.
     */
    private String passUserId = "";
    private String passDoorId = "";
    /**
     * Status options handed to the status picker; rebuilt with three fixed entries on every load
     * or clear.
     */
    private List<GuestStatusBean> statusList = new ArrayList<>();
    /**
     * Pass users and pass doors of the selected project, refilled whenever the project changes and
     * handed to their pickers.
     */
    private List<GuestManagerCommunityBean.ItemsBean.PassUsersBean> passUsers = new ArrayList<>();
    private List<GuestManagerCommunityBean.ItemsBean.PassDoorsBean> passDoors = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_guest;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // ADJUST_PAN pans the window over the keyboard instead of resizing it, and STATE_HIDDEN
        // keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("全部访客");
        title_right_tv.setText("筛选");

        //默认不显示筛选，请求数据成功后显示
        title_right_tv.setVisibility(View.GONE);
        //默认不显示，刷新成功后显示
        drawer_layout.setVisibility(View.GONE);

        tv_title_middle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title_right_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        loadingDialog = new LoadingDialog();

        // Retry shows the loading dialog again and repeats the startup request with empty
        // parameters, the same call made near the end of this method.
        drawerHelper = new RefreshHelper(drawer_layout);
        drawerHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadingDialog.showLoading(AllGuestActivity.this);
                mPresenter.loadCommunityGuestList(new HashMap<String, String>(), false);
            }
        });
        //为 SwipeRefreshLayout 设置颜色
        srl_all_guest.setColorSchemeResources(
                android.R.color.holo_blue_light);

        srl_all_guest.setOnRefreshListener(this);
        rlv_all_guest.setLayoutManager(new LinearLayoutManager(this));
        // isHandlePerson is still 0 here; showGuestList sets the real value through setMode once a
        // page arrives.
        adapter = new GuestListAdapter(guestItems, isHandlePerson);
        rlv_all_guest.setAdapter(adapter);

        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);

        // Opens the detail screen for the tapped row; position indexes guestItems directly because
        // the adapter shows that same list, and the id becomes a string by concatenation.
        rlv_all_guest.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("guest_id", "" + guestItems.get(position).getId());
                startActivity(GuestDetailActivity.class, bundle);
            }
        });
        rlv_all_guest.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_mobile_number:
                        // Only rows with status 1 let the mobile number be dialled; other rows
                        // ignore the tap. RxPermissions emits one Boolean through onNext, true
                        // when CALL_PHONE is granted, which decides between dialling and a toast;
                        // errors and completion are ignored.
                        if (guestItems.get(position).getStatus() == 1) {
                            //获取权限
                            new RxPermissions(AllGuestActivity.this)
                                    .request(android.Manifest.permission.CALL_PHONE)
                                    .subscribe(new Observer() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            onPermissionResult((Boolean) o);
                                        }

                                        public void onPermissionResult(Boolean aBoolean) {
                                            if (aBoolean) {
                                                PhoneUtils.callPhone(AllGuestActivity.this, guestItems.get(position).getMobile_number());
                                            } else {
                                                ToastUitl.showShort("请开启打电话权限");
                                            }
                                        }
                                    });
                        }
                        break;
                    // Same permission flow, but dials the row's mobile number whatever its status.
                    case R.id.iv_mobile_numbe_call:
                        //获取权限
                        new RxPermissions(AllGuestActivity.this)
                                .request(android.Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        onPermissionResult((Boolean) o);
                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean) {
                                            PhoneUtils.callPhone(AllGuestActivity.this, guestItems.get(position).getMobile_number());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // Same permission flow, dialling the row's user phone instead.
                    case R.id.iv_user_call:
                        //获取权限
                        new RxPermissions(AllGuestActivity.this)
                                .request(android.Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        onPermissionResult((Boolean) o);
                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean) {
                                            PhoneUtils.callPhone(AllGuestActivity.this, guestItems.get(position).getUser_phone());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // Same permission flow, dialling the pass user's mobile.
                    case R.id.iv_pass_user_mobile_call:
                        //获取权限
                        new RxPermissions(AllGuestActivity.this)
                                .request(android.Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        onPermissionResult((Boolean) o);
                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean) {
                                            PhoneUtils.callPhone(AllGuestActivity.this, guestItems.get(position).getPass_user_mobile());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // Each thumbnail opens the full list of the row's pass-image URLs, and only
                    // the start index differs: 0 here, 1 for iv_two and 2 for iv_three. With three
                    // images, tapping the second thumbnail opens the preview on the second URL.
                    case R.id.iv_one:
                        List<String> p_one = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean passImagesBean : guestItems.get(position).getPass_images()) {
                            p_one.add(passImagesBean.getUrl());
                        }
                        Intent intent = new Intent(AllGuestActivity.this, PreviewImageActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("canSave", true);
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) p_one);
                        startActivity(intent);
                        break;
                    case R.id.iv_two:
                        List<String> p_two = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean passImagesBean : guestItems.get(position).getPass_images()) {
                            p_two.add(passImagesBean.getUrl());
                        }
                        Intent intent1 = new Intent(AllGuestActivity.this, PreviewImageActivity.class);
                        intent1.putExtra("position", 1);
                        intent1.putExtra("canSave", true);
                        intent1.putStringArrayListExtra("strPath", (ArrayList<String>) p_two);
                        startActivity(intent1);
                        break;
                    case R.id.iv_three:
                        List<String> p_three = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean passImagesBean : guestItems.get(position).getPass_images()) {
                            p_three.add(passImagesBean.getUrl());
                        }

                        Intent intent2 = new Intent(AllGuestActivity.this, PreviewImageActivity.class);
                        intent2.putExtra("position", 2);
                        intent2.putExtra("canSave", true);
                        intent2.putStringArrayListExtra("strPath", (ArrayList<String>) p_three);
                        startActivity(intent2);
                        break;

                    case R.id.ll_goto_pass:
                        // The pass code screen needs both flags equal to 1; if either differs, for
                        // example handle person 1 but bind device 0, the dialog is shown and
                        // nothing opens.
                        if (!(guestItems.get(position).getIs_handle_person() == 1 && guestItems.get(position).getIs_bind_device() == 1)) {
                            showPassDeniedDialog();
                            return;
                        }

                        Bundle bundle1 = new Bundle();
                        bundle1.putString("guest_id", "" + guestItems.get(position).getId());
                        bundle1.putString("car_number", guestItems.get(position).getCar_number());
                        startActivity(GuestCodeActivity.class, bundle1);
                        break;
                }
            }
        });
        ll_search.setShowClose(false);
        ll_search.setSearchHint("请输入关键词");

        // Keeps isDrawerClosed in step with swipes as well as button taps, and cleans up pickers
        // once the drawer has fully closed.
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                LogUtils.loge("addDrawerListener:::onDrawerOpened");
                isDrawerClosed = false;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                LogUtils.loge("addDrawerListener:::onDrawerClosed");
                isDrawerClosed = true;

                // Each picker is found by the exact tag used when it was placed in ly_content,
                // including the capitalised tag of the time picker, so a tag spelled differently
                // here would leave that fragment in place.
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("allGuestProjectFragment");
                Fragment guestStatusFragment = fragmentManager.findFragmentByTag("guestStatusFragment");
                Fragment AllGuestTimeSelectFragment = fragmentManager.findFragmentByTag("AllGuestTimeSelectFragment");
                Fragment allGuestVisitPersonFragment = fragmentManager.findFragmentByTag("allGuestVisitPersonFragment");
                Fragment allGuestPassDoorFragment = fragmentManager.findFragmentByTag("allGuestPassDoorFragment");

                // Absent fragments are skipped, so when no picker is open an empty transaction is
                // committed.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }
                if (guestStatusFragment != null) {
                    fragmentTransaction.remove(guestStatusFragment);
                }

                if (AllGuestTimeSelectFragment != null) {
                    fragmentTransaction.remove(AllGuestTimeSelectFragment);
                }

                if (allGuestVisitPersonFragment != null)
                    fragmentTransaction.remove(allGuestVisitPersonFragment);

                if (allGuestPassDoorFragment != null) {
                    fragmentTransaction.remove(allGuestPassDoorFragment);
                }

                fragmentTransaction.commit();

                // Pickers hide rl_home when shown, so it is restored here, and the keyboard is
                // hidden with it.
                showHomePanel();
                hideKeyboard();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                LogUtils.loge("addDrawerListener:::onDrawerStateChanged:::" + newState);
            }
        });
        // Startup load; its response, showCommunityGuestList, goes on to request page 1 of guests.
        loadingDialog.showLoading(this);
        mPresenter.loadCommunityGuestList(new HashMap<String, String>(), false);

        // Search text is capped at 20 characters. Any non-empty text swaps the single confirm
        // button for the bottom bar; clearing the text does not swap back.
        ll_search.getEtSearch().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        ll_search.setOnTextChangeListener(new SearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(Editable s, TextView etSearch) {
                if (!TextUtils.isEmpty(s)) {
                    rl_bottom.setVisibility(View.VISIBLE);
                    tv_main_sure.setVisibility(View.GONE);

                }

            }
        });

    }

    /**
     * All thirteen click ids arrive here through the binder, and one switch on the view id picks
     * the action.
     */
    @OnClick({R.id.all_guest_search, R.id.iv_title_back, R.id.title_right_tv, R.id.iv_del, R.id.tv_main_sure, R.id.tv_sure, R.id.ll_select_time, R.id.ll_guest_status, R.id.ll_guest_project, R.id.ll_visit_person, R.id.ll_visit_door, R.id.tv_clear, R.id.iv_visit_del})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.all_guest_search:
                Bundle bundle = new Bundle();
                bundle.putString("get_type", "1");
                startActivity(SearchGuestActivity.class, bundle);
                break;
            // Closes an open drawer, otherwise finishes; the flag flipped after either branch is
            // written again by onDrawerClosed when the close animation ends.
            case R.id.iv_title_back:
                if (!isDrawerClosed) {
                    drawer_layout.closeDrawer(Gravity.RIGHT);
                } else {
                    finish();
                }
                isDrawerClosed = !isDrawerClosed;
                break;
            // Toggles the drawer and flips the flag at once; the drawer listener later writes the
            // same value when the motion ends.
            case R.id.title_right_tv:
                if (isDrawerClosed) {
                    drawer_layout.openDrawer(Gravity.RIGHT);
                } else {
                    drawer_layout.closeDrawer(Gravity.RIGHT);
                }

                isDrawerClosed = !isDrawerClosed;
                break;
            case R.id.iv_del:
                drawer_layout.closeDrawer(Gravity.RIGHT);
                break;
            // Both confirm buttons pass the current filters to the filter screen instead of
            // reloading here. A chosen person forces status "1" and the checked statuses are
            // ignored; otherwise the checked ids are joined by RefreshUtils.listToString. Unset
            // person, door and time values go out as empty strings.
            case R.id.tv_sure:
            case R.id.tv_main_sure:
                Bundle bundle1 = new Bundle();
                bundle1.putString("community_id", communityId);
                if (!TextUtils.isEmpty(passUserId)) {
                    bundle1.putString("status", "1");
                } else {
                    bundle1.putString("status", RefreshUtils.listToString(statusIds));
                }
                bundle1.putString("start_time", startTimestamp);
                bundle1.putString("end_time", endTimestamp);
                bundle1.putString("pass_user_id", passUserId);
                bundle1.putString("pass_door_id", passDoorId);
                bundle1.putString("search", ll_search.getEtSearch().getText().toString());
                startActivity(AllGuestFilterActivity.class, bundle1);
                break;
            // The picker receives the raw start and end texts so it reopens on them; event 116
            // carries a TimeSelectBean back.
            case R.id.ll_select_time:
                hideKeyboard();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AllGuestTimeSelectFragment allGuestTimeSelectFragment = new AllGuestTimeSelectFragment();
                TimeSelectBean timeSelectBean = new TimeSelectBean(visitStartTime, visitEndTime);
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("timeSelectBean", timeSelectBean);
                allGuestTimeSelectFragment.setArguments(bundle4);
                fragmentTransaction.replace(R.id.ly_content, allGuestTimeSelectFragment, "AllGuestTimeSelectFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                rl_home.setVisibility(View.GONE);
                break;
            // Restores the defaults that showCommunityGuestList sets, without requesting a new
            // list. It first clears every project's is_select flag, then selects the first
            // project, and also resets the iv_visit_del icon and person flag. Needs communityBean
            // set and at least one project, since get(0) throws on an empty list.
            case R.id.tv_clear:
                //设置所有默认条件
                projectList.clear();
                projectList.addAll(communityBean.getItems());
                for (int i = 0; i < projectList.size(); i++) {
                    projectList.get(i).setIs_select(false);
                }

                rl_bottom.setVisibility(View.GONE);
                tv_main_sure.setVisibility(View.VISIBLE);
                ll_search.getEtSearch().setText("");
                //设置第一个项目选中
                projectList.get(0).setIs_select(true);
                communityId = "" + projectList.get(0).getId();
                projectName = "" + projectList.get(0).getName();
                tv_guest_project.setText(projectName);


                // Options are added with ids "0", "2" and "1" in that order; entry 0 is checked by
                // default, so its name and id start the parallel lists.
                statusList.clear();
                statusNames.clear();
                statusIds.clear();
                //清除状态筛选条件
                statusList.add(new GuestStatusBean("已预约", "0"));
                statusList.add(new GuestStatusBean("已失效", "2"));
                statusList.add(new GuestStatusBean("已放行", "1"));

                //默认选中已预约
                statusList.get(0).setCheck(true);
                statusNames.add(statusList.get(0).getName());
                statusIds.add(statusList.get(0).getId());
                tv_guest_status.setText(RefreshUtils.listToDisplayText(statusNames));

                //设置到访时间
                startTimestamp = "";
                endTimestamp = "";
                visitStartTime = "";
                visitEndTime = "";
                tv_visit_time.setText("全部时间访客");
                tv_visit_person.setText("未指定");
                iv_visit_del.setImageResource(R.drawable.get_into);
                isVisitPersonSelected = false;
                passUserId = "";
                ImageLoader.getInstance().displayImage(this, R.drawable.ic_arrow_back_white_24dp, iv_visit_img);
                tv_visit_door.setText("全部门岗");
                passDoorId = "";
                passUsers.clear();
                passDoors.clear();
                // Person and door options come from the first project to match the default project
                // chosen above, with all their selection flags cleared.
                passUsers.addAll(communityBean.getItems().get(0).getPass_users());
                passDoors.addAll(communityBean.getItems().get(0).getPass_doors());
                for (int i = 0; i < passUsers.size(); i++) {
                    passUsers.get(i).setIs_select(false);
                }
                for (int i = 0; i < passDoors.size(); i++) {
                    passDoors.get(i).setIs_select(false);
                }
                break;
            // The picker receives projectList itself cast to Serializable; event 112 carries the
            // chosen project back.
            case R.id.ll_guest_project:
                //项目选择
                hideKeyboard();
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("mProjectList", (Serializable) projectList);
                AllGuestProjectFragment allGuestProjectFragment = new AllGuestProjectFragment();
                allGuestProjectFragment.setArguments(bundle2);
                fragmentTransaction1.replace(R.id.ly_content, allGuestProjectFragment, "allGuestProjectFragment");
                fragmentTransaction1.addToBackStack(null);
                fragmentTransaction1.commit();
                rl_home.setVisibility(View.GONE);
                break;
            // The status picker gets statusList; event 113 carries the updated list back.
            case R.id.ll_guest_status:
                //状态选择
                hideKeyboard();
                FragmentManager fragmentManager2 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("mStatusBeanList", (Serializable) statusList);
                GuestStatusFragment guestStatusFragment = new GuestStatusFragment();
                guestStatusFragment.setArguments(bundle3);
                fragmentTransaction2.replace(R.id.ly_content, guestStatusFragment, "guestStatusFragment");
                fragmentTransaction2.addToBackStack(null);
                fragmentTransaction2.commit();
                rl_home.setVisibility(View.GONE);
                break;
            // The person picker gets the current project's pass users; event 114 carries the
            // chosen person back.
            case R.id.ll_visit_person:
                hideKeyboard();
                FragmentManager fragmentManager3 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                Bundle bundle5 = new Bundle();
                bundle5.putSerializable("mPassUsersBeanList", (Serializable) passUsers);
                AllGuestVisitPersonFragment allGuestVisitPersonFragment = new AllGuestVisitPersonFragment();
                allGuestVisitPersonFragment.setArguments(bundle5);
                fragmentTransaction3.replace(R.id.ly_content, allGuestVisitPersonFragment, "allGuestVisitPersonFragment");
                fragmentTransaction3.addToBackStack(null);
                fragmentTransaction3.commit();
                rl_home.setVisibility(View.GONE);
                break;
            // The door picker gets the current project's pass doors; event 115 carries the chosen
            // door back.
            case R.id.ll_visit_door:
                hideKeyboard();
                FragmentManager fragmentManager4 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
                Bundle bundle6 = new Bundle();
                bundle6.putSerializable("mPassDoorsBeanList", (Serializable) passDoors);
                AllGuestPassDoorFragment allGuestPassDoorFragment = new AllGuestPassDoorFragment();
                allGuestPassDoorFragment.setArguments(bundle6);
                fragmentTransaction4.replace(R.id.ly_content, allGuestPassDoorFragment, "allGuestPassDoorFragment");
                fragmentTransaction4.addToBackStack(null);
                fragmentTransaction4.commit();
                rl_home.setVisibility(View.GONE);
                break;
            // With a person chosen the tap clears them, unselects every pass user and restores the
            // default avatar drawable; with none chosen it opens the same person picker as
            // ll_visit_person.
            case R.id.iv_visit_del:
                if (isVisitPersonSelected) {
                    tv_visit_person.setText("未指定");
                    iv_visit_del.setImageResource(R.drawable.get_into);
                    isVisitPersonSelected = false;
                    passUserId = "";
                    //取消所有访问人员的选中
                    for (int i = 0; i < passUsers.size(); i++) {
                        passUsers.get(i).setIs_select(false);
                    }
                    ImageLoader.getInstance().displayImage(this, R.drawable.ic_arrow_back_white_24dp, iv_visit_img);
                } else {
                    hideKeyboard();
                    FragmentManager fragmentManager5 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction5 = fragmentManager5.beginTransaction();
                    Bundle bundle7 = new Bundle();
                    bundle7.putSerializable("mPassUsersBeanList", (Serializable) passUsers);
                    AllGuestVisitPersonFragment allGuestVisitPersonFragment1 = new AllGuestVisitPersonFragment();
                    allGuestVisitPersonFragment1.setArguments(bundle7);
                    fragmentTransaction5.replace(R.id.ly_content, allGuestVisitPersonFragment1, "allGuestVisitPersonFragment");
                    fragmentTransaction5.addToBackStack(null);
                    fragmentTransaction5.commit();
                    rl_home.setVisibility(View.GONE);

                }
                break;
        }
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Each code casts getData to a different type, so the sender of a code must always attach the
     * type its branch expects. Every branch except 108 shows rl_bottom and hides tv_main_sure, as
     * the filters have been edited.
     */
    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Reloads page 1 of the current project with an empty search, the same request as
        // onRefresh.
        if (eventCenter.getEventCode() == 108) {
            currentPage = 1;
            isRefresh = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + 1);
            params.put("get_type", "1");
            params.put("search", "");
            params.put("community_id", communityId);
            mPresenter.loadGuestList(params, false);

        }
        // A new project invalidates the chosen person and door, which belong to a single project,
        // so both are reset and their lists refilled from the new item with selection flags
        // cleared. The guest list itself is not reloaded here.
        if (eventCenter.getEventCode() == 112) {
            GuestManagerCommunityBean.ItemsBean itemsBean = (GuestManagerCommunityBean.ItemsBean) eventCenter.getData();
            rl_bottom.setVisibility(View.VISIBLE);
            tv_main_sure.setVisibility(View.GONE);
            this.communityId = "" + itemsBean.getId();
            projectName = "" + itemsBean.getName();
            tv_guest_project.setText(projectName);

            tv_visit_person.setText("未指定");
            iv_visit_del.setImageResource(R.drawable.get_into);
            isVisitPersonSelected = false;
            passUserId = "";
            ImageLoader.getInstance().displayImage(this, R.drawable.ic_arrow_back_white_24dp, iv_visit_img);
            tv_visit_door.setText("全部门岗");
            passDoorId = "";

            passUsers.clear();
            passDoors.clear();
            passUsers.addAll(itemsBean.getPass_users());
            passDoors.addAll(itemsBean.getPass_doors());

            for (int i = 0; i < passUsers.size(); i++) {
                passUsers.get(i).setIs_select(false);
            }

            for (int i = 0; i < passDoors.size(); i++) {
                passDoors.get(i).setIs_select(false);
            }
        }

        // Rebuilds the parallel name and id lists from the checked entries in list order; with
        // none checked both stay empty.
        if (eventCenter.getEventCode() == 113) {
            rl_bottom.setVisibility(View.VISIBLE);
            tv_main_sure.setVisibility(View.GONE);

            List<GuestStatusBean> list_status = (List<GuestStatusBean>) eventCenter.getData();
            statusNames.clear();
            statusIds.clear();
            for (int i = 0; i < list_status.size(); i++) {
                if (list_status.get(i).isCheck()) {
                    statusNames.add(list_status.get(i).getName());
                    statusIds.add(list_status.get(i).getId());
                }
            }
            tv_guest_status.setText(RefreshUtils.listToDisplayText(statusNames));

        }
        if (eventCenter.getEventCode() == 116) {
            rl_bottom.setVisibility(View.VISIBLE);
            tv_main_sure.setVisibility(View.GONE);

            TimeSelectBean timeSelectBean = (TimeSelectBean) eventCenter.getData();

            // getTime is in milliseconds and integer division by 1000 drops the remainder, so
            // 1500000000999 ms becomes "1500000000".
            startTimestamp = "" + DateUtils.parseDate(timeSelectBean.getStart_time()).getTime() / 1000;
            endTimestamp = "" + DateUtils.parseDate(timeSelectBean.getEnd_time()).getTime() / 1000;

            visitStartTime = timeSelectBean.getStart_time();
            visitEndTime = timeSelectBean.getEnd_time();
            tv_visit_time.setText(visitStartTime + "至" + visitEndTime);

        }

        // Stores the person's id and avatar and switches the icon to delete, so the next tap on
        // iv_visit_del clears this choice.
        if (eventCenter.getEventCode() == 114) {
            GuestManagerCommunityBean.ItemsBean.PassUsersBean passUsersBean = (GuestManagerCommunityBean.ItemsBean.PassUsersBean) eventCenter.getData();
            rl_bottom.setVisibility(View.VISIBLE);
            tv_main_sure.setVisibility(View.GONE);
            tv_visit_person.setText(passUsersBean.getName());
            passUserId = "" + passUsersBean.getId();
            ImageLoader.getInstance().displayImage(this, passUsersBean.getAvatar_image(), iv_visit_img);
            iv_visit_del.setImageResource(R.drawable.ic_delete_grey);
            isVisitPersonSelected = true;
        }


        // Only the door name and id change; no selection flags are touched here.
        if (eventCenter.getEventCode() == 115) {
            GuestManagerCommunityBean.ItemsBean.PassDoorsBean passDoorsBean = (GuestManagerCommunityBean.ItemsBean.PassDoorsBean) eventCenter.getData();
            rl_bottom.setVisibility(View.VISIBLE);
            tv_main_sure.setVisibility(View.GONE);
            tv_visit_door.setText(passDoorsBean.getName());
            passDoorId = "" + passDoorsBean.getId();
        }

    }

    /**
     * Shown when a row fails the pass check in the child click handler; its only button dismisses
     * it.
     */
    private void showPassDeniedDialog() {
        CommonAlertDialog builder = new CommonAlertDialog(this, true).builder();
        builder.setMsg("当前设备尚未与社区入口关联，无法执行放行操作，请与后台管理员联系，建立设备与社区入口的关联。");
        builder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }


    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Runs after the startup or retry request. Stores the response, resets all filters to defaults
     * from the first project, and then requests page 1 with that project's id, so at least one
     * project is needed for get(0).
     */
    @Override
    public void showCommunityGuestList(GuestManagerCommunityBean guestManagerCommunityBean) {
        this.communityBean = guestManagerCommunityBean;
        projectList.clear();
        projectList.addAll(guestManagerCommunityBean.getItems());

        rl_bottom.setVisibility(View.GONE);
        tv_main_sure.setVisibility(View.VISIBLE);
        ll_search.getEtSearch().setText("");
        //设置第一个项目选中
        projectList.get(0).setIs_select(true);
        communityId = "" + projectList.get(0).getId();
        projectName = "" + projectList.get(0).getName();
        tv_guest_project.setText(projectName);


        statusList.clear();
        statusNames.clear();
        statusIds.clear();
        //清除状态筛选条件
        statusList.add(new GuestStatusBean("已预约", "0"));
        statusList.add(new GuestStatusBean("已失效", "2"));
        statusList.add(new GuestStatusBean("已放行", "1"));

        //默认选中已预约
        statusList.get(0).setCheck(true);
        statusNames.add(statusList.get(0).getName());
        statusIds.add(statusList.get(0).getId());
        tv_guest_status.setText(RefreshUtils.listToDisplayText(statusNames));

        //设置到访时间
        startTimestamp = "";
        endTimestamp = "";
        visitStartTime = "";
        visitEndTime = "";
        tv_visit_time.setText("全部时间访客");
        tv_visit_person.setText("未指定");
        passUserId = "";
        ImageLoader.getInstance().displayImage(this, R.drawable.ic_arrow_back_white_24dp, iv_visit_img);
        tv_visit_door.setText("全部门岗");
        passDoorId = "";
        passUsers.clear();
        passDoors.clear();
        passUsers.addAll(guestManagerCommunityBean.getItems().get(0).getPass_users());
        passDoors.addAll(guestManagerCommunityBean.getItems().get(0).getPass_doors());

        // Page-1 request with an empty search; its response lands in showGuestList, which replaces
        // the rows because isRefresh is true.
        currentPage = 1;
        isRefresh = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + currentPage);
        params.put("get_type", "1");
        params.put("search", "");
        params.put("community_id", communityId);
        mPresenter.loadGuestList(params, false);
    }

    /**
     * Leaves drawer_layout in its error-with-retry state and closes the loading dialog.
     */
    @Override
    public void onListRefreshFinished() {
        drawerHelper.showError();
        loadingDialog.cancelLoading();
    }

    /**
     * The filter button and drawer stay hidden until the first page arrives and are shown here.
     * The handler flag from the response switches the adapter mode before rows are set.
     */
    @Override
    public void showGuestList(GuestManagerBean guestManagerBean) {
        title_right_tv.setVisibility(View.VISIBLE);
        drawer_layout.setVisibility(View.VISIBLE);
        drawerHelper.showContent();
        loadingDialog.cancelLoading();
        guestData = guestManagerBean;
        isHandlePerson = guestManagerBean.getIs_handle_person();
        adapter.setMode(isHandlePerson);
        adapter.setEmptyView(createEmptyView());
        // The empty view is used only when this page has no rows.
        if (guestManagerBean.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }

        // currentPage takes the page number reported by the server, so later load-more counts from
        // what the server returned rather than what was asked.
        totalCount = guestManagerBean.getPage().getTotal();
        currentPage = guestManagerBean.getPage().getCurrent_page();
        RefreshUtils.stopRefreshing(srl_all_guest);
        // A refresh refills guestItems in place and hands the same list back to the adapter. A
        // first page of 1 to 9 rows ends load-more at once, for example 7 rows; an empty page does
        // not.
        if (isRefresh) {
            guestItems.clear();
            guestItems.addAll(guestManagerBean.getItems());
            adapter.setNewData(guestItems);
            if (guestManagerBean.getItems().size() < PAGE_SIZE && guestManagerBean.getItems().size() > 0) {
                adapter.loadMoreEnd();
            }
        } else {
            // Load-more completes the footer, appends the new rows to the shared list and redraws
            // the whole set.
            adapter.loadMoreComplete();
            guestItems.addAll(guestManagerBean.getItems());
            adapter.notifyDataSetChanged();
        }


        // Called after every page; showGuide returns at once once its tag has been saved.
        showGuide();
    }

    //引导页
    private final String TAG = AllGuestActivity.class.getName();

    /**
     * Opens the drawer and waits for the next layout of drawer_layout, so ll_guest_project has its
     * laid-out position before the highlight is built on it.
     */
    private void showGuide() {
        if (new GuidePrefs().isTagSaved(this, "allGuest")) {
            return;
        }

        drawer_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed on its first call, so each showGuide call builds the guide only once.
                drawer_layout.removeOnLayoutChangeListener(this);

                View view = LayoutInflater.from(AllGuestActivity.this).inflate(R.layout.guide_all_guest, null);
                ((TextView) view.findViewById(R.id.tv_title)).setText(Html.fromHtml(getString(R.string.all_guest)));

                GuideManager guideStarter = GuideStarter.create(TAG, AllGuestActivity.this);
                // Highlights ll_guest_project with a 160dp padding value and places the tip view
                // 360dp from the top, centred horizontally; skipping the guide closes the drawer
                // again.
                guideStarter.addGuideItem(new HighlightItem.Builder().setTipText("allGuest").addShape(new RectShape(findViewById(R.id.ll_guest_project), new Padding(0, 0, 0, ScreenUtil.dp2px(getApplicationContext(), 160)))).setViewAnchor(new ViewAnchor(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).setShapeType(R.id.tv_clicked).setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, ScreenUtil.dp2px(getApplicationContext(), 360), 0)).setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL, 0, 0)).build()).setGuideCallback(new GuideCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSkip() {
                        if (drawer_layout != null) {
                            drawer_layout.closeDrawer(Gravity.RIGHT);
                        }
                    }

                    @Override
                    public void onStepChanged(int i) {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }).showGuide();
            }
        });

        drawer_layout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Removes any pending handler messages and skips the guide registered under TAG before the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        GuideManager guideStarter = GuideStarter.create(TAG, this);
        guideStarter.skipGuide();
        super.onDestroy();
    }

    /**
     * Disables the guide page registered under TAG whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        GuideManager guideStarter = GuideStarter.create(TAG, this);
        guideStarter.disablePage();
        super.onPause();
    }

    /**
     * Both cases put the drawer in its error state and close the loading dialog; a refresh failure
     * then only stops the spinner.
     */
    @Override
    public void onGuestListError(String msg) {
        drawerHelper.showError();
        loadingDialog.cancelLoading();
        if (isRefresh) {
            RefreshUtils.stopRefreshing(srl_all_guest);
        } else {
            // Steps back the page raised in onLoadMoreRequested, so the next attempt asks for the
            // same page: a failed request for page 3 leaves currentPage at 2.
            currentPage--;
            adapter.loadMoreComplete();
        }
    }

    /**
     * Inflated against the RecyclerView's parent with attach false, so it gets layout params for
     * that parent without being added to it.
     */
    private View createEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_all_guest.getParent(), false);
        TextView mContent = (TextView) emptyView.findViewById(R.id.tv_empty_name);
        ImageView mImg = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
        mContent.setGravity(Gravity.CENTER);
        mContent.setText("当前暂无访客\n谢谢您的关注");
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mImg.setImageResource(R.drawable.visitor_management_blank_page);
        return emptyView;
    }

    /**
     * Pull-to-refresh restarts at page 1 with an empty search and the current project; the
     * response replaces the rows.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        isRefresh = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + currentPage);
        params.put("get_type", "1");
        params.put("search", "");
        params.put("community_id", communityId);
        mPresenter.loadGuestList(params, false);
    }

    /**
     * Posted to the RecyclerView so the check runs after the current layout pass, when adapter
     * data reflects the page just shown.
     */
    @Override
    public void onLoadMoreRequested() {
        //防止第一页就显示到底了
        rlv_all_guest.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than 10 rows ends load-more without a request. Otherwise a page is asked
                // for only while currentPage is below totalCount, e.g. currentPage 2 and total 5
                // requests page 3, and isRefresh becomes false so its rows are appended.
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    if (currentPage >= totalCount) {
                        adapter.loadMoreEnd(isNoMoreData);
                    } else {
                        currentPage++;
                        HashMap param = new HashMap<>();
                        param.put("page", currentPage);
                        param.put("get_type", "1");
                        param.put("search", "");
                        param.put("community_id", communityId);

                        mPresenter.loadGuestList(param, false);
                        isRefresh = false;
                    }
                }
            }
        });
    }

    /**
     * Same close-or-finish logic as the title back button; it does not call super, so back never
     * pops picker fragments, which onDrawerClosed removes instead.
     */
    @Override
    public void onBackPressed() {
        if (!isDrawerClosed) {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
        }
        isDrawerClosed = !isDrawerClosed;
    }

    /**
     * Uses the search field's window token, so it works while that field is attached to the
     * window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ll_search.getEtSearch().getWindowToken(), 0);
    }

    /**
     * Restores the panel that every picker hides when shown; called from onDrawerClosed.
     */
    public void showHomePanel() {
        rl_home.setVisibility(View.VISIBLE);
    }

}
