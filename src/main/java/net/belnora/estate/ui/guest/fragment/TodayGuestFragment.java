/*
 * Shows today's guest list in a swipe-refreshable RecyclerView and lets the user open a guest's
 * details, the pass code screen, the phone dialer or a photo preview. Every load asks the
 * presenter for page 1 with get_type 0 and an empty search: on first display, on retry, on
 * pull-down and when an EventBus event with code 108 arrives. The presenter answers through
 * showGuestInfo, which replaces the list, sets the adapter mode from the response and may warn
 * once that the device is unbound. A failed load comes back through onGuestInfoError, which shows
 * the error state. initData attaches this view to the presenter, which those callbacks rely on.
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
import butterknife.OnClick;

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
import net.belnora.estate.ui.guest.activity.GuestCodeActivity;
import net.belnora.estate.ui.guest.activity.GuestDetailActivity;
import net.belnora.estate.ui.guest.activity.GuestManageActivity;
import net.belnora.estate.ui.guest.activity.SearchGuestActivity;
import net.belnora.estate.ui.guest.adapter.GuestListAdapter;
import net.belnora.estate.ui.guest.contract.GuestInfoContract;
import net.belnora.estate.ui.guest.model.GuestManagerListModel;
import net.belnora.estate.ui.guest.presenter.GuestManagerListPresenter;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * 访客数据页面
 */
