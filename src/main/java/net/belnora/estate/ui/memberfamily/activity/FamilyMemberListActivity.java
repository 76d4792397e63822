/*
 * Shows a paged, pull-to-refresh list of family members, with a right-hand drawer for filtering by
 * community, room and resident name. Start-up requests the community list. showCommunityList picks
 * the first community as the default and requests page 1, and showMemberList replaces or appends
 * rows depending on isRefresh. drawerClosed is flipped by the click handlers and set by the
 * DrawerListener. Closing the drawer resets the filter to its defaults. Picker results arrive as
 * events 125 and 126, and the confirm button sends the filters to FamilyMemberFilterActivity.
 */
package net.belnora.estate.ui.memberfamily.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.FamilyMemberCommunityListBean;
import net.belnora.estate.bean.FamilyMemberListBean;
import net.belnora.estate.bean.SelectRoomBean;
import net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityActivity;
import net.belnora.estate.ui.memberfamily.model.FamilyMemberModelImpl;
import net.belnora.estate.ui.memberfamily.presenter.FamilyMemberPresenter;
import net.belnora.estate.ui.memberfamily.adapter.FamilyMembertListAdapter;
import net.belnora.estate.ui.memberfamily.contract.FamilyMemberContract;
import net.belnora.estate.ui.memberfamily.fragment.FamilyMemberProjectFragment;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.SearchView;

/**
 * Acts as the presenter's view and as both the refresh and the load-more listener. The presenter
 * answers through showCommunityList, showMemberList, showError and showMessage.
 */
