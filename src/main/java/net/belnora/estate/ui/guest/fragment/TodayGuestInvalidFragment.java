/*
 * Shows the guest entries requested with status 2 in a swipe-refreshable list. Loads go through
 * the presenter attached in initData, and results come back through showTodayGuests or
 * onTodayGuestsEmpty. initViews wires the adapter, the retry helper and the click handlers and
 * sends the first request; pull-to-refresh, retry and event 108 while visible send more. Each
 * result replaces guestItems, which the click handlers index by adapter position, so a tap reads
 * the latest result. Row actions open the detail or pass screen, dial a number after a CALL_PHONE
 * permission request, or preview the pass images.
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
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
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

import rx.Observer;

/**
 * (今日访客-已经失效Fragment)
 */
public class TodayGuestInvalidFragment extends BaseFragment<GuestTodayListPresenter, GuestTodayListModel> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, TodayGuestContract.TodayGuestView {
    /**
     * Package-private so the binder in this package can assign it; it is set to null again on
     * unbind.
     */
    @Bind(R.id.rlv_today_guest_invalid)
    RecyclerView rlv_today_guest;
    @Bind(R.id.srl_today_guest_invalid)
    SwipeRefreshLayout srl_today_guest;
    /**
     * Wraps the swipe layout and runs the retry listener set in initViews; each result callback
     * either finishes it or marks it empty.
     */
    private RefreshHelper refreshHelper;
    private GuestManagerToDayListBean dayListBean;
    /**
     * Backing data for the adapter and the list every click handler indexes by position;
     * showTodayGuests points it at the list from each new result.
     */
    private List<GuestManagerBean.ItemsBean> guestItems = new ArrayList<>();
    /**
     * 访客数据适配器
     */
    private GuestListAdapter adapter;
    // 默认绑定访客的model为0
    private int handlePersonType;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * 第一次（刷新）加载标志
     */
    private boolean firstPageLoad = true;
    private boolean hasMorePages = true;
    /**
     * 提示框
     */
    private CommonAlertDialog alertDialog;

    /**
     * Layout holding the list and refresh container that the binder looks up by id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today_guest_invalid;
    }

    /**
     * Attaches this fragment as the view, together with the model, so the presenter's result
     * callbacks reach this fragment.
     */
    @Override
    public void initData() {
        this.presenter.attachView(this, this.model);
    }