public class TodayGuestFragment extends BaseFragment<GuestManagerListPresenter, GuestManagerListModel>
        implements SwipeRefreshLayout.OnRefreshListener, GuestInfoContract.GuestInfoView {

    @Bind(R.id.rlv_today_guest)
    RecyclerView rlv_today_guest;
    @Bind(R.id.srl_today_guest)
    SwipeRefreshLayout srl_today_guest;

    private RefreshHelper refreshHelper;// 布局帮助类

    /**
     * Created in initViews over guestItems; showGuestInfo later hands it each response's list
     * through setNewData.
     */
    private GuestListAdapter adapter;
    private GuestManagerBean guestManagerBean;
    /**
     * Every click handler reads this list by adapter position, so it must stay the same list the
     * adapter shows; showGuestInfo swaps in the response's list for both.
     */
    private List<GuestManagerBean.ItemsBean> guestItems = new ArrayList<>();
    //人员处理标识,1 表示可操作
    private int handlePersonFlag;

    private int pageNumber = 1;
    //请求失败时是否停止刷新
    private boolean refreshOnError = true;
    //放行需要绑定设备弹窗提示的标识
    private boolean showPassPrompt = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today_guest_fragment;
    }

    @Override
    public void initData() {
        // Connects this view and the model to the presenter so that loadGuestInfo results reach
        // showGuestInfo or onGuestInfoError.
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        // 帮助类进行重新请求
        refreshHelper = new RefreshHelper(srl_today_guest);
        // Retry repeats the first-page request with the same true flag as the initial load.
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> map = new HashMap<>();
                map.put("page", "1");
                map.put("get_type", "0");
                map.put("search", "");
                presenter.loadGuestInfo(map, true);
            }
        });
        srl_today_guest.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_today_guest.setOnRefreshListener(this);

        rlv_today_guest.setLayoutManager(new LinearLayoutManager(getActivity()));
        // handlePersonFlag is still 0 at this point; the real mode is applied from the first
        // response in showGuestInfo.
        adapter = new GuestListAdapter(guestItems, handlePersonFlag);
        rlv_today_guest.setAdapter(adapter);
        //首次进入页面加载数据
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("get_type", "0");
        map.put("search", "");
        // The initial load passes true, as retry does; pull-down and event reloads pass false.
        presenter.loadGuestInfo(map, true);

        // RecyclerView的条目点击的事件监听
        rlv_today_guest.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                Bundle bundle = new Bundle();
                // The position indexes guestItems directly, and the id is sent as a string by
                // concatenating it with "".
                bundle.putString("guest_id", guestItems.get(position).getId() + "");
                navigateTo(GuestDetailActivity.class, bundle);
            }
        });

        // RecyclerView的条目控件点击事件
        rlv_today_guest.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    // 点击lv Item的放行按钮
                    case R.id.ll_goto_pass:
                        // Both flags come from the tapped item; for example, is_handle_person 1
                        // with is_bind_device 0 opens the warning dialog instead of the code
                        // screen.
                        if (guestItems.get(position).getIs_handle_person() == 1
                                && guestItems.get(position).getIs_bind_device() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("guest_id", guestItems.get(position).getId() + "");
                            bundle.putString("car_number", guestItems.get(position).getCar_number());
                            navigateTo(GuestCodeActivity.class, bundle);
                        } else {
                            showDeviceNotBoundDialog();
                        }
                        break;
                    // 拨打用户电话
                    case R.id.iv_user_call:
                        // Each tap requests CALL_PHONE; the call is placed only when the result
                        // emits true, and onCompleted and onError do nothing.
                        new RxPermissions(getActivity())
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        onPermissionResult(aBoolean);
                                    }

                                    private void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean) {
                                            // position was captured from the click, so this dials
                                            // the user_phone of the row that was tapped.
                                            PhoneUtils.callPhone(getActivity(), guestItems.get(position).getUser_phone());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // 拨打手机号码
                    case R.id.tv_mobile_number:
                        // Same permission flow as the user call above, but it dials the item's
                        // mobile_number.
                        new RxPermissions(getActivity())
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        onPermissionResult(aBoolean);
                                    }

                                    private void onPermissionResult(Boolean aBoolean) {
                                        if (aBoolean) {
                                            PhoneUtils.callPhone(getActivity(), guestItems.get(position).getMobile_number());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }
                                    }
                                });
                        break;
                    // 大图展示第一张通行照片
                    case R.id.iv_one:
                        // All of the item's pass image URLs are collected so the preview can page
                        // through them; the position extra picks which one opens first.
                        List<String> list = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean passImage : guestItems.get(position).getPass_images()) {
                            list.add(passImage.getUrl());
                        }
                        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                        intent.putExtra("position", 0);
                        // The cast holds because list was created as an ArrayList.
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) list);
                        getActivity().startActivity(intent);
                        break;
                    // 大图展示第二张通行照片
                    case R.id.iv_two:
                        // Same as iv_one but starts at index 1; with three images, the preview
                        // opens on the second.
                        List<String> list1 = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean passImage : guestItems.get(position).getPass_images()) {
                            list1.add(passImage.getUrl());
                        }
                        Intent intent1 = new Intent(getActivity(), PreviewImageActivity.class);
                        intent1.putExtra("position", 1);
                        intent1.putStringArrayListExtra("strPath", (ArrayList<String>) list1);
                        getActivity().startActivity(intent1);
                        break;
                    // 大图展示第三张通行照片
                    case R.id.iv_three:
                        // Starts the preview at index 2, the third image in the collected list.
                        List<String> list2 = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean passImage : guestItems.get(position).getPass_images()) {
                            list2.add(passImage.getUrl());
                        }
                        Intent intent2 = new Intent(getActivity(), PreviewImageActivity.class);
                        intent2.putExtra("position", 2);
                        intent2.putStringArrayListExtra("strPath", (ArrayList<String>) list2);
                        getActivity().startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //显示放行所需设备未绑定提示Dialog
    private void showDeviceNotBoundDialog() {
        // The dialog is built once and reused, with its message and button set again on each call.
        if (alertDialog == null) {
            alertDialog = new CommonAlertDialog(getActivity(), true).builder();
        }
        alertDialog.setMsg("当前设备尚未与社区入口关联，无法执行放行操作，请与后台管理员联系，建立设备与社区入口的关联。");
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After dismissing, the host's idle timer is reset; the cast assumes this fragment
                // is hosted by GuestManageActivity.
                alertDialog.dismiss();
                ((GuestManageActivity) getActivity()).resetIdleTimer();
            }
        });
        // Skipping show while the dialog is already visible keeps repeated taps from stacking it.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("get_type", "0");
        map.put("search", "");
        // Same first-page request as the initial load, but with false as the second argument.
        presenter.loadGuestInfo(map, false);
    }

    //显示访客列表数据
    @Override
    public void showGuestInfo(GuestManagerBean guestManagerBean) {
        // Posts event code 110 on every successful load, before the list is updated.
        EventBus.getDefault().post(new EventCenter(110));
        // Leaves any error state and stops the pull-down spinner before the new data is shown.
        refreshHelper.showContent();
        RefreshUtils.stopRefresh(srl_today_guest);
        this.guestManagerBean = guestManagerBean;

        guestItems.clear();
        // The old list is cleared, then guestItems points at the response's list, which the
        // adapter also receives, so rows and click handlers share one list.
        guestItems = guestManagerBean.getItems();
        handlePersonFlag = guestManagerBean.getIs_handle_person();
        adapter.setMode(handlePersonFlag);
        adapter.setNewData(guestItems);
        // A fresh empty view is inflated on each response; it appears only when isUseEmpty is
        // true, that is when the response has zero items.
        adapter.setEmptyView(createEmptyView());

        if (guestManagerBean.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
        //当前用户可操作但设备未绑定时进行提示(仅提示一次)
        if (guestManagerBean.getIs_handle_person() == 1 && guestManagerBean.getIs_bind_device() == 0 && showPassPrompt) {
            // This runs only when the user may handle guests but the response reports the device
            // as unbound. showPassPrompt then turns false, so later refreshes stay silent while
            // the pass button can still open the dialog.
            showDeviceNotBoundDialog();
            showPassPrompt = false;
        }
    }

    //添加数据为空时的空布局
    private View createEmptyView() {
        // Inflating against the RecyclerView's parent with attach false gives the view layout
        // params without adding it, leaving placement to the adapter.
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_today_guest.getParent(), false);
        TextView tv_empty_name = (TextView) inflate.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) inflate.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("今日暂无访客\n谢谢您的关注");
        tv_empty_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        iv_empty_img.setImageResource(R.drawable.visitor_management_blank_page);
        return inflate;
    }

    /**
     * 请求失败
     */
    @Override
    public void onGuestInfoError(String msg) {
        // Switches the refresh helper to its error state; the retry listener set in initViews
        // reloads page 1.
        refreshHelper.showError();
        // refreshOnError starts true and this class never reassigns it, so the spinner is stopped
        // on errors too.
        if (refreshOnError) {
            RefreshUtils.stopRefresh(srl_today_guest);
        }
    }

    // 搜索栏点击进入搜索界面
    @OnClick(R.id.ll_search_guest)
    void ll_search_guest() {
        Bundle bundle = new Bundle();
        // Search opens with the same get_type of 0 that this list's requests use.
        bundle.putString("get_type", "0");
        navigateTo(SearchGuestActivity.class, bundle);
    }

    /**
     * Left empty; progress shows only through the swipe spinner and the refresh helper.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Shared by the list-level and per-item calls to showDeviceNotBoundDialog, and built lazily on
     * first use.
     */
    private CommonAlertDialog alertDialog;

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true opts this fragment into EventCenter events handled by handleEvent.
        return true;
    }

    @Override
    protected void handleEvent(EventCenter event) {
        // Only code 108 triggers a reload, and it passes false like a pull-down; any other code is
        // ignored.
        if (event.getEventCode() == 108) {
            HashMap<String, String> map = new HashMap<>();
            map.put("page", "1");
            map.put("get_type", "0");
            map.put("search", "");
            presenter.loadGuestInfo(map, false);
        }

    }

}
