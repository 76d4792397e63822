/*
 * A guest search screen: an on-screen keypad of digits and letters builds a search string, and the
 * title button switches between that keypad and a paged, pull-to-refresh result list. A search, a
 * refresh, an error retry and a load-more each send a map with page, get_type and search to the
 * presenter's loadGuestInfo. Answers come back through showGuestInfo and failures through
 * onGuestInfoError. The shared isRefresh flag and currentPage decide whether a page replaces or
 * extends the guests list, and which indicator an error stops. Taps on a row open the guest
 * detail, place a call, preview pass images or open the pass screen.
 */
package net.belnora.estate.ui.guest.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loadview.LoadViewHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.bean.GuestTextBean;
import net.belnora.estate.ui.guest.adapter.GuestListAdapter;
import net.belnora.estate.ui.guest.adapter.GuestMultiItem;
import net.belnora.estate.ui.guest.adapter.GuestTextAdapter;
import net.belnora.estate.ui.guest.contract.GuestInfoContract;
import net.belnora.estate.ui.guest.model.GuestManagerListModel;
import net.belnora.estate.ui.guest.presenter.GuestManagerListPresenter;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.CommonAlertDialog;

import rx.Observer;

public class SearchGuestActivity extends BaseActivity<GuestManagerListPresenter, GuestManagerListModel> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, GuestInfoContract.GuestInfoView {

    /**
     * Expected number of rows per page. It is only compared with row counts to decide when
     * load-more stops and is never sent in the request.
     */
    private static final int PAGE_SIZE = 10;


    @Bind(R.id.ll_search_input)
    LinearLayout ll_search_input;
    @Bind(R.id.rlv_number)
    RecyclerView rlv_number;
    @Bind(R.id.rlv_letter)
    RecyclerView rlv_letter;
    @Bind(R.id.tv_room_number)
    TextView tv_room_number;
    @Bind(R.id.srl_search_guest)
    SwipeRefreshLayout srl_search_guest;
    @Bind(R.id.rlv_search_guest)
    RecyclerView rlv_search_guest;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;


    private LoadViewHelper refreshHelper;


    private GuestTextAdapter numberAdapter;
    private GuestTextAdapter letterAdapter;
    private GuestListAdapter guestAdapter;

    private List<GuestMultiItem> numberItems = new ArrayList<>();
    private List<GuestMultiItem> letterItems = new ArrayList<>();


    private List<GuestManagerBean.ItemsBean> guests = new ArrayList<>();


