/*
 * Shows one status's pages of community join requests and keeps the host's badges in step with
 * them. The presenter must have this view attached (initData) before initViews asks for page 1,
 * since answers come back only through showJoinCom or showError. Paging state (currentPage,
 * totalPages, isRefresh) is shared by onRefresh, onLoadMoreRequested, the reload event codes and
 * those two callbacks, and isRefresh decides whether a response replaces or extends items.
 * handleEvent reacts to EventBus codes, some of which this fragment itself posts: a row click
 * posts 72 and code 75 posts 73. The host must be a JoinCommunityActivity, because badge updates
 * cast getActivity() to it.
 */
package net.belnora.estate.ui.JoinCommunity.fragment;

import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.JoinComBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.receiver.JPushJoinInfoBean;
import net.belnora.estate.receiver.JPushStatusBean;
import net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityActivity;
import net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityDetailActivity;
import net.belnora.estate.ui.JoinCommunity.adapter.JoinComAdapter;
import net.belnora.estate.ui.JoinCommunity.contract.JoinComContract;
import net.belnora.estate.ui.JoinCommunity.model.JoinComModel;
import net.belnora.estate.ui.JoinCommunity.presenter.JoinComPresenterImpl;
import net.belnora.estate.ui.door.helper.ConfigPrefs;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;

import rx.Observer;

/**
 * Lists join requests fetched with the status of its arguments: "1" (passed, the default) or "0"
 * (waiting). Loads 10 per page, reloads on pull-to-refresh or on event codes, and keeps its tab's
 * badge (the tab numbered as the status) in step with joinComBean's is_pass or un_handle list.
 */
public class PassJoinFragment extends BaseFragment<JoinComPresenterImpl, JoinComModel> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, JoinComContract.JoinComView {
    /**
     * Rows per page; a first page shorter than this means there are no further pages.
     */
    private static final int PAGE_SIZE = 10;
    @Bind(R.id.rlv_join_waiting)
    RecyclerView rlv_join_waiting;
    @Bind(R.id.join_waiting_swipeLayout)
    SwipeRefreshLayout join_waiting_swipeLayout;
    /**
     * Page count from the last response, compared with currentPage before loading more.
     */
    private int totalPages;
    private JoinComAdapter adapter;
    /**
     * Handed to the adapter as its data; click handlers and event branches look rows up in it by
     * adapter position or by id.
     */
    private List<JoinComBean.ItemsBean> items = new ArrayList<>();
    /**
     * Last page asked for; onLoadMoreRequested raises it before a request and showError lowers it
     * again if that request fails.
     */
    private int currentPage = 1;
    /**
     * True while the pending request is for page 1, so the response replaces items; false after a
     * load-more request, so the response is appended.
     */
    private boolean isRefresh = true;
    private boolean loadMoreEndFlag = false;
    /**
     * Community the requests are fetched for; 0 when the stored preference is absent, and replaced
     * by event codes 68 and 88.
     */
    private int communityId;
    /**
     * Null until the first showJoinCom; branches 72 and 73 of handleEvent read it, so they rely
     * on one load having finished. Branches 94 and 74 are skipped while it is null.
     */
    private JoinComBean joinComBean;
    /**
     * The requests' status, "1" passed or "0" waiting; it is also the tab whose badge this list keeps.
     */
    private String status = "1";

    /**
     * The ids behind this tab's badge: the waiting ones for status 0, else the passed ones.
     */
    private List<Integer> tabIds() {
        // Reads joinComBean without a null check, so it may only be called once a response has
        // arrived. Callers add ids to and remove ids from the returned list and pass its size as
        // the badge count.
        return "0".equals(status) ? joinComBean.getStat_group().getUn_handle() : joinComBean.getStat_group().getIs_pass();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join_wait;
    }

    @Override
    public void initData() {
        // Results reach showJoinCom only through this attached view, so this must run before the
        // first loadJoinCom.
        presenter.attachView(this, model);

    }

