/*
 * Shows a paged list of visitors that match the filters passed in the starting Intent, loading
 * each page through GuestManagerPresenter. initViewAndEvent reads the filters, sets up the loading
 * helper, pull-to-refresh, adapter and tap handlers, then asks for page 1. Results return through
 * showGuestList or onGuestListError, which share currentPage, totalPages and isRefreshing with the
 * request side; isRefreshing decides whether a response replaces or extends guestList. Retry,
 * pull-to-refresh and event 108 all reset to page 1 in replace mode. Load more advances one page
 * at a time until totalPages is reached.
 */
package net.belnora.estate.ui.guest.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.bean.GuestManagerCommunityBean;
import net.belnora.estate.ui.guest.adapter.GuestListAdapter;
import net.belnora.estate.ui.guest.contract.GuestManagerContract;
import net.belnora.estate.ui.guest.model.GuestManagerModel;
import net.belnora.estate.ui.guest.presenter.GuestManagerPresenter;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.CommonAlertDialog;

import rx.Observer;

public class AllGuestFilterActivity extends BaseActivity<GuestManagerPresenter, GuestManagerModel> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, GuestManagerContract.GuestManagerView {

    /**
     * Page length the list logic expects from the server: a first page shorter than this, or an
     * adapter holding fewer rows than this, is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;

    @Bind(R.id.tv_title_middle)        TextView tv_title_middle;
    @Bind(R.id.srl_all_guest)          SwipeRefreshLayout srl_all_guest;
    @Bind(R.id.rlv_all_guest)          RecyclerView rlv_all_guest;

    private GuestListAdapter adapter;

    /**
     * Page count from the latest successful response; onLoadMoreRequested stops asking once
     * currentPage reaches it.
     */
    private int totalPages;
    private String searchKeyword;
    private String communityId;
    private String status;
    private String startTime;
    private String endTime;
    private String passUserId;
    private String passDoorId;

    /**
     * Backing list handed to the adapter; every tap handler indexes it by adapter position, so it
     * must hold the same rows the adapter shows.
     */
    private List<GuestManagerBean.ItemsBean> guestList = new ArrayList<>();
    /**
     * 1-based page that loadGuests sends; callers set it before calling, and showGuestList
     * overwrites it with the page the server reports.
     */
    private int currentPage = 1;
    /**
     * True when the pending response should replace the list, false when it should be appended as
     * the next page.
     */
    private boolean isRefreshing = true;
    /**
     * Not changed anywhere in this class, so the last-page branch of load more always passes false
     * to loadMoreEnd.
     */
    private boolean hasMoreEnd = false;
    private boolean enableLoadMore = true;
    private RefreshHelper loadingHelper;