    @Override
    protected void initViews() {
        srl_today_guest.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_today_guest.setOnRefreshListener(this);
        rlv_today_guest.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with guestItems and handlePersonType, which is 0 until a result
        // arrives; showTodayGuests later replaces both through setMode and setNewData.
        adapter = new GuestListAdapter(guestItems,handlePersonType);
        rlv_today_guest.setAdapter(adapter);
        // First request: page 1 and status 2, with true as the second argument, unlike the
        // pull-to-refresh and event reloads, which pass false.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("status", "2");
        presenter.loadTodayGuests(map, true);
        // Built after the first request is sent, and given the retry listener below, which repeats
        // the page 1 request.
        refreshHelper = new RefreshHelper(srl_today_guest);
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Resets paging state before reloading, so onTodayGuestsEmpty treats the reply as
                // a first-page load and stops the spinner.
                page = 1;
                firstPageLoad = true;
                HashMap<String, String> map = new HashMap<>();
                map.put("page", "1");
                map.put("status", "2");
                presenter.loadTodayGuests(map, true);
            }
        });

        // A row tap opens the detail screen with the guest id as text, read from guestItems at the
        // tapped position; position 2, for example, reads the third item of the latest result.
        rlv_today_guest.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                bundle.putString("guest_id", "" + guestItems.get(i).getId());
                navigateTo(GuestDetailActivity.class, bundle);
            }
        });
        // Child clicks branch on the id of the tapped view, and every branch reads the item at
        // position from guestItems.
        rlv_today_guest.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_goto_pass:
                        // The pass screen opens only when both flags equal 1; any other pair, such
                        // as handle 1 with device 0, shows the unbound-device dialog instead.
                        if(guestItems.get(position).getIs_handle_person() == 1&& guestItems.get(position).getIs_bind_device()==1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("guest_id", "" + guestItems.get(position).getId());
                            bundle.putString("car_number", guestItems.get(position).getCar_number());
                            navigateTo(GuestCodeActivity.class, bundle);
                        }else {
                            showUnboundDialog();
                        }
                        break;
                    case R.id.tv_mobile_number:
                        // Tapping the number text dials only for items whose status is 1; for
                        // other statuses the tap does nothing.
                        if (guestItems.get(position).getStatus() == 1){
                            // The permission is requested on every tap, and the answer arrives
                            // later in onNext; the item is looked up in guestItems by the captured
                            // position only when that answer comes back.
                            new RxPermissions(getActivity())
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Boolean granted) {
                                            onPermissionResult(granted);

                                        }

                                        // A grant dials the guest's mobile number; a denial only
                                        // shows a short toast asking the user to enable the call
                                        // permission.
                                        public void onPermissionResult(Boolean granted) {
                                            if (granted) {
                                                PhoneUtils.dial(getActivity(), guestItems.get(position).getMobile_number());
                                            } else {
                                                ToastUitl.showShort("请开启打电话权限");
                                            }
                                        }
                                    });
                        }
                        break;
                    // Unlike the number text, this icon dials whatever the item's status is.
                    case R.id.iv_mobile_numbe_call:
                        new RxPermissions(getActivity())
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean granted) {
                                        onPermissionResult(granted);

                                    }

                                    public void onPermissionResult(Boolean granted) {
                                        if (granted) {
                                            PhoneUtils.dial(getActivity(), guestItems.get(position).getMobile_number());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // Same permission flow, but it dials the pass user's mobile instead of the
                    // guest's.
                    case R.id.iv_pass_user_mobile_call:
                        new RxPermissions(getActivity())
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean granted) {
                                        onPermissionResult(granted);

                                    }

                                    public void onPermissionResult(Boolean granted) {
                                        if (granted) {
                                            PhoneUtils.dial(getActivity(), guestItems.get(position).getPass_user_mobile());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // Same permission flow again, dialing the user phone field.
                    case R.id.iv_user_call:
                        new RxPermissions(getActivity())
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean granted) {
                                        onPermissionResult(granted);

                                    }

                                    public void onPermissionResult(Boolean granted) {
                                        if (granted) {
                                            PhoneUtils.dial(getActivity(), guestItems.get(position).getUser_phone());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // Collects all pass image URLs of the item in their order and opens the
                    // previewer at index 0; iv_two and iv_three do the same at index 1 and 2.
                    case R.id.iv_one:
                        List<String> list = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean bean : guestItems.get(position).getPass_images()){
                            list.add(bean.getUrl());
                        }
                        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("canSave", true);
                        // The cast holds because list was created as an ArrayList just above.
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) list);
                        startActivity(intent);
                        break;
                    case R.id.iv_two:
                        List<String> list1 = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean bean : guestItems.get(position).getPass_images()){
                            list1.add(bean.getUrl());
                        }
                        Intent intent1 = new Intent(getActivity(), PreviewImageActivity.class);
                        intent1.putExtra("position", 1);
                        intent1.putExtra("canSave", true);
                        intent1.putStringArrayListExtra("strPath", (ArrayList<String>) list1);
                        startActivity(intent1);
                        break;
                    case R.id.iv_three:
                        List<String> list2 = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean bean : guestItems.get(position).getPass_images()){
                            list2.add(bean.getUrl());
                        }
                        Intent intent2 = new Intent(getActivity(), PreviewImageActivity.class);
                        intent2.putExtra("position", 2);
                        intent2.putExtra("canSave", true);
                        intent2.putStringArrayListExtra("strPath", (ArrayList<String>) list2);
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Handles a successful load. It posts event 110, ends both loading indicators, then replaces
     * the list and the adapter mode from the result. The empty view is rebuilt on every call but
     * is used only when the result has no items: 0 items enables it, 5 items disables it.
     */
    @Override
    public void showTodayGuests(GuestManagerToDayListBean data) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(110));
        refreshHelper.finishLoading();
        RefreshUtils.finishRefresh(srl_today_guest);
        dayListBean = data;
        // Empties the list object the adapter currently holds before guestItems is pointed at the
        // result's list; setNewData below then gives the adapter the new list.
        guestItems.clear();
        guestItems = data.getItems();
        // The result's single handle-person value sets the adapter mode for every row.
        handlePersonType = data.getIs_handle_person();
        adapter.setMode(handlePersonType);
        adapter.setNewData(guestItems);
        adapter.setEmptyView(createEmptyView());
        if (data.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
    }

    /**
     * Inflates the placeholder against the list's parent without attaching it, so it gets layout
     * params from that parent while the adapter places it. It then sets the message at 20 dip and
     * the blank-page image.
     */
    private View createEmptyView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_today_guest.getParent(), false);
        TextView tv = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv.setText("暂无已失效的访客登记");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        iv.setImageResource(R.drawable.visitor_management_blank_page);
        return view;
    }

    /**
     * 弹出dialog
     */
    private void showUnboundDialog() {
        // The dialog is built once and reused, while its message and button are set again on each
        // call.
        if (alertDialog == null) {
            alertDialog = new CommonAlertDialog(getActivity(), true).builder();
        }
        alertDialog.setMsg("当前设备尚未与社区入口关联，无法执行放行操作，请与后台管理员联系，建立设备与社区入口的关联。");

        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming posts event 110 before the dialog closes.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(110));
                alertDialog.dismiss();
            }
        });
        // Keeps a repeated tap from calling show on a dialog that is already visible.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Called when a load returns nothing. The helper is always marked empty, but the swipe spinner
     * is stopped only for a first-page load; firstPageLoad starts true and is set true again by
     * refresh and retry.
     */
    @Override
    public void onTodayGuestsEmpty() {
        refreshHelper.markEmpty();
        if (firstPageLoad) {
            RefreshUtils.finishRefresh(srl_today_guest);
        }
    }

    /**
     * Pull-to-refresh starts again at page 1 with false as the second argument; the list is only
     * replaced when showTodayGuests runs.
     */
    @Override
    public void onRefresh() {
        page = 1;
        firstPageLoad = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("status", "2");
        presenter.loadTodayGuests(map, false);

    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Reports that this fragment takes part in event delivery, which handleEvent below relies on.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Holds the last visibility hint and is false until setUserVisibleHint reports true, so event
     * reloads wait until the fragment has been shown.
     */
    private boolean visibleToUser = false;

    /**
     * Reloads only for event code 108 and only while the fragment is visible; a 108 that arrives
     * while it is hidden is dropped, not deferred.
     */
    @Override
    public void handleEvent(EventCenter event) {
        // 刷新访客页面
        if (event.getEventCode() == 108 && visibleToUser) {
            HashMap<String, String> map = new HashMap<>();
            // page is only ever set to 1 in this fragment, so this asks for the first page.
            map.put("page", "" + page);
            map.put("status", "2");
            presenter.loadTodayGuests(map, false);
        }
    }

    /**
     * Records the hint after the superclass has handled it, so handleEvent sees the current
     * visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;

    }
}
