/*
 * Shows a paged, pull-to-refresh list of join applications with status "2" for the current
 * community. Pages are fetched through the presenter and arrive in showJoinCom, which replaces or
 * appends items depending on the refreshing flag. currentPage, totalPages and refreshing are
 * shared by onRefresh, onLoadMoreRequested, showJoinCom and showError. EventBus events switch the
 * community, reload the list or mark rows read, and keep the host JoinCommunityActivity's
 * red-point counts in step with the Is_refuse id list held in joinData. Tapping a row opens the
 * detail screen; tapping the phone view requests CALL_PHONE before dialling.
 */
package net.belnora.estate.ui.JoinCommunity.fragment;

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
import com.tbruyelle.rxpermissions.RxPermissions;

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

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * Acts as its own refresh listener, load-more listener and presenter view. It casts getActivity()
 * to JoinCommunityActivity in several places, so it must be hosted by that activity.
 */
public class RefuseJoinFragment extends BaseFragment<JoinComPresenterImpl, JoinComModel> implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, JoinComContract.JoinComView {
    @Bind(R.id.rlv_join_waiting)
    RecyclerView rlv_join_waiting;
    @Bind(R.id.join_waiting_swipeLayout)
    SwipeRefreshLayout join_waiting_swipeLayout;
    private JoinComAdapter adapter;
    /**
     * The adapter is built on this same list and setNewData is given it again, so clear/addAll
     * here followed by a notify call changes the rows shown, and indexes here match adapter
     * positions.
     */
    private List<JoinComBean.ItemsBean> items = new ArrayList<>();
    //分页常量
    private static final int PAGE_SIZE = 10;//加载页数大小在该fragment统一使用
    /**
     * Overwritten by each response's current_page, reset to 1 by every reload, and decremented by
     * showError when a load-more fails.
     */
    private int currentPage = 1;//第一页
    //标识是刷新还是加载更多
    private boolean refreshing = true;
    /**
     * Passed to loadMoreEnd once all pages are loaded; nothing here changes it, so it stays false.
     */
    private boolean showLoadEnd = false;
    //总页数
    private int totalPages;
    /**
     * Read from ConfigPrefs in initViews and replaced by events 68 and 88; it is sent as
     * community_id with every request and compared with the community id of pushes.
     */
    private int communityId;
    /**
     * Latest response. Its Is_refuse id list is edited in place by events, and the list's size is
     * reported as the red-point count for index 2.
     */
    private JoinComBean joinData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join_wait;
    }

    @Override
    public void initData() {
        // Attaches this fragment and the model to the presenter, which answers loadJoinCom through
        // showJoinCom or showError.
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        //入住小区id
        communityId = ConfigPrefs.getInt("community_id", 0);
        // 已拒绝状态=2
        HashMap<String, String> params = new HashMap<>();
        // The first load passes true as the second loadJoinCom argument, while the later reloads
        // in this class pass false.
        params.put("community_id", communityId + "");
        params.put("status", "2");
        params.put("page", "1");
        presenter.loadJoinCom(params, true);
        join_waiting_swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        join_waiting_swipeLayout.setOnRefreshListener(this);
        // The adapter wraps items directly, so later changes to items change what it displays.
        adapter = new JoinComAdapter(items);
        rlv_join_waiting.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_join_waiting.setAdapter(adapter);
        // 加载更多
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);
        //进入详情
        rlv_join_waiting.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //传递消息给功能页，某条通知消息变为已读
                Pair<Integer, Integer> pair = new Pair<Integer, Integer>(position, items.get(position).getId());
                // Posts event 72 with (position, item id). handleEvent in this fragment receives
                // it, marks that row read and removes the id from the red-point list.
                EventBus.getDefault().post(new EventCenter<Pair<Integer, Integer>>(72, pair));
                Intent intent = new Intent(getActivity(), JoinCommunityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("is_push", "0");//非推送时传0
                // The detail screen receives the id as a string.
                bundle.putString("id", items.get(position).getId() + "");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

        });
        //点击电话打电话
        rlv_join_waiting.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_phone:
                        // RxPermissions emits one Boolean for the single requested permission. The
                        // position captured from the click selects whose mobile number is dialled.
                        new RxPermissions(getActivity())
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        handlePermission(aBoolean);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                    public void handlePermission(Boolean permission) {
                                        if (permission) {
                                            PhoneUtils.callPhone(getActivity(), items
                                                    .get(position).getMobile());
                                        } else {
                                            // When permission is denied, a toast asks the user to
                                            // enable the call permission.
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
        // Events 68 and 88 carry the new community id as their data, and the list is reloaded from
        // page 1 for that community.
        if (event.getEventCode() == 68 || event.getEventCode() == 88) {
            communityId = (int) event.getData();
            currentPage = 1;
            refreshing = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("community_id", communityId + "");
            params.put("status", "2");
            params.put("page", "1");
            presenter.loadJoinCom(params, false);
        }
        // Event 94 carries a JPushStatusBean. A status-2 id for this community is added to the
        // refused list, and the list size is sent to the activity even when the community differs.
        if (event.getEventCode() == 94) {
            if (joinData == null) {
                return;
            }
            JPushStatusBean jPushStatusBean = (JPushStatusBean) event.getData();
            List<Integer> list = joinData.getStat_group().getIs_refuse();
            //判断该id是否为此页面的数据
            if (jPushStatusBean.getCommunity_id() == communityId) {
                //判断推送的审核状态是已拒绝的还是通过的
                int status = jPushStatusBean.getStatus();
                int id = jPushStatusBean.getSuggest_id();
                // The contains check keeps the same pushed id from being counted twice.
                if (status == 2 && list.contains(id) == false) {//2为已拒绝
                    list.add(id);
                }
            }
            ((JoinCommunityActivity) getActivity()).updateRedPoint(2, list.size(), joinData, communityId);
        }
        // Events 69 and 71 reload page 1 for the current community without changing it.
        if (event.getEventCode() == 69 || event.getEventCode() == 71) {
            currentPage = 1;
            refreshing = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("community_id", communityId + "");
            params.put("status", "2");
            params.put("page", "1");
            presenter.loadJoinCom(params, false);
        }
        //_________________________________推送_________________________________________
        if (event.getEventCode() == 72) {
            // In this event pair.first is the adapter position and pair.second the item id, in the
            // form posted by the row click.
            Pair<Integer, Integer> pair = (Pair<Integer, Integer>) event.getData();
            //传递消息给功能页，某条通知消息变为已读
            if (items.get(pair.first).getIs_read() == 0) {
                // The red-point work runs only the first time a row is read; a row that is already
                // read changes nothing.
                items.get(pair.first).setIs_read(1);
                adapter.notifyItemChanged(pair.first);
                //更新功能页中已读数量,要传递装载到两个参数，一个是id，一个是这个id对应的communtiyId
                ((JoinCommunityActivity) getActivity()).removeJoinRedPoint(pair.second, communityId);
                List<Integer> list = joinData.getStat_group().getIs_refuse();
                if (list.size() != 0) {
                    int readId = pair.second;
                    for (Integer i : list) {
                        if (i.intValue() == readId) {
                            // Because i is an Integer, remove deletes by value, not by index. The
                            // break leaves the loop right after the removal, so iteration does not
                            // continue over the changed list.
                            list.remove(i);
                            //更新功能页红点数
                            ((JoinCommunityActivity) getActivity()).
                                    updateRedPoint(2, list.size(), joinData, communityId);
                            break;
                        }
                    }
                }

            }
        }
        if (event.getEventCode() == 73) {
            // Here pair.first is the item id and pair.second a community id, unlike event 72;
            // event 75 posts this form.
            Pair<Integer, Integer> pair = (Pair<Integer, Integer>) event.getData();
            //更新功能页中已读数量,要传递装载到两个参数，一个是id，一个是这个id对应的communtiyId
            ((JoinCommunityActivity) getActivity()).removeJoinRedPoint(pair.first, pair.second);
            //更新功能页红点数
            List<Integer> list = joinData.getStat_group().getIs_refuse();
            if (list.size() != 0) {
                int readId = pair.first;
                for (Integer i : list) {
                    if (i.intValue() == readId) {
                        list.remove(i);
                        //更新功能页红点数
                        ((JoinCommunityActivity) getActivity()).
                                updateRedPoint(2, list.size(), joinData, communityId);
                        break;
                    }
                }
            }
            //维护本地已读数据
            for (int i = 0; i < items.size(); i++) {
                // The row is found by id, because this event carries no position.
                if ((pair.first) == items.get(i).getId()) {
                    items.get(i).setIs_read(1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        //______________________________________________jpush_______________________________
        if (event.getEventCode() == 74) {
            if (joinData == null) {
                return;
            }
            // data.second supplies the id and status used below.
            Pair<Integer, JPushJoinInfoBean> data = (Pair<Integer, JPushJoinInfoBean>) event.getData();
            int position = data.first;
            JPushJoinInfoBean pushBean = data.second;
            List<Integer> list = joinData.getStat_group().getIs_refuse();
            //判断该id是否为此页面的数据
            if (pushBean.getCommunity_id() == communityId) {
                int status = pushBean.
                        getStatus();
                int id = pushBean.getId();
                if (status == 2 && list.contains(id) == false) {
                    list.add(id);

                }
                for (int i = 0; i < items.size(); i++) {
                    if (pushBean.getId() == items.get(i).getId()) {
                        // A matching row is marked read when RefreshUtils reports the detail
                        // activity as the top activity; otherwise it is set back to unread.
                        if ("net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityDetailActivity".equals(RefreshUtils.getTopActivityName(BaseApplication.getAppContext()))) {
                            items.get(i).setIs_read(1);
                            adapter.notifyItemChanged(i);
                        } else {
                            items.get(i).setIs_read(0);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            //如果有推送依然要做红点处理
            ((JoinCommunityActivity) getActivity()).
                    updateRedPoint(2, list.size(), joinData, communityId);
        }
        //点击消息盒空的通知改为已读
        if (event.getEventCode() == 75) {
            // Event 75 carries the suggest id as a String that is parsed with Integer.valueOf, so
            // a non-numeric value throws NumberFormatException.
            String suggest_id = (String) event.getData();
            RedPointBean.WorkMenuBean saveBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
            // The event is handled only when the id is still in the stored work-menu count list;
            // otherwise nothing happens.
            if (saveBean.getJoin_community_count().contains(Integer.valueOf(suggest_id))) {
                List<Integer> list = saveBean.getJoin_community_count();
                for (Integer i : list) {
                    if (i == Integer.valueOf(suggest_id).intValue()) {
                        // Removes by value, saves the shortened list back to preferences and then
                        // breaks, so the loop stops after the list changes. A failed save is only
                        // printed.
                        list.remove(i);
                        saveBean.setJoin_community_count(list);
                        try {
                            //重新保存到本地
                            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", saveBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                for (int j = 0; j < items.size(); j++) {
                    if (Integer.valueOf(suggest_id).intValue() == items.get(j).getId()) {
                        items.get(j).setIs_read(1);
                        adapter.notifyItemChanged(j);
                    }
                }
                Pair<Integer, Integer> pairs = new Pair<>(Integer.valueOf(suggest_id).intValue(), communityId);
                // Re-posted as event 73 with (id, communityId), which this fragment also handles
                // to update the refused list and the red points.
                EventBus.getDefault().post(new EventCenter<Pair<Integer, Integer>>(73, pairs));
            }
        }
    }

    //刷新标题数量统计红点显示
    private void updateStatusCounts(JoinComBean.StatGroupBean stat_group) {
        //用于功能页红点处理
        List<Integer> tags = new ArrayList<>();
        // tags collects the ids of all three groups (refused, passed, unhandled) and goes to
        // setProjectRedPoint with the sum of their sizes. For example, 2 refused, 1 passed and 3
        // unhandled give a total of 6.
        tags.addAll(stat_group.getIs_refuse());
        tags.addAll(stat_group.getIs_pass());
        tags.addAll(stat_group.getUn_handle());
        JoinCommunityActivity activity = (JoinCommunityActivity) getActivity();
        // Indexes 0, 1 and 2 are the unhandled, passed and refused counts, matching the index 2
        // this fragment uses elsewhere.
        activity.updateRedPoint(0, stat_group.getUn_handle().size(), joinData, communityId);
        activity.updateRedPoint(1, stat_group.getIs_pass().size(), joinData, communityId);
        activity.updateRedPoint(2, stat_group.getIs_refuse().size(), joinData, communityId);
        //矫正功能页红点
        activity.setProjectRedPoint(stat_group.getUn_handle().size() + stat_group.getIs_pass().size()
                        + stat_group.getIs_refuse().size(), communityId,
                tags);
    }

    @Override
    public void stopLoading() {


    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showJoinCom(JoinComBean joinComBean) {
        // joinData is set before updateStatusCounts runs, because the activity calls there are
        // given joinData.
        joinData = joinComBean;
        updateStatusCounts(joinComBean.getStat_group());
        // A new empty view is inflated for each response and is used only when the response has no
        // items.
        adapter.setEmptyView(lazyLoad());//显示空布局
        if (joinComBean.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
        //总页数
        totalPages = joinComBean.getPage().getTotal();
        currentPage = joinComBean.getPage().getCurrent_page();
        //关闭刷新
        RefreshUtils.stopRefresh(join_waiting_swipeLayout);
        // On refresh, a first page of 1 to 9 rows ends load-more at once; zero rows leave display
        // to the empty view.
        if (refreshing) {
            items.clear();
            items.addAll(joinComBean.getItems());
            adapter.setNewData(items);  //刷新
            if (joinComBean.getItems().size() < PAGE_SIZE && joinComBean.getItems().size() > 0) {
                adapter.loadMoreEnd();
            }
        } else {
            // Load-more appends the new page after the rows already shown.
            adapter.loadMoreComplete();
            items.addAll(joinComBean.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    private View lazyLoad() {
        // Inflates with the RecyclerView's parent for layout params without attaching it, then
        // sets the message that there are no refused join applications yet, and sets the
        // blank-page image.
        View noData = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_join_waiting.getParent(), false);
        TextView tv_empty_name;
        ImageView iv_empty_img;
        tv_empty_name = (TextView) noData.findViewById(R.id.tv_empty_name);
        iv_empty_img = (ImageView) noData.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("暂无已拒绝的入住申请");
        iv_empty_img.setImageResource(R.drawable.suggestion_list_blank_page);
        return noData;

    }

    @Override
    public void showError(String message) {
        // A failed refresh only stops the spinner. A failed load-more undoes the increment made in
        // onLoadMoreRequested, so the same page is requested next time.
        if (refreshing) {
            RefreshUtils.stopRefresh(join_waiting_swipeLayout);
        } else {
            currentPage--;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe refresh always restarts at page 1 and replaces the list.
        currentPage = 1;
        refreshing = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("community_id", communityId + "");
        params.put("status", "2");
        params.put("page", "1");
        presenter.loadJoinCom(params, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The check is posted to the RecyclerView, so it runs later on the UI thread instead of
        // inside the adapter's callback.
        rlv_join_waiting.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than PAGE_SIZE rows in total means the first page was already the last
                // one.
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    if (currentPage >= totalPages) {//如果当前页数大于或等于总页数，则禁用加载更多功能
                        adapter.loadMoreEnd(showLoadEnd);

                    } else {
                        //设置页码
                        currentPage++;
                        //请求数据
                        HashMap<String, String> params = new HashMap<>();
                        // For example, with totalPages 3 and currentPage 1, currentPage becomes 2
                        // and page=2 is requested.
                        params.put("community_id", communityId + "");
                        params.put("status", "2");
                        params.put("page", "" + currentPage);
                        presenter.loadJoinCom(params, false);
                        // refreshing is cleared so that showJoinCom appends the returned page
                        // instead of replacing the list.
                        refreshing = false;
                    }
                }
            }
        });
    }
}