    /**
     * Still 0 when the adapter is built below; showGuestList replaces it with the server's value
     * and passes it on through setMode.
     */
    private int isHandlePerson;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_guest_filter;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("访客筛选结果");
        // getStringExtra gives null for any filter the caller did not put, and that null goes into
        // the request map unchanged.
        communityId = this.getIntent().getStringExtra("community_id");
        status = this.getIntent().getStringExtra("status");
        startTime = this.getIntent().getStringExtra("start_time");
        endTime = this.getIntent().getStringExtra("end_time");
        passUserId = this.getIntent().getStringExtra("pass_user_id");
        passDoorId = this.getIntent().getStringExtra("pass_door_id");
        searchKeyword = this.getIntent().getStringExtra("search");
        tv_title_middle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // 网络加载缓冲提示框
        loadingHelper = new RefreshHelper(srl_all_guest);
        // A retry restarts from page 1 in replace mode and asks for the loading view, the same way
        // as the first load.
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 1;
                isRefreshing = true;
                loadGuests(true);
            }
        });
        // 下拉刷新
        srl_all_guest.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_all_guest.setOnRefreshListener(this);
        // 列表控件
        rlv_all_guest.setLayoutManager(new LinearLayoutManager(this));
        // Adapter and activity share guestList, so clearing or adding to it here changes what the
        // adapter holds before it is notified.
        adapter = new GuestListAdapter(guestList,isHandlePerson);
        rlv_all_guest.setAdapter(adapter);
        // 集成刷新控件
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);
        // 列表Item点击事件
        rlv_all_guest.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row id is sent as a string under "guest_id" to the detail screen.
                Bundle bundle = new Bundle();
                bundle.putString("guest_id",guestList.get(position).getId()+"");
                startActivity(GuestDetailActivity.class,bundle);
            }
        });
        rlv_all_guest.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    // 手机号码
                    case R.id.tv_mobile_number:
                        // 仅状态为1时才能拨打
                        if (guestList.get(position).getStatus() == 1) {
                            // The number is read at tap time, so the callback dials it even if
                            // the list changes before the permission result arrives.
                            final String mobileNumber = guestList.get(position).getMobile_number();
                            // The number is dialed only if CALL_PHONE is granted; a denial shows a
                            // toast, and onError and onCompleted are ignored.
                            new RxPermissions(AllGuestFilterActivity.this)
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe(new Observer() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(Object aBoolean) {
                                            onPermissionResult((Boolean)aBoolean);
                                        }

                                        public void onPermissionResult(Boolean aBoolean) {
                                            if (aBoolean){
                                                PhoneUtils.callNumber(AllGuestFilterActivity.this, mobileNumber);
                                            }else {
                                                ToastUitl.showShort("请开启打电话权限");
                                            }
                                        }
                                    });

                        }
                        break;
                    // 手机号码拨号
                    case R.id.iv_mobile_numbe_call:
                        // This icon has no status check, and the number is read from guestList
                        // only when the permission result arrives, so position must still point at
                        // the same row then.
                        new RxPermissions(AllGuestFilterActivity.this)
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object aBoolean) {
                                        onPermissionResult((Boolean)aBoolean);
                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean){
                                            PhoneUtils.callNumber(AllGuestFilterActivity.this, guestList.get(position).getMobile_number());
                                        }else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // 访客预约者拨号
                    case R.id.iv_user_call:
                        // Same permission flow as above, dialing the row's user_phone value.
                        new RxPermissions(AllGuestFilterActivity.this)
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object aBoolean) {
                                        onPermissionResult((Boolean)aBoolean);
                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean){
                                            PhoneUtils.callNumber(AllGuestFilterActivity.this, guestList.get(position).getUser_phone());
                                        }else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // 被访问者拨号
                    case R.id.iv_pass_user_mobile_call:
                        // Same permission flow, dialing the row's pass_user_mobile value.
                        new RxPermissions(AllGuestFilterActivity.this)
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object aBoolean) {
                                        onPermissionResult((Boolean)aBoolean);
                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean){
                                            PhoneUtils.callNumber(AllGuestFilterActivity.this, guestList.get(position).getPass_user_mobile());

                                        }else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // 放行入口
                    case R.id.ll_goto_pass:
                        // The pass screen opens only when both flags equal exactly 1; any other
                        // value, including 0, shows the unbound-device dialog.
                        if ((guestList.get(position).getIs_handle_person() == 1) && (guestList.get(position).getIs_bind_device() == 1)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("guest_id",guestList.get(position).getId()+"");
                            bundle.putString("car_number",guestList.get(position).getCar_number());
                            startActivity(GuestCodeActivity.class,bundle);
                        } else {
                            showNotBoundDialog();

                        }

                        break;
                    case R.id.iv_one:
                        // Each of the three thumbnails sends the full list of pass image URLs and
                        // differs only in the start index: iv_one 0, iv_two 1, iv_three 2.
                        List<String> img = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean itemsBean : guestList.get(position).getPass_images()) {
                            img.add(itemsBean.getUrl());
                        }
                        Intent intentOne = new Intent(AllGuestFilterActivity.this, PreviewImageActivity.class);
                        intentOne.putExtra("position", 0);
                        intentOne.putExtra("canSave", true);
                        // The cast holds because img was created as an ArrayList just above.
                        intentOne.putStringArrayListExtra("strPath", (ArrayList<String>) img);
                        startActivity(intentOne);
                        break;
                    case R.id.iv_two:
                        List<String> imgTwo = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean itemsBean : guestList.get(position).getPass_images()) {
                            imgTwo.add(itemsBean.getUrl());
                        }
                        Intent intentTwo = new Intent(AllGuestFilterActivity.this, PreviewImageActivity.class);
                        // Same image list as the first thumbnail, opened at index 1.
                        intentTwo.putExtra("position", 1);
                        intentTwo.putExtra("canSave", true);
                        intentTwo.putStringArrayListExtra("strPath", (ArrayList<String>) imgTwo);
                        startActivity(intentTwo);
                        break;
                    case R.id.iv_three:
                        List<String> imgThree = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean itemsBean : guestList.get(position).getPass_images()) {
                            imgThree.add(itemsBean.getUrl());
                        }
                        Intent intentThree = new Intent(AllGuestFilterActivity.this, PreviewImageActivity.class);
                        // Same image list, opened at index 2.
                        intentThree.putExtra("position", 2);
                        intentThree.putExtra("canSave", true);
                        intentThree.putStringArrayListExtra("strPath", (ArrayList<String>) imgThree);
                        startActivity(intentThree);
                        break;
                }
            }
        });

        // First load: page 1, replace mode, with the loading view shown.
        currentPage = 1;
        isRefreshing = true;
        loadGuests(true);
    }

    @OnClick(R.id.iv_title_back)
    void onclick(View view) {
        // Bound only to the back arrow, which closes this screen with finish.
        switch (view.getId()) {
            case R.id.iv_title_back:
                this.finish();
                break;
            case R.id.all_guest_search:
                Bundle bundle = new Bundle();
                bundle.putString("get_type","1");
                startActivity(SearchGuestActivity.class, bundle);
                break;
        }
    }
    private void showNotBoundDialog() {
        // One-button alert whose button only dismisses it; closing it starts no other action.
        final CommonAlertDialog mCommonAlertDialog = new CommonAlertDialog(this, true).builder();
        mCommonAlertDialog.setMsg("当前设备尚未与社区入口关联，无法执行放行操作，请与后台管理员联系，建立设备与社区入口的关联。");
        mCommonAlertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonAlertDialog.dismiss();
            }
        });
        mCommonAlertDialog.show();
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Community guest lists are not shown on this screen, so this callback does nothing here.
     */
    @Override
    public void showCommunityGuestList(GuestManagerCommunityBean bean) {

    }

    @Override
    public void onListRefreshFinished() {
        // Hides the loading helper once the presenter reports that a list request has finished.
        loadingHelper.hideLoading();
    }

    @Override
    public void showGuestList(GuestManagerBean bean) {

        // Switches the helper to content first, so the list replaces any loading or retry view.
        loadingHelper.showContent();
        isHandlePerson = bean.getIs_handle_person();
        adapter.setMode(isHandlePerson);
        // A fresh empty view is inflated on every response; whether it is used depends only on
        // whether this response has rows.
        adapter.setEmptyView(createEmptyView());
        if (bean.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }

        // Page numbers are taken from the server, so currentPage follows the page actually
        // returned rather than the one requested.
        totalPages = bean.getPage().getTotal();
        currentPage = bean.getPage().getCurrent_page();
        // The swipe spinner is stopped for both replace and append responses.
        RefreshUtils.stopRefresh(srl_all_guest);
        if (isRefreshing) {
            // Replace mode: guestList is emptied and refilled before setNewData, so the adapter
            // and the click handlers see the same rows.
            guestList.clear();
            guestList.addAll(bean.getItems());
            adapter.setNewData(guestList);
            // Example: a first page with 7 rows ends load more at once; 10 rows leaves it open; 0
            // rows leaves the empty view to show.
            if (bean.getItems().size() < PAGE_SIZE && bean.getItems().size() > 0) {
                adapter.loadMoreEnd();
            }
        } else {
            // Append mode: the footer is reset, then the new rows are added to the shared list and
            // the whole adapter is redrawn.
            adapter.loadMoreComplete();
            guestList.addAll(bean.getItems());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGuestListError(String s) {
        // On failure the list keeps its rows; the spinner or the load-more footer is reset, a
        // failed next page is given back so it is asked for again, and isRefreshing keeps its value.
        loadingHelper.hideLoading();
        if (isRefreshing) {
            RefreshUtils.stopRefresh(srl_all_guest);
        } else {
            // Example: page 3 fails, currentPage drops back to 2, and the next load-more request
            // increments it to 3 again.
            currentPage--;
            adapter.loadMoreComplete();
        }
    }

    private View createEmptyView(){
        // Inflated against the list's parent only for layout params; false keeps it detached until
        // the adapter places it.
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_all_guest.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setGravity(Gravity.CENTER);
        tv_empty_name.setText("找不到相应的访客");
        tv_empty_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        iv_empty_img.setImageResource(R.drawable.approval_list_blank_page);
        return view;
    }
    /**
     * 调用网络加载数据
     *
     * @param needLoadView 是否需要加载网络缓冲提示
     */
    private void loadGuests(boolean needLoadView) {
        // Every filter key is sent on each request, including nulls for absent extras; get_type is
        // always "1" and page comes from currentPage, so callers must set currentPage first.
        HashMap map = new HashMap();
        map.put("page",currentPage+"");
        map.put("get_type","1");
        map.put("search",searchKeyword);
        map.put("community_id",communityId);
        map.put("status",status);
        map.put("start_time",startTime);
        map.put("end_time",endTime);
        map.put("pass_user_id",passUserId);
        map.put("pass_door_id",passDoorId);
        mPresenter.loadGuestList(map, needLoadView);
    }

    /**
     * 下拉刷新动作
     */
    @Override
    public void onRefresh() {
        // Passes false, so no loading view is requested; the swipe spinner is stopped later in
        // showGuestList or onGuestListError.
        currentPage = 1;
        isRefreshing = true;
        loadGuests(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The decision is posted to the list's message queue instead of being run inside the
        // adapter's callback.
        rlv_all_guest.post(new Runnable() {
            @Override
            public void run() {
                // Example: 8 rows in total ends load more without a request; 20 rows with
                // currentPage 2 and totalPages 2 ends it too; with totalPages 5 page 3 is
                // requested.
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    if (currentPage >= totalPages) {
                        adapter.loadMoreEnd(hasMoreEnd);
                    } else {
                        currentPage++;
                        loadGuests(false);
                        // Append mode is set after the request starts; showGuestList reads
                        // isRefreshing when the response arrives, so it must be false by then.
                        isRefreshing = false;


                    }
                }
            }
        });
    }

    @Override
    public boolean isBindEventBusHere() {
        // Opts this screen into the EventCenter events that are delivered to onEventComming.
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            // Event code 108 reloads quietly from page 1 in replace mode; any other code is
            // ignored.
            case 108:
                currentPage = 1;
                isRefreshing = true;
                loadGuests(false);
                break;
        }
    }
}
