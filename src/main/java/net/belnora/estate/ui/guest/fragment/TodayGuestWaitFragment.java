/*
 * Shows today's guest records in a pull-to-refresh list, requested as page 1 with status "0". Taps
 * on a row or its child views open details, dial numbers, open a pass-code screen or preview
 * photos. initViews wires the views and sends the first request through the presenter, so it needs
 * the attachment made in initData. Results come back through showTodayGuests or
 * onTodayGuestsEmpty. Pull-to-refresh, the status helper's retry and an EventBus event with code
 * 108 while the fragment is visible each repeat the same page-1 request. The guests field is the
 * list shared by the adapter and every click handler, so adapter positions index straight into it.
 */
package net.belnora.estate.ui.guest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.StatusViewHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.bean.GuestManagerToDayListBean;
import net.belnora.estate.ui.guest.activity.GuestCodeActivity;
import net.belnora.estate.ui.guest.activity.GuestDetailActivity;
import net.belnora.estate.ui.guest.adapter.GuestListAdapter;
import net.belnora.estate.ui.guest.contract.TodayGuestContract;
import net.belnora.estate.ui.guest.model.GuestTodayListModel;
import net.belnora.estate.ui.guest.presenter.GuestTodayListPresenter;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.view.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * @ Describe:今日待放行
 */

public class TodayGuestWaitFragment extends BaseFragment<GuestTodayListPresenter, GuestTodayListModel> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, TodayGuestContract.TodayGuestView {