    @Override
    protected void initViews() {
        communityId = ConfigPrefs.getInt("community_id", 0);
        if (getArguments() != null) {
            status = getArguments().getString("status", "1");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("community_id", communityId + "");
        map.put("status", status);
        map.put("page", 1 + "");
        // First load, for page 1; currentPage and isRefresh still hold their initial 1 and true,
        // so the answer replaces the list.
        presenter.loadJoinCom(map, true);
        join_waiting_swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        join_waiting_swipeLayout.setOnRefreshListener(this);
        rlv_join_waiting.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built on the same items list that showJoinCom fills.
        adapter = new JoinComAdapter(items);
        rlv_join_waiting.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);
        rlv_join_waiting.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The pair carries the row position and the request id; code 72 comes back through
                // the bus to handleEvent, which marks the row read and drops its id from the
                // badge.
                Pair pair = new Pair(position, items.get(position).getId());
                EventBus.getDefault().post(new EventCenter(72, pair));
                Intent intent = new Intent(getActivity(), JoinCommunityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("is_push", "0");
                bundle.putString("id", "" + items.get(position).getId());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

        });
        rlv_join_waiting.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_phone:
                        RxPermissions rxPermissions = new RxPermissions(getActivity());

                        // onNext receives the grant result as a Boolean; completion and errors are
                        // ignored.
                        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Observer() {

                            @Override
                            public void onNext(Object o) {
                                handlePermissionResult((Boolean) o);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            public void handlePermissionResult(Boolean o) {
                                if (o) {
                                    // Dials the mobile number of the row at the clicked position;
                                    // a denial only shows a short toast asking for the call
                                    // permission.
                                    PhoneUtils.callPhone(getActivity(), items.get(position).getMobile());
                                } else {
                                    ToastUitl.showShort("请开启打电话权限");
                                }
                            }
                        });

