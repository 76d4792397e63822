/*
 * Shows today's passed guest registrations in a pull-to-refresh list, and lets staff dial related
 * phone numbers, preview pass images, and open the detail or pass-code screens. initViews builds
 * the list and adapter, then asks the presenter for page 1 with status 1. The presenter answers
 * through showTodayGuests or onTodayGuestsEmpty, and both stop the loading indicators. The items
 * field is shared by the adapter and every click listener, so a clicked position indexes the list
 * that showTodayGuests last installed. Pull-to-refresh, the error retry and event code 108 while
 * the fragment is visible all repeat that same page-1 request.
 */
package net.belnora.estate.ui.guest.fragment;

import android.Manifest;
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
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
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
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * 今日通行
 */
public class TodayGuestPassFragment extends BaseFragment<GuestTodayListPresenter, GuestTodayListModel>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, TodayGuestContract.TodayGuestView {

    @Bind(R.id.rlv_today_guest_pass)
    RecyclerView rlv_today_guest;
    @Bind(R.id.srl_today_guest_pass)
    SwipeRefreshLayout srl_today_guest;
    private RefreshHelper refreshHelper;
    private GuestListAdapter guestAdapter;
    /**
     * Starts empty and is handed to the adapter in initViews; showTodayGuests later points it at
     * the server's list.
     */
    private List<GuestManagerBean.ItemsBean> items = new ArrayList<>();//列表集合
    private GuestManagerToDayListBean dayListBean;
    /**
     * Reset to 1 before every reload; each request here hardcodes page "1" rather than reading
     * this value.
     */
    private int page = 1;
    private boolean refreshing = true;
    private boolean canLoadMore = true;
    /**
     * Still 0 when the adapter is built, and replaced by the response's is_handle_person value in
     * showTodayGuests.
     */
    private int handlePerson;
    /**
     * Created lazily on the first unbound-device tap and reused afterwards.
     */
    private CommonAlertDialog alertDialog;
    /**
     * Kept in step by setUserVisibleHint and checked by handleEvent before it reloads.
     */
    private boolean visibleToUser = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today_guest_pass;
    }

    @Override
    public void initData() {
        // Connects this view and the model to the presenter, so loadTodayGuests results come back
        // through showTodayGuests or onTodayGuestsEmpty.
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        srl_today_guest.setColorSchemeResources(android.R.color.holo_blue_light);

        srl_today_guest.setOnRefreshListener(this);
        rlv_today_guest.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares the items reference, so it starts empty and uses mode 0 until the
        // first response arrives.
        guestAdapter = new GuestListAdapter(items, handlePerson);
        rlv_today_guest.setAdapter(guestAdapter);

        // The boolean argument is true only for this first load and the retry. Pull-to-refresh and
        // event 108 pass false.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("status", "1");
        presenter.loadTodayGuests(map, true);

        // RefreshHelper wraps the swipe layout to show an error state. Its retry callback resets
        // the paging flags and sends the same request as the first load.
        refreshHelper = new RefreshHelper(srl_today_guest);
        //错误时点击重试
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                refreshing = true;
                HashMap<String, String> map = new HashMap<>();
                map.put("page", "1");
                map.put("status", "1");
                presenter.loadTodayGuests(map, true);

            }
        });
        //访客列表详情跳转
        rlv_today_guest.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Converts the id to a string by concatenation, because the detail screen reads it
                // with the "guest_id" key.
                bundle.putString("guest_id", items.get(position).getId() + "");
                navigateTo(GuestDetailActivity.class, bundle);
            }
        });
        rlv_today_guest.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Dispatches on the tapped child view's id. Each case reads the row at the
                // captured position from the current items list.
                switch (view.getId()) {
                    case R.id.tv_mobile_number:
                        // Tapping the number text dials only for rows whose status is 1. The icon
                        // cases below do not check status.
                        if (items.get(position).getStatus() == 1) {
                            // RxPermissions emits whether CALL_PHONE was granted. onNext casts the
                            // value to Boolean, and a denial shows a toast instead of dialing.
                            new RxPermissions(getActivity()).request(Manifest.permission.CALL_PHONE)
                                    .subscribe(new Observer() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(Object granted) {
                                            onPermissionResult((Boolean) granted);
                                        }

                                        void onPermissionResult(Boolean granted) {
                                            if (granted) {
                                                PhoneUtils.callPhone(getActivity(), items.get(position).getMobile_number());
                                            } else {
                                                ToastUitl.showShort("请开启打电话权限");
                                            }
                                        }
                                    });
                        }
                        break;
                    // The call icon dials the same mobile_number field as the text, but without
                    // the status check.
                    case R.id.iv_mobile_numbe_call:
                        new RxPermissions(getActivity()).request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object granted) {
                                        onPermissionResult((Boolean) granted);
                                    }

                                    void onPermissionResult(Boolean granted) {
                                        if (granted) {
                                            PhoneUtils.callPhone(getActivity(), items.get(position).getMobile_number());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // This icon dials the row's user_phone instead of mobile_number.
                    case R.id.iv_user_call:
                        new RxPermissions(getActivity()).request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object granted) {
                                        onPermissionResult((Boolean) granted);
                                    }

                                    void onPermissionResult(Boolean granted) {
                                        if (granted) {
                                            PhoneUtils.callPhone(getActivity(), items.get(position).getUser_phone());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // This icon dials the row's pass_user_mobile.
                    case R.id.iv_pass_user_mobile_call:
                        new RxPermissions(getActivity()).request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object granted) {
                                        onPermissionResult((Boolean) granted);
                                    }

                                    void onPermissionResult(Boolean granted) {
                                        if (granted) {
                                            PhoneUtils.callPhone(getActivity(), items.get(position).getPass_user_mobile());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // Collects every pass image URL of the row, in order. The three image views
                    // differ only in the start index: 0 here, 1 for iv_two and 2 for iv_three. For
                    // example, tapping iv_two on a row with three images opens the preview at the
                    // second URL, and the viewer can still swipe through all of them.
                    case R.id.iv_one:
                        List<String> list1 = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean bean : items.get(position).getPass_images()) {
                            list1.add(bean.getUrl());
                        }
                        Intent intent1 = new Intent(getActivity(), PreviewImageActivity.class);
                        intent1.putExtra("position", 0);
                        intent1.putExtra("canSave", true);
                        // The cast holds because list1 is created as an ArrayList just above.
                        intent1.putStringArrayListExtra("strPath", (ArrayList<String>) list1);
                        startActivity(intent1);
                        break;
                    case R.id.iv_two:
                        List<String> list2 = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean bean : items.get(position).getPass_images()) {
                            list2.add(bean.getUrl());
                        }
                        Intent intent2 = new Intent(getActivity(), PreviewImageActivity.class);
                        intent2.putExtra("position", 1);
                        intent2.putExtra("canSave", true);
                        intent2.putStringArrayListExtra("strPath", (ArrayList<String>) list2);
                        startActivity(intent2);
                        break;
                    case R.id.iv_three:
                        List<String> list3 = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean bean : items.get(position).getPass_images()) {
                            list3.add(bean.getUrl());
                        }
                        Intent intent3 = new Intent(getActivity(), PreviewImageActivity.class);
                        intent3.putExtra("position", 2);
                        intent3.putExtra("canSave", true);
                        intent3.putStringArrayListExtra("strPath", (ArrayList<String>) list3);
                        startActivity(intent3);
                        break;
                    // Opening the pass-code screen needs both is_handle_person == 1 and
                    // is_bind_device == 1. For example, a handler on an unbound device (1, 0) gets
                    // the dialog instead.
                    case R.id.ll_goto_pass:
                        if (items.get(position).getIs_handle_person() == 1&&items.get(position).getIs_bind_device()==1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("guest_id", items.get(position).getId() + "");
                            // The car number travels with guest_id so the code screen receives
                            // both.
                            bundle.putString("car_number", items.get(position).getCar_number());
                            navigateTo(GuestCodeActivity.class, bundle);
                        } else {
                            showDeviceUnboundDialog();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void showTodayGuests(GuestManagerToDayListBean guestManagerToDayListBean) {
        // Posts event code 110 on every successful load, before the list is updated.
        EventBus.getDefault().post(new EventCenter(110));
        // Ends both the RefreshHelper state and the swipe spinner, so the list leaves its loading
        // or error state whichever request triggered it.
        refreshHelper.finishLoading();
        RefreshUtils.finishRefresh(srl_today_guest);
        this.dayListBean = guestManagerToDayListBean;

        // After clearing the old list, the field takes the server's list object. The click
        // handlers then index the same list that setNewData gives the adapter.
        items.clear();
        items = guestManagerToDayListBean.getItems();
        // The adapter mode is updated before setNewData, so the new rows render with the
        // response's handler flag.
        handlePerson = guestManagerToDayListBean.getIs_handle_person();
        guestAdapter.setMode(handlePerson);
        guestAdapter.setNewData(items);
        // A fresh empty view is inflated on each response. isUseEmpty then shows it only when the
        // response has zero items, and hides it otherwise.
        guestAdapter.setEmptyView(lazyLoad());
        if (guestManagerToDayListBean.getItems().size() != 0) {
            guestAdapter.isUseEmpty(false);
        } else {
            guestAdapter.isUseEmpty(true);
        }

    }

    @Override
    public void onTodayGuestsEmpty() {
        refreshHelper.showError();
        if (refreshing) {
            RefreshUtils.finishRefresh(srl_today_guest);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        refreshing = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("status", "1");
        presenter.loadTodayGuests(map, false);
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void showLoading(String loadText) {
    }

    @Override
    public void stopLoading() {
    }

    /**
     * 获取重写的emptyView
     */
    private View lazyLoad() {
        // Passes the RecyclerView's parent only so that layout params are generated. With
        // attachToRoot set to false, the view is returned without being added.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_today_guest.getParent(), false);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_name);
        ImageView ivPic = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
        textView.setText("暂无已放行的访客登记");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ivPic.setImageResource(R.drawable.visitor_management_blank_page);
        return emptyView;
    }

    /**
     * The builder runs once, but the message and the button listener are set again on every call.
     * The isShowing check keeps a second tap from showing the dialog twice.
     */
    private void showDeviceUnboundDialog() {

        if (alertDialog == null) {
            alertDialog = new CommonAlertDialog(getActivity(), true).builder();
        }
        alertDialog.setMsg("当前设备尚未与社区入口关联，无法执行放行操作，请与后台管理员联系，建立设备与社区入口的关联。");
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming posts event code 110 and then closes the dialog.
                EventBus.getDefault().post(new EventCenter(110));
                alertDialog.dismiss();
            }
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void handleEvent(EventCenter eventCenter) {
        // Reloads without the first-load flag and only when visibleToUser is true, so hidden tabs
        // ignore code 108.
        if (eventCenter.getEventCode() == 108&&visibleToUser) {
            HashMap<String, String> map = new HashMap<>();
            map.put("page", "1");
            map.put("status", "1");
            presenter.loadTodayGuests(map, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }
}