    @Bind(R.id.rlv_today_guest_wait)
    RecyclerView rlv_today_guest;
    @Bind(R.id.srl_today_guest_wait)
    SwipeRefreshLayout srl_today_guest;
    /**
     * Built in initViews while handlePersonFlag is still 0; its mode is updated from each result.
     */
    private GuestListAdapter adapter;
    /**
     * Wraps the refresh layout so an error view with retry can replace the list, and content can
     * be shown again.
     */
    private StatusViewHelper refreshHelper;
    /**
     * Starts empty and is replaced by the result's item list in showTodayGuests. Click handlers
     * read this field at tap time, so they see whichever list is current.
     */
    private List<GuestManagerBean.ItemsBean> guests = new ArrayList<>();
    private int pageNumber = 1;
    /**
     * Set true on each refresh or retry; onTodayGuestsEmpty stops the spinner only while it is
     * true.
     */
    private boolean loadingVisible = true;
    private boolean firstLoad = true;
    /**
     * Copied from the last result's is_handle_person value; 0 until a result arrives, which is the
     * mode the adapter starts with.
     */
    private int handlePersonFlag;
    /**
     * Created lazily by showUnlinkedDeviceDialog and reused for later taps.
     */
    private CommonAlertDialog alertDialog;
    /**
     * The last full result, kept alongside the extracted items.
     */
    private GuestManagerToDayListBean todayListData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today_guest_wait;
    }

    @Override
    public void initData() {
        // Binds this view and the model to the presenter; every load issued later goes through
        // this attachment.
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        srl_today_guest.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_today_guest.setOnRefreshListener(this);
        rlv_today_guest.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the guests list itself, so rows and click positions stay aligned
        // only while both refer to the same list.
        adapter = new GuestListAdapter(guests, handlePersonFlag);
        rlv_today_guest.setAdapter(adapter);

        // First request is page 1 with status "0" and true as the second argument; the
        // pull-to-refresh and event paths pass false instead.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("status", "0");
        presenter.loadTodayGuests(map, true);

        refreshHelper = new StatusViewHelper(srl_today_guest);
        // Retry resets the paging fields and repeats the initial request exactly, including the
        // true argument.
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                pageNumber = 1;
                loadingVisible = true;
                HashMap<String, String> map = new HashMap<>();
                map.put("page", "1");
                map.put("status", "0");
                presenter.loadTodayGuests(map, true);
            }
        });

        //条目点击监听
        rlv_today_guest.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap passes the guest id, as a string under "guest_id", to the detail
                // screen.
                Bundle bundle = new Bundle();
                bundle.putString("guest_id", guests.get(position).getId() + "");
                navigateTo(GuestDetailActivity.class, bundle);
            }
        });
        //子条目点击监听
        rlv_today_guest.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                Bundle bundle;
                // Each case handles one child view id. position is final so the asynchronous
                // permission callbacks below can still read it.
                switch (view.getId()) {
                    case R.id.tv_mobile_number:
                        //状态为1时，点击拨打访客手机
                        if (guests.get(position).getStatus() == 1) {
                            // Each tap creates a new RxPermissions for the host activity and
                            // requests CALL_PHONE; the request emits a Boolean that is true when
                            // the permission is granted.
                            RxPermissions rxPermission = new RxPermissions(getActivity());
                            rxPermission.request("android.permission.CALL_PHONE")
                                    .subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            // Only onNext acts; onError and onCompleted are empty,
                                            // so a request that errors produces no visible
                                            // response.
                                            onPermissionResult(aBoolean);

                                        }

                                        public void onPermissionResult(Boolean aBoolean) {
                                            // When granted, the call goes through PhoneUtils with
                                            // the guest's mobile number read at callback time.
                                            // When denied, a short toast asks the user to enable
                                            // the call permission.
                                            if (aBoolean) {
                                                PhoneUtils.callPhone(getActivity(), guests.get(position).getMobile_number());
                                            } else {
                                                ToastUitl.showShort("请开启打电话权限");
                                            }
                                        }
                                    });
                        }
                        break;
                    case R.id.iv_mobile_numbe_call:
                        //打电话(访客电话号码)
                        RxPermissions rxPermission1 = new RxPermissions(getActivity());
                        // Same permission flow as above but without the status check, so this icon
                        // dials the guest's mobile number for any status.
                        rxPermission1.request("android.permission.CALL_PHONE")
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        onPermissionResult(aBoolean);

                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean) {
                                            PhoneUtils.callPhone(getActivity(), guests.get(position).getMobile_number());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    case R.id.iv_user_call:
                        //打电话（拜访人电话）
                        RxPermissions rxPermission2 = new RxPermissions(getActivity());
                        // Differs from the previous case only in the number dialed, which is the
                        // guest's user_phone field.
                        rxPermission2.request("android.permission.CALL_PHONE")
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        onPermissionResult(aBoolean);

                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean) {
                                            PhoneUtils.callPhone(getActivity(), guests.get(position).getUser_phone());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    case R.id.iv_pass_user_mobile_call:
                        //打电话（接客人电话）
                        RxPermissions rxPermission3 = new RxPermissions(getActivity());
                        // Same flow again, here dialing the pass_user_mobile field.
                        rxPermission3.request("android.permission.CALL_PHONE")
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        onPermissionResult(aBoolean);

                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean) {
                                            PhoneUtils.callPhone(getActivity(), guests.get(position).getPass_user_mobile());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    case R.id.ll_goto_pass:
                        //跳转到放行码的页面
                        if (guests.get(position).getIs_handle_person() == 1 && guests.get(position).getIs_bind_device() == 1) {
                            //是处理人，已经绑定设备
                            bundle = new Bundle();
                            // Both flags must equal 1; for example, is_handle_person 1 with
                            // is_bind_device 0 shows the dialog instead. The car number is sent
                            // with the id to the code screen.
                            bundle.putString("guest_id", guests.get(position).getId() + "");
                            bundle.putString("car_number", guests.get(position).getCar_number());
                            navigateTo(GuestCodeActivity.class, bundle);
                        } else {
                            //不是处理人，或是设备尚未绑定
                            showUnlinkedDeviceDialog();
                        }
                        break;
                    case R.id.iv_one:
                        //放大预览1的照片
                        List<String> imageList1 = new ArrayList<String>();
                        // All pass image URLs are collected in order so the preview can page
                        // through them. The "position" extra picks the image that opens first, 0
                        // here for the first thumbnail.
                        List<GuestManagerBean.ItemsBean.PassImagesBean> pass_images = guests.get(position).getPass_images();
                        for (GuestManagerBean.ItemsBean.PassImagesBean images : pass_images) {
                            imageList1.add(images.getUrl());
                        }
                        Intent intent = new Intent(getActivity(),
                                PreviewImageActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("canSave", true);
                        // The cast holds because the list was built as an ArrayList just above.
                        intent.putStringArrayListExtra("strPath",
                                (ArrayList<String>) imageList1);
                        startActivity(intent);
                        break;
                    case R.id.iv_two:
                        //放大预览2的照片
                        List<String> imageList2 = new ArrayList<String>();
                        // Same as the first preview but opening at index 1.
                        List<GuestManagerBean.ItemsBean.PassImagesBean> pass_images2 = guests.get(position).getPass_images();
                        for (GuestManagerBean.ItemsBean.PassImagesBean images : pass_images2) {
                            imageList2.add(images.getUrl());
                        }
                        Intent intent2 = new Intent(getActivity(),
                                PreviewImageActivity.class);
                        intent2.putExtra("position", 1);
                        intent2.putExtra("canSave", true);
                        intent2.putStringArrayListExtra("strPath",
                                (ArrayList<String>) imageList2);
                        startActivity(intent2);
                        break;
                    case R.id.iv_three:
                        //放大预览3的照片
                        List<String> imageList3 = new ArrayList<String>();
                        // Opens at index 2; the three thumbnail cases differ only in this start
                        // index.
                        List<GuestManagerBean.ItemsBean.PassImagesBean> pass_images3 = guests.get(position).getPass_images();
                        for (GuestManagerBean.ItemsBean.PassImagesBean images : pass_images3) {
                            imageList3.add(images.getUrl());
                        }
                        Intent intent3 = new Intent(getActivity(),
                                PreviewImageActivity.class);
                        intent3.putExtra("position", 2);
                        intent3.putExtra("canSave", true);
                        intent3.putStringArrayListExtra("strPath",
                                (ArrayList<String>) imageList3);
                        startActivity(intent3);
                        break;
                }
            }
        });

    }


    @Override
    public void onRefresh() {
        // Resets paging and repeats the page-1 query with false. The SwipeRefreshLayout shows its
        // own spinner during the pull gesture.
        pageNumber = 1;
        loadingVisible = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("status", "0");
        presenter.loadTodayGuests(map, false);
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void showTodayGuests(GuestManagerToDayListBean list) {
        // Posts event code 110 before updating views. handleEvent here reacts only to 108, so this
        // post does not make this fragment reload itself.
        EventBus.getDefault().post(new EventCenter(110));
        refreshHelper.showContent();
        RefreshUtils.stopRefreshing(srl_today_guest);
        this.todayListData = list;
        // clear empties the list the adapter currently holds, and then the field points at the new
        // items. setNewData hands the adapter that same new list, keeping the rows and guests in
        // step for the click handlers.
        this.guests.clear();
        this.guests = list.getItems();
        handlePersonFlag = list.getIs_handle_person();
        // The adapter's mode follows the latest result's flag before the new rows are handed over.
        adapter.setMode(handlePersonFlag);
        adapter.setNewData(this.guests);
        // A fresh empty view is inflated for every result, and isUseEmpty decides whether it
        // shows; for example, zero items shows it and three items hide it.
        adapter.setEmptyView(createEmptyView());

        if (list.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
    }

    //空视图
    private View createEmptyView() {
        // Inflates against the RecyclerView's parent so layout params resolve, but does not
        // attach, because the adapter places the view itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_today_guest.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("暂无已预约的访客登记");
        // Sets the size in dip units (20), replacing whatever size the layout gives.
        tv_empty_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        iv_empty_img.setImageResource(R.drawable.visitor_management_blank_page);
        return view;
    }

    @Override
    public void onTodayGuestsEmpty() {
        // Switches the status helper to its error view with retry. The spinner is stopped only
        // when loadingVisible is true.
        refreshHelper.showError();
        if (loadingVisible) {
            RefreshUtils.stopRefreshing(srl_today_guest);
        }
    }

    /**
     * False until setUserVisibleHint reports the fragment as visible; handleEvent uses it to gate
     * reloads.
     */
    private boolean visibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void handleEvent(EventCenter event) {
        // Only code 108 while visible triggers a reload. Code 108 while off-screen is ignored, and
        // so is code 110, which this class posts.
        if (event.getEventCode() == 108 && visibleToUser) {
            HashMap<String, String> map = new HashMap<>();
            map.put("page", "1");
            map.put("status", "0");
            presenter.loadTodayGuests(map, false);
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    private void showUnlinkedDeviceDialog() {
        // The dialog is built once. Its message and button listener are set again on every call.
        if (alertDialog == null) {
            alertDialog = new CommonAlertDialog(getActivity(), true).builder();
        }
        alertDialog.setMsg("当前设备尚未与社区入口关联，无法执行放行操作，请与后台管理员联系，建立设备与社区入口的关联。");
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming posts event code 110, the same code sent after a successful load, and
                // then closes the dialog.
                EventBus.getDefault().post(new EventCenter(110));
                alertDialog.dismiss();
            }
        });
        // A tap while the dialog is already open only refreshes its text and listener, without
        // calling show again.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
