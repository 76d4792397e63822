/*
 * Shows a paged list of all guests (get_type "1", empty search) in a swipe-to-refresh recycler
 * view. Pages are requested through the presenter, and replies come back in showGuestInfo or
 * onGuestInfoError. initViews builds the list, wires retry, pull-to-refresh and load-more, and
 * sends the first request. A refresh replaces guestList and a load-more appends to it;
 * currentPage, totalPage and isRefresh are shared between the request side and the reply side. Row
 * taps open guest details, and taps on parts of a row place calls after a CALL_PHONE check,
 * preview pass images, or open the pass-code screen.
 */
package net.belnora.estate.ui.guest.fragment;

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

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.ui.guest.activity.GuestCodeActivity;
import net.belnora.estate.ui.guest.activity.GuestDetailActivity;
import net.belnora.estate.ui.guest.activity.SearchGuestActivity;
import net.belnora.estate.ui.guest.adapter.GuestListAdapter;
import net.belnora.estate.ui.guest.contract.GuestInfoContract;
import net.belnora.estate.ui.guest.model.GuestManagerListModel;
import net.belnora.estate.ui.guest.presenter.GuestManagerListPresenter;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.CommonAlertDialog;

import rx.Observer;

public class AllGuestFragment extends BaseFragment<GuestManagerListPresenter,GuestManagerListModel> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,GuestInfoContract.GuestInfoView{
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_guest_fragment;
    }

    @Bind(R.id.srl_all_guest)
    SwipeRefreshLayout srl_all_guest;
    @Bind(R.id.rlv_all_guest)
    RecyclerView rlv_all_guest;

    private GuestListAdapter guestAdapter;
    /**
     * Backing list shared with guestAdapter. It is cleared and refilled on refresh and appended to
     * on load-more, and the positions the click listeners receive index straight into it.
     */
    private List<GuestManagerBean.ItemsBean> guestList = new ArrayList<>();
    /**
     * Page of the last request or reply. showGuestInfo overwrites it from the server's page info,
     * load-more raises it before asking, and a failed load-more steps it back.
     */
    private int currentPage = 1;
    /**
     * Total taken from the server's page info; load-more stops asking once currentPage has reached
     * it.
     */
    private int totalPage;

    /**
     * Tells the reply handlers whether to replace the list (refresh) or append to it (load-more).
     * It starts true, so the first load from initViews replaces the list.
     */
    private boolean isRefresh = true;
    /**
     * Client-side page length. A refresh that returns fewer rows ends load-more at once, and
     * load-more is never attempted while the adapter holds fewer rows.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Passed as the argument to loadMoreEnd when the last page has been reached. The short-list
     * case passes true instead.
     */
    private boolean loadMoreEndVisible = false;


    /**
     * Wraps srl_all_guest for the first-load state. finishLoading runs on success and
     * cancelLoading on error.
     */
    private RefreshHelper refreshHelper;
    /**
     * Keeps the unbound-device dialog to at most one automatic showing per fragment instance.
     */
    private boolean showBindWarning = true;

    @OnClick(R.id.all_guest_search)
    void all_guest_search(){
        //搜索
        Bundle b = new Bundle();
        // Opens search with the same get_type this fragment loads, so results stay within the same
        // guest list type.
        b.putString("get_type", "1");
        navigateTo(SearchGuestActivity.class, b);
    }
    @Override
    public void initData() {
        // Replies from the presenter reach this fragment through the view passed here.
        presenter.attachView(this,model);
    }

    @Override
    protected void initViews() {
        refreshHelper = new RefreshHelper(srl_all_guest);
        // Retry repeats the exact page-1 query of the first load, including the true flag that
        // onRefresh and load-more do not pass.
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String,String> maps = new HashMap<>();
                maps.put("page","1");
                maps.put("get_type","1");
                maps.put("search","");
                presenter.loadGuestInfo(maps,true);
            }
        });
        srl_all_guest.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_all_guest.setOnRefreshListener(this);
        rlv_all_guest.setLayoutManager(new LinearLayoutManager(getActivity()));
        // handlePersonStatus still holds its default 0 here; showGuestInfo later hands the
        // server's value to setMode.
        guestAdapter = new GuestListAdapter(guestList,handlePersonStatus);
        rlv_all_guest.setAdapter(guestAdapter);

        guestAdapter.setOnLoadMoreListener(this);
        guestAdapter.setEnableLoadMore(true);

        // First request: page 1 with an empty search. isRefresh is already true, so the reply
        // replaces the list.
        HashMap<String,String> map = new HashMap<>();
        map.put("page","1");
        map.put("get_type","1");
        map.put("search","");
        presenter.loadGuestInfo(map,true);


        rlv_all_guest.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转访客详情
                Bundle b = new Bundle();
                // The id is turned into a string because the detail screen receives it as a string
                // extra.
                b.putString("guest_id", guestList.get(position).getId()+"");
                navigateTo(GuestDetailActivity.class,b);
            }
        });
            rlv_all_guest.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    switch (view.getId()){
                        // Both call cases request CALL_PHONE on every tap. RxPermissions emits a
                        // Boolean, and only true dials the number; false shows a short toast
                        // instead.
                        case R.id.tv_mobile_number:
                            //打电话给访客
                            new RxPermissions(getActivity())
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe(new Observer() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            handleCallPermission((Boolean) o);
                                        }

                                        public void handleCallPermission(Boolean granted) {
                                            if(granted){
                                                // 用户已经同意该权限
                                                PhoneUtils.callPhone(getActivity(), guestList.get(position).getMobile_number());
                                            }else {
                                                ToastUitl.showShort("请开启打电话权限");
                                            }
                                        }
                                    });
                            break;
                        // Same permission flow as the guest call, but it dials the row's user
                        // phone rather than the guest's mobile number.
                        case R.id.iv_user_call:
                            //打电话给业主
                            new RxPermissions(getActivity()).request(Manifest.permission.CALL_PHONE)
                                    .subscribe(new Observer() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            handleCallPermission((Boolean) o);
                                        }

                                        public void handleCallPermission(Boolean granted) {
                                            if(granted){
                                                // 用户已经同意该权限
                                                PhoneUtils.callPhone(getActivity(), guestList.get(position).getUser_phone());
                                            }else {
                                                ToastUitl.showShort("请开启打电话权限");
                                            }
                                        }
                                    });
                            break;
                        // 3 张图
                        case R.id.iv_one:
                            // 查看大图
                            List<String> one_list = new ArrayList<String>();
                            // All of the row's pass image URLs are collected so the preview can
                            // page through them. The three image cases differ only in the start
                            // index (0, 1 or 2) that matches the tapped thumbnail.
                            for (GuestManagerBean.ItemsBean.PassImagesBean bean : guestList.get(position).getPass_images()) {
                                one_list.add(bean.getUrl());
                            }
                            Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                            intent.putExtra("position", 0);
                            // The cast holds because the list was created as an ArrayList just
                            // above.
                            intent.putStringArrayListExtra("strPath", (ArrayList<String>) one_list);
                            getActivity().startActivity(intent);
                            break;
                        case R.id.iv_two:
                            // 查看大图
                            List<String> two_list = new ArrayList<String>();
                            for (GuestManagerBean.ItemsBean.PassImagesBean bean : guestList.get(position).getPass_images()) {
                                two_list.add(bean.getUrl());
                            }
                            Intent two_intent = new Intent(getActivity(), PreviewImageActivity.class);
                            two_intent.putExtra("position", 1);
                            two_intent.putStringArrayListExtra("strPath", (ArrayList<String>) two_list);
                            getActivity().startActivity(two_intent);
                            break;
                        case R.id.iv_three:
                            // 查看大图
                            List<String> three_list = new ArrayList<String>();
                            for (GuestManagerBean.ItemsBean.PassImagesBean bean : guestList.get(position).getPass_images()) {
                                three_list.add(bean.getUrl());
                            }
                            Intent three_intent = new Intent(getActivity(), PreviewImageActivity.class);
                            three_intent.putExtra("position", 2);
                            three_intent.putStringArrayListExtra("strPath", (ArrayList<String>) three_list);
                            getActivity().startActivity(three_intent);
                            break;
                        case R.id.ll_goto_pass:
                            // Release needs the row's is_handle_person and is_bind_device both to
                            // equal 1. For example, flags 1 and 0 fall through to the dialog.
                            if(guestList.get(position).getIs_handle_person() == 1 && guestList.get(position).getIs_bind_device() == 1){
                                //放行
                                Bundle b = new Bundle();
                                b.putString("guest_id", guestList.get(position).getId()+"");
                                b.putString("car_number",guestList.get(position).getCar_number());
                                navigateTo(GuestCodeActivity.class,b);
                            }else{
                                //提示没有权限
                                showBindDialog();
                            }
                            break;
                    }
                }
            });
    }

    /**
     * Builds and shows a one-button alert saying the device is not linked to a community entrance;
     * the button only dismisses it. It is used for a blocked release tap and for the one-time
     * warning after a load.
     */
    private void showBindDialog() {
        final CommonAlertDialog dialog = new CommonAlertDialog(getActivity(), true).builder();
        dialog.setMsg("当前设备尚未与社区入口关联，无法执行放行操作，请与后台管理员联系，建立设备与社区入口的关联。");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Left empty; loading feedback comes from refreshHelper and the swipe layout instead.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    private int handlePersonStatus;
    private GuestManagerBean guestData;
    @Override
    public void showGuestInfo(GuestManagerBean mGuestData) {
        refreshHelper.finishLoading();
        guestData = mGuestData;
        handlePersonStatus = mGuestData.getIs_handle_person();
        // Each reply passes the server's is_handle_person value to the adapter, replacing the 0
        // the adapter was built with.
        guestAdapter.setMode(handlePersonStatus);
        // A fresh empty view is inflated on every reply; isUseEmpty then enables it only when this
        // reply carried no items.
        guestAdapter.setEmptyView(createEmptyView());
        if (mGuestData.getItems().size() != 0) {
            guestAdapter.isUseEmpty(false);
        } else {
            guestAdapter.isUseEmpty(true);
        }
        // Both counters take the server's values, so the next load-more continues from the page
        // the server actually returned.
        totalPage = mGuestData.getPage().getTotal();
        currentPage = mGuestData.getPage().getCurrent_page();

        RefreshUtils.finishRefresh(srl_all_guest);
        if (isRefresh) {
            guestList.clear();
            guestList.addAll(mGuestData.getItems());
            // setNewData receives the same guestList instance the adapter already holds, refilled
            // in place.
            guestAdapter.setNewData(guestList);
            if (mGuestData.getItems().size() < PAGE_SIZE && mGuestData.getItems().size() > 0) {
                guestAdapter.loadMoreEnd();
            }
        } else {
            // The footer is reset before appending, which lets a further load-more fire when the
            // user scrolls to the end again.
            guestAdapter.loadMoreComplete();
            guestList.addAll(mGuestData.getItems());
            guestAdapter.notifyDataSetChanged();
        }

        // Warns a user who may handle guests (is_handle_person 1) on a device that is not bound
        // (is_bind_device 0). It fires only on a refresh reply and only the first time.
        if(mGuestData.getIs_handle_person() == 1 && mGuestData.getIs_bind_device() == 0 ){

            if(isRefresh && showBindWarning){
                showBindDialog();
                showBindWarning= false;
            }

        }


    }

    private View createEmptyView() {
        // Inflated against the recycler's parent without attaching it, so layout params come from
        // that parent while the adapter decides where the view goes.
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_all_guest.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setGravity(Gravity.CENTER);
        tv_empty_name.setText("当前暂无访客\n" + "谢谢您的关注");
        tv_empty_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        iv_empty_img.setImageResource(R.drawable.visitor_management_blank_page);
        return view;
    }

    @Override
    public void onGuestInfoError(String string) {
        // On failure only the active indicator stops: the refresh spinner for a refresh, the
        // footer for a load-more. A failed load-more also steps currentPage back so that the
        // same page is requested again.
        refreshHelper.cancelLoading();
        if(isRefresh){
            RefreshUtils.finishRefresh(srl_all_guest);
        }else{
            currentPage = currentPage-1;
            guestAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts at page 1 and marks the reply as a replacement.
        currentPage = 1;
        isRefresh = true;
        HashMap<String,String> map = new HashMap<>();
        map.put("page","1");
        map.put("get_type","1");
        map.put("search","");
        presenter.loadGuestInfo(map,false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Deferred with post, so the adapter's load-more state changes outside the callback that
        // asked for more.
        rlv_all_guest.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than PAGE_SIZE rows in total means the list never filled a page. Example:
                // 7 rows end here; 10 rows with currentPage 1 and totalPage 3 move to page 2 and
                // request "2".
                if (guestAdapter.getData().size() < PAGE_SIZE) {
                    //数据量少
                    guestAdapter.loadMoreEnd(true);
                } else {
                    if (currentPage >= totalPage) {
                        guestAdapter.loadMoreEnd(loadMoreEndVisible);
                    } else {
                        currentPage = currentPage+1;
                        HashMap<String,String> map = new HashMap<>();
                        map.put("page",currentPage+"");
                        map.put("get_type","1");
                        map.put("search","");
                        presenter.loadGuestInfo(map,false);
                        // Marks the coming reply as an append for both showGuestInfo and
                        // onGuestInfoError.
                        isRefresh = false;
                    }
                }
            }
        });
    }
}