public class FamilyMemberListActivity extends BaseActivity<FamilyMemberPresenter, FamilyMemberModelImpl> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, FamilyMemberContract.FamilyMemberView {
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @Bind(R.id.rlv_family_member)
    RecyclerView rlv_family_member;
    @Bind(R.id.srl_family_member)
    SwipeRefreshLayout srl_family_member;
    @Bind(R.id.ll_search)
    SearchView ll_search;
    @Bind(R.id.rl_home)
    RelativeLayout rl_home;
    @Bind(R.id.tv_room_name_select)
    TextView tv_room_name_select;
    @Bind(R.id.tv_project_name_select)
    TextView tv_project_name_select;
    private FamilyMembertListAdapter adapter;
    /**
     * Tracks whether the right drawer is shut. The click handlers flip it, and the DrawerListener
     * sets it from the real open and close callbacks, so drags keep it in step as well.
     */
    private boolean drawerClosed = true;
    //全局的布局stub，用来显示网络请求错误提示
    private RefreshHelper loadingHelper;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {

        // The back arrow closes an open drawer. Otherwise it finishes the activity.
        if (!drawerClosed) {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
        }
        // The flag is flipped after either branch. When the drawer finishes closing,
        // onDrawerClosed also sets it to true.
        drawerClosed = !drawerClosed;
    }

    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        // The filter button toggles the right drawer. iv_del below follows the same rule.
        if (drawerClosed) {
            drawer_layout.openDrawer(Gravity.RIGHT);
        } else {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        }
        drawerClosed = !drawerClosed;

    }

    @OnClick(R.id.iv_del)
    void iv_del() {

        if (drawerClosed) {
            drawer_layout.openDrawer(Gravity.RIGHT);
        } else {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        }
        drawerClosed = !drawerClosed;
    }

    @OnClick(R.id.tv_join_click)
    void tv_join_click() {
        // Opens the join flow and finishes this screen, so Back does not return here.
        startActivity(JoinCommunityActivity.class);
        finish();
    }


    /**
     * Rows per page used by the load-more checks. A first page with fewer rows is treated as the
     * last one.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Taken from the response's page total and compared with currentPage in onLoadMoreRequested,
     * so it acts as a page count there.
     */
    private int total;
    private LoadingDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_member_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);


    }

    /**
     * Backing list shared with the adapter. showMemberList clears or extends it in place.
     */
    List<FamilyMemberListBean.ItemsBean> familyMembers = new ArrayList<>();
    private int currentPage = 1;
    /**
     * True when the next member response should replace the rows, and false when it should be
     * appended.
     */
    private boolean isRefresh = true;
    /**
     * Never reassigned in this class. It is passed to loadMoreEnd once the last page is reached.
     */
    private boolean loadMoreEndFlag = false;
    /**
     * Holds the last non-empty community response. onDrawerClosed reads it to restore the first
     * community.
     */
    FamilyMemberCommunityListBean communityList;

    @Override
    public void initViewAndEvent() {

        // Keeps the keyboard hidden on entry, and pans the window rather than resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Stays visible until a community or member response, or an error, dismisses it.
        progressDialog = new LoadingDialog();
        progressDialog.show(this);
        // RefreshHelper swaps drawer_layout for its loading, empty or content state. Retry repeats
        // the community request, passing true where start-up passes false.
        loadingHelper = new RefreshHelper(drawer_layout);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                progressDialog.show(FamilyMemberListActivity.this);
                HashMap<String, String> communityNameListParams = new HashMap<>();
                mPresenter.getCommunityList(communityNameListParams, true);
            }
        });
        SetStatusBarColor(R.color.white);
        title_right_tv.setText("筛选");
        tv_title_middle.setText("家庭成员");
        title_right_tv.setVisibility(View.GONE);
        drawer_layout.setVisibility(View.GONE);//加载数据后显示
        ll_search.setShowClose(false);
        ll_search.setSearchHint("请输入住户姓名");
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                LogUtils.loge("addDrawerListener:::onDrawerOpened");
                // Sets the flag from the real drawer state, so a swipe-open is recorded as well.
                drawerClosed = false;

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                LogUtils.loge("addDrawerListener:::onDrawerClosed");
                drawerClosed = true;

                // Removes the project picker fragment if it is still attached, then resets the
                // filter: first community selected, room cleared, search text emptied.
                FragmentManager shopFragmentManager = getSupportFragmentManager();
                Fragment shopFilterFragment = shopFragmentManager.findFragmentByTag("familyMemberProjectFragment");
                FragmentTransaction transaction = shopFragmentManager.beginTransaction();
                if (shopFilterFragment != null) {
                    transaction.remove(shopFilterFragment);
                }

                transaction.commit();

                showHomeLayout();
                // Clears every selection flag before marking item 0 again.
                for (int i = 0; i < projectList.size(); i++) {
                    projectList.get(i).setIs_select(false);
                }
                // Index 0 is read from projectList and communityList, so both must be non-empty
                // here. showCommunityList returns before storing an empty list.
                projectList.get(0).setIs_select(true);
                communityId = communityList.getItems().get(0).getId() + "";
                projectName = communityList.getItems().get(0).getName() + "";
                tv_project_name_select.setText(projectName);
                tv_room_name_select.setText("");
                roomId = "";
                ll_search.getEtSearch().setText("");
                hideKeyboard();


            }

            @Override
            public void onDrawerStateChanged(int newState) {
                LogUtils.loge("addDrawerListener:::onDrawerStateChanged:::" + newState);
            }
        });

        // The community request takes no filters, so the params map is empty.
        HashMap<String, String> communityNameListParams = new HashMap<>();
        mPresenter.getCommunityList(communityNameListParams, false);


        srl_family_member.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_family_member.setOnRefreshListener(this);
        rlv_family_member.setLayoutManager(new LinearLayoutManager(this));
        // The adapter renders familyMembers and calls onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter = new FamilyMembertListAdapter(familyMembers);
        rlv_family_member.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);

    }


    @Override
    public void onBackPressed() {
        // Same rule as the back arrow: close an open drawer first, otherwise leave.
        if (!drawerClosed) {
            drawer_layout.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
        }
        drawerClosed = !drawerClosed;
    }

    @Override
    public void showCommunityList(FamilyMemberCommunityListBean communityList) {

        // The first community becomes the default selection. An empty items list shows the empty
        // state and requests no members.
        if (communityList.getItems().isEmpty()) {
            loadingHelper.showEmpty();
            progressDialog.dismiss();
            return;
        }
        // Stored only after the empty check, so this field never holds an empty response.
        this.communityList = communityList;
        projectList.clear();
        // projectList receives the same items. It is later serialized into the picker fragment.
        projectList.addAll(communityList.getItems());

        projectList.get(0).setIs_select(true);
        communityId = communityList.getItems().get(0).getId() + "";
        projectName = communityList.getItems().get(0).getName() + "";
        tv_project_name_select.setText(projectName);

        HashMap<String, String> familyMemberListParams = new HashMap<>();
        // Page 1 is requested as the string "1". isRefresh is set to true here, so the result
        // replaces the list.
        isRefresh = true;
        familyMemberListParams.put("page", "1");
        mPresenter.getMemberList(familyMemberListParams, false);
    }


    @Override
    public void showError(String errorMessage) {

        // Puts loadingHelper into its loading state and dismisses the dialog. errorMessage is not
        // displayed.
        loadingHelper.showLoading();
        progressDialog.dismiss();
    }


    @Override
    public boolean isBindEventBusHere() {
        // Returns true, opting this activity into event delivery so onEventComming can receive
        // events 125 and 126.
        return true;
    }

    /**
     * Community items offered by the picker. The entry with is_select set to true is the current
     * choice.
     */
    private List<FamilyMemberCommunityListBean.ItemsBean> projectList = new ArrayList<>();

    /**
     * Current filter state. An empty roomId means no room is chosen. buildingName and roomNumber
     * only build the room label.
     */
    private String projectName = "", communityId = "", roomNumber = "", roomId = "", buildingName = "";

    @OnClick({R.id.ll_project_name_select, R.id.ll_room_name_select, R.id.tv_sure})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Confirm sends community_id, room_id and the search text to
                // FamilyMemberFilterActivity. An empty room_id means no room was picked.
                Bundle bundleSure = new Bundle();
                bundleSure.putString("community_id", communityId);
                bundleSure.putString("room_id", roomId);
                bundleSure.putString("search", ll_search.getEtSearch().getText().toString());
                startActivity(FamilyMemberFilterActivity.class, bundleSure);
                break;
            case R.id.ll_project_name_select:
                // Opens the picker fragment in ly_content, tagged so that onDrawerClosed can find
                // and remove it, and hides rl_home. showHomeLayout shows rl_home again.
                hideKeyboard();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // The cast works because projectList is an ArrayList, which is Serializable.
                bundle.putSerializable("mProjectList", (Serializable) projectList);
                Fragment mFilterShaixuanFragment = new FamilyMemberProjectFragment();
                mFilterShaixuanFragment.setArguments(bundle);
                transaction.replace(R.id.ly_content, mFilterShaixuanFragment, "familyMemberProjectFragment");
                transaction.addToBackStack(null);
                transaction.commit();
                rl_home.setVisibility(View.GONE);
                break;
            case R.id.ll_room_name_select:
                // SelectRoomActivity lists rooms for the current community id and answers with
                // event 126.
                Bundle bundleRoom = new Bundle();
                bundleRoom.putString("id", communityId);
                startActivity(SelectRoomActivity.class, bundleRoom);
                break;
        }
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Event 125 carries the chosen community item. Changing the community clears the room
        // choice, both the label and roomId.
        if (eventCenter.getEventCode() == 125) {
            FamilyMemberCommunityListBean.ItemsBean project = (FamilyMemberCommunityListBean.ItemsBean) eventCenter.getData();
            communityId = project.getId() + "";
            projectName = project.getName() + "";
            tv_project_name_select.setText(projectName);
            tv_room_name_select.setText("");
            roomId = "";
        }
        if (eventCenter.getEventCode() == 126) {
            // Event 126 carries a Pair of room group and child index. For example, the pair (group
            // G, 2) selects G's third item, and the label becomes the building name, a space, then
            // the room number.
            Pair<?, ?> dataPair = (Pair) eventCenter.getData();

            SelectRoomBean.GroupsBean groupsBean = (SelectRoomBean.GroupsBean) dataPair.first;
            int childPosition = (int) dataPair.second;
            SelectRoomBean.GroupsBean.ItemsBean itemsBean = groupsBean.getItems().get(childPosition);
            roomNumber = itemsBean.getName();
            buildingName = groupsBean.getRoom_name();
            roomId = itemsBean.getId() + "";
            tv_room_name_select.setText(buildingName + " " + roomNumber);

        }
    }

    private void hideKeyboard() {
        // Hides the soft keyboard using the search field's window token.
        InputMethodManager imm = (InputMethodManager) FamilyMemberListActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ll_search.getEtSearch().getWindowToken(), 0);
    }

    public void showHomeLayout() {
        rl_home.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMemberList(FamilyMemberListBean listBean) {
        // Every response shows the content, dismisses the dialog, reveals the drawer and the
        // filter button, and stores total and currentPage before choosing between replace and
        // append.
        loadingHelper.showContent();
        progressDialog.dismiss();
        drawer_layout.setVisibility(View.VISIBLE);//加载数据后显示
        title_right_tv.setVisibility(View.VISIBLE);
        total = listBean.getPage().getTotal();
        currentPage = listBean.getPage().getCurrent_page();
        RefreshUtils.stopRefreshing(srl_family_member);

        if (isRefresh) {
            familyMembers.clear();
            familyMembers.addAll(listBean.getItems());
            adapter.setNewData(familyMembers);
            // Only a first page of 1 to 9 rows ends load-more. An empty page leaves load-more
            // enabled.
            if (listBean.getItems().size() < PAGE_SIZE && listBean.getItems().size() > 0) {
                adapter.loadMoreEnd();//当小于一页的时候，已经加载完毕了
            }
        } else {
            // Append path: marks the load-more step done, then adds the new rows and redraws.
            adapter.loadMoreComplete();
            familyMembers.addAll(listBean.getItems());
            adapter.notifyDataSetChanged();
        }


    }


    @Override
    public void showMessage(String message) {
        // Handled the same way as showError: loading state shown, dialog dismissed, message not
        // displayed.
        loadingHelper.showLoading();
        progressDialog.dismiss();
    }

    /**
     * These loading hooks do nothing here. progressDialog covers loading instead.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 and sets isRefresh, so the response replaces the
        // rows.
        currentPage = 1;
        isRefresh = true;
        HashMap<String, String> familyMemberListParams = new HashMap<>();
        familyMemberListParams.put("page", "1");
        mPresenter.getMemberList(familyMemberListParams, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the list so the decision runs after the current layout pass.
        rlv_family_member.post(new Runnable() {
            @Override
            public void run() {
                //总数量是否小於一页
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    // For example, with currentPage 3 and total 3, load-more ends. With
                    // currentPage 2, page 3 is requested.
                    if (currentPage >= total) {
                        adapter.loadMoreEnd(loadMoreEndFlag);
                    } else {
                        currentPage = currentPage + 1;
                        HashMap familyMemberListParams = new HashMap<>();
                        familyMemberListParams.put("page", currentPage);
                        mPresenter.getMemberList(familyMemberListParams, false);
                        // Cleared so that the coming response is appended rather than replacing
                        // the rows.
                        isRefresh = false;
                    }
                }

            }
        });
    }
}