    /**
     * 1-based page index. It is reset to 1 for a new search, raised by load-more, overwritten by
     * the server's current_page in showGuestInfo and lowered again when a load-more fails.
     */
    private int currentPage = 1;
    /**
     * Filled from the page total of each response and compared with currentPage to decide whether
     * another page exists.
     */
    private int totalPages;
    /**
     * 是否刷新
     */
    private boolean isRefresh = true;
    /**
     * Not reassigned in this class, so reaching the last page calls loadMoreEnd(false).
     */
    private boolean showLoadMoreEnd = false;
    /**
     * Captured from the input only when a search starts. Refresh, load-more and the empty-view
     * message all reuse this value.
     */
    private String searchKeyword;
    /**
     * Read from the launching intent's get_type extra and sent unchanged with every request.
     */
    private String getType;
    private GuestManagerBean guestData;
    /**
     * Still 0 when the adapter is built. Each response then updates it from is_handle_person and
     * passes it to the adapter through setMode.
     */
    private int handlePersonType;


    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * The button's label doubles as the screen state. Example: with label "开始查找" and input "A12",
     * the label becomes "重新查找", the list replaces the keypad and page 1 is requested. An empty
     * input only shows a toast. Tapping "重新查找" clears the input and shows the keypad again, but
     * keeps the old rows.
     */
    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        if (title_right_tv.getText().toString().equals("开始查找")) {
            searchKeyword = tv_room_number.getText().toString();
            if (TextUtils.isEmpty(searchKeyword)) {
                ToastUitl.showShort("搜索内容不能为空");
            } else {
                title_right_tv.setText("重新查找");
                srl_search_guest.setVisibility(View.VISIBLE);
                ll_search_input.setVisibility(View.GONE);
                // These resets make the response replace the list rather than extend it, even
                // after earlier load-more calls.
                isRefresh = true;
                currentPage = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("page", "1");
                map.put("get_type", getType);
                map.put("search", searchKeyword);
                // The search button passes true as the second argument, while pull-to-refresh and
                // load-more pass false.
                mPresenter.loadGuestInfo(map, true);
            }
        } else {
            title_right_tv.setText("开始查找");
            tv_room_number.setText("");
            srl_search_guest.setVisibility(View.GONE);
            ll_search_input.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_guest;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        getType = getIntent().getStringExtra("get_type");
        // The helper wraps the refresh layout so a failed refresh can swap in an error view. Its
        // retry reads the input text directly rather than searchKeyword, then re-requests page 1.
        refreshHelper = new LoadViewHelper(srl_search_guest);
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 1;
                isRefresh = true;
                String s = tv_room_number.getText().toString();
                HashMap<String, String> map = new HashMap<>();
                map.put("page", "1");
                map.put("get_type", getType);
                map.put("search", s);
                mPresenter.loadGuestInfo(map, true);
            }
        });

        srl_search_guest.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_search_guest.setOnRefreshListener(this);

        rlv_search_guest.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the guests list itself. Every later clear or addAll on guests
        // therefore changes the adapter's rows, and a click position can index guests directly.
        guestAdapter = new GuestListAdapter(guests, handlePersonType);
        rlv_search_guest.setAdapter(guestAdapter);
        guestAdapter.setOnLoadMoreListener(this);
        guestAdapter.setEnableLoadMore(true);

        rlv_search_guest.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("guest_id", guests.get(position).getId() + "");
                startActivity(GuestDetailActivity.class, bundle);
            }
        });


        SetStatusBarColor(R.color.white);
        // Ten digit keys in a five-column grid give two rows.
        numberItems.add(new GuestMultiItem(1, new GuestTextBean("0")));
        numberItems.add(new GuestMultiItem(1, new GuestTextBean("1")));
        numberItems.add(new GuestMultiItem(1, new GuestTextBean("2")));
        numberItems.add(new GuestMultiItem(1, new GuestTextBean("3")));
        numberItems.add(new GuestMultiItem(1, new GuestTextBean("4")));
        numberItems.add(new GuestMultiItem(1, new GuestTextBean("5")));
        numberItems.add(new GuestMultiItem(1, new GuestTextBean("6")));
        numberItems.add(new GuestMultiItem(1, new GuestTextBean("7")));
        numberItems.add(new GuestMultiItem(1, new GuestTextBean("8")));
        numberItems.add(new GuestMultiItem(1, new GuestTextBean("9")));

        rlv_number.setLayoutManager(new GridLayoutManager(this, 5));
        numberAdapter = new GuestTextAdapter(numberItems);
        rlv_number.setAdapter(numberAdapter);

        // Fourteen letters plus a delete key make 15 cells, which is three full rows of five.
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("A")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("B")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("C")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("D")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("E")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("F")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("G")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("H")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("I")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("J")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("K")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("L")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("M")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("N")));
        letterItems.add(new GuestMultiItem(1, new GuestTextBean("删除")));

        rlv_letter.setLayoutManager(new GridLayoutManager(this, 5));
        letterAdapter = new GuestTextAdapter(letterItems);
        rlv_letter.setAdapter(letterAdapter);

        rlv_number.addOnItemTouchListener(new OnItemClickListener() {


            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                String s = tv_room_number.getText().toString();
                // Each digit tap appends to the current input. Example: "A1" plus a tap on 2 gives
                // "A12".
                tv_room_number.setText(s + numberItems.get(position).getBean().getText());
            }
        });
        rlv_letter.addOnItemTouchListener(new OnItemClickListener() {


            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete key is recognised by its label. It removes the last character and
                // does nothing when the input is already empty.
                if (letterItems.get(position).getBean().getText().equals("删除")) {
                    String s = tv_room_number.getText().toString();
                    if (s.length() > 0) {
                        String s1 = s.substring(0, s.length() - 1);
                        tv_room_number.setText(s1);
                    }
                } else {
                    String s = tv_room_number.getText().toString();
                    tv_room_number.setText(s + letterItems.get(position).getBean().getText());
                }
            }
        });
        // Child clicks inside a result row are routed by the id of the tapped view. Each case
        // reads the guest at the same position in guests.
        rlv_search_guest.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {

                    case R.id.tv_mobile_number:
                        // The mobile number is dialed only when the row's status is 1. For any
                        // other status the tap is ignored.
                        if (guests.get(position).getStatus() == 1) {
                            // The CALL_PHONE permission is requested at tap time. onNext receives
                            // whether it was granted, so the call is placed only on true;
                            // otherwise a toast asks the user to enable it.
                            new RxPermissions(SearchGuestActivity.this).request(Manifest.permission.CALL_PHONE)
                                    .subscribe(new Observer<Boolean>() {

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            handlePermissionResult(aBoolean);

                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        public void handlePermissionResult(Boolean aBoolean) {
                                            if (aBoolean) {
                                                PhoneUtils.callPhone(SearchGuestActivity.this, guests.get(position).getMobile_number());
                                            } else {
                                                ToastUitl.showShort("请开启打电话权限");
                                            }

                                        }
                                    });
                        }
                        break;
                    // Unlike the mobile-number case, this dials user_phone with no status check.
                    // It goes through the same permission flow.
                    case R.id.iv_user_call:
                        new RxPermissions(SearchGuestActivity.this).request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        handlePermissionResult(aBoolean);

                                    }

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    public void handlePermissionResult(Boolean aBoolean) {
                                        if (aBoolean) {
                                            PhoneUtils.callPhone(SearchGuestActivity.this, guests.get(position).getUser_phone());
                                        } else {
                                            ToastUitl.showShort("请开启打电话权限");
                                        }

                                    }
                                });
                        break;
                    // The three image views all send the guest's full list of pass-image URLs.
                    // They differ only in the starting index (0, 1 or 2) given to the preview
                    // screen.
                    case R.id.iv_one:
                        List<String> strPathone = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean images : guests.get(position).getPass_images()) {
                            strPathone.add(images.getUrl());
                        }
                        Intent imageIntentone = new Intent(SearchGuestActivity.this, PreviewImageActivity.class);
                        imageIntentone.putExtra("position", 0);
                        imageIntentone.putExtra("canSave", true);
                        // The cast holds because the list was created as an ArrayList just above.
                        imageIntentone.putStringArrayListExtra("strPath", (ArrayList<String>) strPathone);
                        startActivity(imageIntentone);
                        break;
                    case R.id.iv_two:
                        List<String> strPathtwo = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean images : guests.get(position).getPass_images()) {
                            strPathtwo.add(images.getUrl());
                        }
                        Intent imageIntenttwo = new Intent(SearchGuestActivity.this, PreviewImageActivity.class);
                        imageIntenttwo.putExtra("position", 1);
                        imageIntenttwo.putExtra("canSave", true);
                        imageIntenttwo.putStringArrayListExtra("strPath", (ArrayList<String>) strPathtwo);
                        startActivity(imageIntenttwo);
                        break;
                    case R.id.iv_three:
                        List<String> strPaththree = new ArrayList<>();
                        for (GuestManagerBean.ItemsBean.PassImagesBean images : guests.get(position).getPass_images()) {
                            strPaththree.add(images.getUrl());
                        }
                        Intent imageIntentthree = new Intent(SearchGuestActivity.this, PreviewImageActivity.class);
                        imageIntentthree.putExtra("position", 2);
                        imageIntentthree.putExtra("canSave", true);
                        imageIntentthree.putStringArrayListExtra("strPath", (ArrayList<String>) strPaththree);
                        startActivity(imageIntentthree);
                        break;
                    case R.id.ll_goto_pass:
                        // Opening the pass screen needs both is_handle_person and is_bind_device
                        // equal to 1 on the row. If either differs, the explanatory dialog is
                        // shown instead.
                        if (guests.get(position).getIs_handle_person() == 1 && guests.get(position).getIs_bind_device() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("guest_id", guests.get(position).getId() + "");
                            bundle.putString("car_number", guests.get(position).getCar_number());
                            startActivity(GuestCodeActivity.class, bundle);
                        } else {
                            showNoBindDialog();
                        }
                        break;
                }
            }
        });
    }

    private void showNoBindDialog() {
        // A dialog whose single confirm button only dismisses it.
        final CommonAlertDialog alertDialog = new CommonAlertDialog(this, true).builder();
        alertDialog.setMsg("当前设备尚未与社区入口关联，无法执行放行操作，请与后台管理员联系，建立设备与社区入口的关联。");
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 for the last submitted keyword, not for whatever the
        // input currently holds.
        currentPage = 1;
        isRefresh = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("get_type", getType);
        map.put("search", searchKeyword);
        mPresenter.loadGuestInfo(map, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The check is posted to the list's message queue instead of running inside the load-more
        // callback itself.
        rlv_search_guest.post(new Runnable() {
            @Override
            public void run() {
                // Example: with 7 rows shown, the first page was already short, so load-more ends
                // at once. With 10 rows, currentPage 1 and totalPages 3, page 2 is requested. With
                // currentPage 3, the end is reached.
                if (guestAdapter.getData().size() < PAGE_SIZE) {
                    guestAdapter.loadMoreEnd(true);
                } else {
                    if (currentPage >= totalPages) {
                        guestAdapter.loadMoreEnd(showLoadMoreEnd);
                    } else {
                        currentPage += 1;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("page", currentPage + "");
                        map.put("get_type", getType);
                        map.put("search", searchKeyword);
                        mPresenter.loadGuestInfo(map, false);
                        // The flag must be false when the response reaches showGuestInfo, so the
                        // new page is appended instead of replacing the list.
                        isRefresh = false;
                    }
                }
            }
        });

    }

    @Override
    public void showGuestInfo(GuestManagerBean bean) {
        refreshHelper.showContent();
        guestData = bean;
        // The mode comes from the response as a whole, not from single rows, and is re-applied on
        // every page.
        handlePersonType = bean.getIs_handle_person();
        guestAdapter.setMode(handlePersonType);
        // The empty view is rebuilt on each response so its message shows the current keyword. It
        // is enabled only when the page has no rows.
        guestAdapter.setEmptyView(createEmptyView());
        if (bean.getItems().size() != 0) {
            guestAdapter.isUseEmpty(false);
        } else {
            guestAdapter.isUseEmpty(true);
        }
        totalPages = bean.getPage().getTotal();
        // The server's page number replaces the local one, so the next load-more counts from what
        // the server reported.
        currentPage = bean.getPage().getCurrent_page();
        RefreshUtils.stopRefresh(srl_search_guest);
        // A refresh empties and refills the shared list before handing it back to the adapter.
        if (isRefresh) {
            guests.clear();
            guests.addAll(bean.getItems());
            guestAdapter.setNewData(guests);
            // Only a non-empty first page shorter than PAGE_SIZE ends load-more here. Example: 4
            // rows end it; 0 rows leave the empty view in charge; 10 rows allow another request.
            if (bean.getItems().size() < PAGE_SIZE&&bean.getItems().size()>0) {
                guestAdapter.loadMoreEnd();
            }

        } else {
            // The appended page stops the footer's loading state, and a full notify redraws the
            // grown list.
            guestAdapter.loadMoreComplete();
            guests.addAll(bean.getItems());
            guestAdapter.notifyDataSetChanged();
        }
    }

    private View createEmptyView() {
        // The list's parent supplies layout parameters, but the view is not attached, because the
        // adapter places it itself.
        View emptyView = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_search_guest.getParent(), false);
        TextView approvalListBlankShowTv = (TextView) emptyView.findViewById(R.id.tv_empty_name);
        ImageView approvalListBlankShowIv = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
        // The keyword is wrapped in a coloured font tag and the string is parsed as HTML, so it
        // shows highlighted inside the quotes.
        approvalListBlankShowTv.setText(Html.fromHtml("未搜索到\"<font color=#38ADFF>" + searchKeyword + "</font>\"相关内容"));
        approvalListBlankShowTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        approvalListBlankShowIv.setImageResource(R.drawable.approval_list_blank_page);
        return emptyView;
    }

    /**
     * Stops whichever indicator matches the pending request: a failed refresh stops the spinner
     * and shows the retry view; a failed load-more keeps the rows and steps the page back.
     */
    @Override
    public void onGuestInfoError(String result) {
        if (isRefresh) {
            refreshHelper.showError();
            RefreshUtils.stopRefresh(srl_search_guest);
        } else {
            // load-more raised currentPage before sending its request, so this restores it.
            // Example: 3 goes back to 2, and the next load-more asks for page 3 again.
            currentPage--;
            guestAdapter.loadMoreComplete();
        }

    }

    /**
     * Progress is shown by the swipe layout and the adapter's load-more footer, so both contract
     * callbacks are left empty.
     */
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }
}