                        break;
                }
            }
        });
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleEvent(EventCenter event) {
        // Codes 68 and 88 carry a new community id as an int; the list restarts at page 1 for that
        // community.
        if (event.getEventCode() == 68 || event.getEventCode() == 88) {
            communityId = (int) event.getData();
            currentPage = 1;
            isRefresh = true;
            HashMap<String, String> map = new HashMap<>();
            map.put("community_id", communityId + "");
            map.put("status", status);
            map.put("page", 1 + "");
            presenter.loadJoinCom(map, false);
        }
        // A status push: its suggest_id joins this tab's ids when its community and its int status
        // match this tab. The badge is refreshed with the list's size even when nothing matched.
        // Example: tab "1", ids [4, 9], and a push for this community with status 1 and id 12 give
        // [4, 9, 12] and a badge of 3.
        if (event.getEventCode() == 94 && joinComBean != null) { //处理推送
            JPushStatusBean pushStatusBean = (JPushStatusBean) event.getData();
            List<Integer> unhandle = tabIds();
            if (pushStatusBean.getCommunity_id() == communityId) {
                // This local status shadows the field; the field is read as this.status and
                // parsed, so it must be a numeric string.
                int status = pushStatusBean.getStatus();
                int id = pushStatusBean.getSuggest_id();
                if(status==Integer.parseInt(this.status)){
                    if(!unhandle.contains(id)){
                        unhandle.add(id);
                    }
                }
            }
            ((JoinCommunityActivity) getActivity()).updateRedPoint(Integer.parseInt(this.status), unhandle.size(), joinComBean, communityId);
        }
        // Codes 69 and 71 reload page 1 for the current community.
        if (event.getEventCode() == 69 || event.getEventCode() == 71) {
            currentPage = 1;
            isRefresh = true;
            HashMap<String, String> map = new HashMap<>();
            map.put("community_id", communityId + "");
            map.put("status", status);
            map.put("page", 1 + "");
            presenter.loadJoinCom(map, false);
        }
        // Data is the (position, id) pair posted by a row click. Only an unread row changes: it is
        // marked read, the host drops its red point, and the id leaves this tab's ids with the
        // badge set to the new size.
        if (event.getEventCode() == 72) { //点击已处理列表查看所有人员数据
            Pair pair = (Pair) event.getData();
            // pair.first is used as an index into items, so it must lie within the current list.
            if (items.get((int) pair.first).getIs_read() == 0) {
                items.get((int) pair.first).setIs_read(1);
                adapter.notifyItemChanged(((int) pair.first));
                JoinCommunityActivity joinCommunityActivity = (JoinCommunityActivity) getActivity();
                joinCommunityActivity.removeJoinRedPoint((int) pair.second, communityId);
                List<Integer> unhandle = tabIds();
                if (unhandle.size() != 0) {
                    int itemId = (int) pair.second;
                    for (Integer second : unhandle) {
                        if (second.intValue() == itemId) {
                            // second is an Integer, so this calls remove(Object) and deletes the
                            // id, not the element at that index; the break right after it stops
                            // the loop before a fail-fast iterator sees the change.
                            unhandle.remove(second);
                            joinCommunityActivity.updateRedPoint(Integer.parseInt(this.status), unhandle.size(), joinComBean, communityId);
                            break;
                        }
                    }

                }
            }
        }
        // Data is an (id, community id) pair, as posted by code 75. Unlike code 72, this clears
        // the host's red point and the badge entry whether or not the row is unread, then marks
        // the first row with that id read.
        if (event.getEventCode() == 73) {
            Pair pair = (Pair) event.getData();
            JoinCommunityActivity joinCommunityActivity = (JoinCommunityActivity) getActivity();
            joinCommunityActivity.removeJoinRedPoint((int) pair.first, (int) pair.second); //去除掉该条红点
            //重新设置红点数量
            List<Integer> unhandle = tabIds();
            // Same removal as in code 72: remove(Object) on the Integer, then break so the
            // modified list is not iterated further.
            if (unhandle.size() != 0) {
                int itemId = (int) pair.first;
                for (Integer f : unhandle) {
                    if (f.intValue() == itemId) {
                        unhandle.remove(f);
                        joinCommunityActivity.updateRedPoint(Integer.parseInt(this.status), unhandle.size(), joinComBean, communityId);
                        break;
                    }
                }

            }
            for (int i = 0; i < items.size(); i++) { //更新数据
                if ((int) pair.first == items.get(i).getId()) {
                    items.get(i).setIs_read(1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        // A push for one request, with the push bean as the pair's second value. When its
        // community matches, its id joins this tab's ids if its status equals the tab's. Each row
        // with that id is then shown read only if the detail screen is the current activity, and
        // unread otherwise.
        if (event.getEventCode() == 74 && joinComBean != null) {
            Pair pair = (Pair) event.getData();
            int pid = (int) pair.first;
            JPushJoinInfoBean status = (JPushJoinInfoBean) pair.second;
            List<Integer> unhandle = tabIds();
            //获取数据，然后判断status
            if (status.getCommunity_id() == communityId) {
                int status1 = status.getStatus();
                int id = status.getId();
                if(status1==Integer.parseInt(this.status)){
                    if(!unhandle.contains(id)){
                        unhandle.add(id);
                    }
                }
                for (int i = 0; i < items.size(); i++) {
                    if (status.getId() == items.get(i).getId()) {
                        // RefreshUtils reports the current activity's class name; while the detail
                        // screen is in front, the row counts as seen.
                        if (JoinCommunityDetailActivity.class.getName().equals(RefreshUtils.getCurrentActivityName(BaseApplication.getAppContext()))) {
                            items.get(i).setIs_read(1);
                            adapter.notifyItemChanged(i);
                        } else {
                            items.get(i).setIs_read(0);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            ((JoinCommunityActivity) getActivity()).updateRedPoint(Integer.parseInt(this.status), unhandle.size(), joinComBean, communityId);
        }
        // Data is a request id as a numeric string, or Integer.valueOf throws. The id is removed
        // from the stored work menu's join_community_count list and the list is saved back. Every
        // row with that id is marked read, and code 73 is posted to clear the red point and badge.
        // Example: id "15" with stored [3, 15] saves [3] and posts (15, communityId); an id not in
        // the stored list changes nothing.
        if (event.getEventCode() == 75) {
            String itemId = (String) event.getData();
            RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
            if (workMenuBean.getJoin_community_count().contains(Integer.valueOf(itemId))) {
                List<Integer> integers = workMenuBean.getJoin_community_count();
                for (Integer f : integers) {
                    if (f.intValue() == Integer.valueOf(itemId).intValue()) {
                        integers.remove(f);
                        break;
                    }
                }
                workMenuBean.setJoin_community_count(integers);
                // A failed save is only printed; the row updates and code 73 still follow.
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < items.size(); i++) { //更新数据
                    if (Integer.valueOf(itemId).intValue() == items.get(i).getId()) {
                        items.get(i).setIs_read(1);
                        adapter.notifyItemChanged(i);
                    }
                }
                Pair pair = new Pair(Integer.valueOf(itemId).intValue(), communityId);
                EventBus.getDefault().post(new EventCenter(73, pair));
            }
        }
    }

    /**
     * Sets the three tab badges from the response's groups: tab 0 waiting, tab 1 passed, tab 2
     * refused. It also gives the host the total across all three together with the combined ids.
     * Example: 2 waiting, 3 passed and 1 refused give badges 2, 3 and 1 and a total of 6.
     */
    private void updateTabCount(JoinComBean.StatGroupBean data) {
        List<Integer> total = new ArrayList<>();
        total.addAll(data.getIs_refuse());
        total.addAll(data.getIs_pass());
        total.addAll(data.getUn_handle());
        JoinCommunityActivity joinCommunityActivity = (JoinCommunityActivity) getActivity();
        joinCommunityActivity.updateRedPoint(0, data.getUn_handle().size(), joinComBean, communityId);
        joinCommunityActivity.updateRedPoint(1, data.getIs_pass().size(), joinComBean, communityId);
        joinCommunityActivity.updateRedPoint(2, data.getIs_refuse().size(), joinComBean, communityId);
        joinCommunityActivity.setProjectRedPoint(data.getUn_handle().size() + data.getIs_pass().size() + data.getIs_refuse().size(), communityId, total);
    }

    @Override
    public void showJoinCom(JoinComBean p) {
        // Stored before updateTabCount runs and before any later tabIds call, since both pass or
        // read it.
        this.joinComBean = p;
        updateTabCount(p.getStat_group());
        // The empty view is rebuilt on each response and enabled only when this response has no
        // items.
        adapter.setEmptyView(createEmptyView());
        if (p.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
        // getTotal is treated as a page count: onLoadMoreRequested stops once currentPage reaches
        // it.
        totalPages = p.getPage().getTotal();
        currentPage = p.getPage().getCurrent_page();
        RefreshUtils.stopRefresh(join_waiting_swipeLayout);
        // A refresh replaces the list, and a first page of 1 to 9 rows ends loading more at once.
        // Example: 7 rows end it, 10 rows leave it open, and 0 rows show the empty view instead.
        if (isRefresh) {
            items.clear();
            items.addAll(p.getItems());
            adapter.setNewData(items);
            if ((p.getItems().size() < PAGE_SIZE) && p.getItems().size() > 0) {
                adapter.loadMoreEnd();
            }
        } else {
            // A load-more response ends the footer's loading state and is appended.
            adapter.loadMoreComplete();
            items.addAll(p.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates against the list's parent for layout params without attaching. The message depends
     * on status: waiting requests for "0", accepted ones otherwise.
     */
    private View createEmptyView() {
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_join_waiting.getParent(), false);
        TextView tv_empty_name = (TextView) inflate.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) inflate.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("0".equals(status) ? "暂无待处理的入住申请" : "暂无已同意的入住申请");
        iv_empty_img.setImageResource(R.drawable.suggestion_list_blank_page);
        return inflate;
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(String msg) {
        // A failed refresh only stops the spinner; a failed load-more undoes the page increment,
        // so the same page is asked for next time.
        if (isRefresh) {
            RefreshUtils.stopRefresh(join_waiting_swipeLayout);
        } else {
            currentPage -= 1;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 and marks the answer as a replacement.
        currentPage = 1;
        isRefresh = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("community_id", communityId + "");
        map.put("status", status);
        map.put("page", 1 + "");
        presenter.loadJoinCom(map, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Runs later on the list's message queue rather than inside the callback itself.
        rlv_join_waiting.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than PAGE_SIZE rows in total means the first page was also the last.
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    // Example: at page 2 of 3 this asks for page 3; at page 3 of 3 loading ends,
                    // passing loadMoreEndFlag.
                    if (currentPage >= totalPages) {
                        adapter.loadMoreEnd(loadMoreEndFlag);
                    } else {
                        currentPage += 1;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("community_id", communityId + "");
                        map.put("status", status);
                        map.put("page", currentPage + "");
                        presenter.loadJoinCom(map, false);
                        // Set after the request so that the response, or any error, is handled as
                        // an appended page.
                        isRefresh = false;
                    }
                }
            }
        });
    }
}
