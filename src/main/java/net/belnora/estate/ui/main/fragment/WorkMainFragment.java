/*
 * Shows the work tab as a three-column grid of menu tiles, opens a screen for the tapped tile, and
 * keeps each tile's red-point count matched to id lists stored under "work_menu". initViews sets
 * up the grid and starts the presenter's load. The presenter answers with showHomeWork or
 * showLoadError, and showHomeWork passes the response to lazyLoad, which rebuilds menuItems.
 * handleEvent then takes EventBus codes that either remove one viewed id from a stored list and
 * save it, or just reread a list. In both cases it rewrites the count of the tile found by its
 * Chinese menu name.
 */
package net.belnora.estate.ui.main.fragment;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.HomeWorkBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.bean.SuggestListItemClickBean;
import net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityActivity;
import net.belnora.estate.ui.announcement.activity.NoticeListActivity;
import net.belnora.estate.ui.approval.activity.ApprovalHomeActivity;
import net.belnora.estate.ui.doorzhiguo.activity.GuestAuthorizedActivity;
import net.belnora.estate.ui.enterprisenews.activity.EnterpriseNewsListActivity;
import net.belnora.estate.ui.guest.activity.TodayGuestActivity;
import net.belnora.estate.ui.main.contract.HomeWorkContract;
import net.belnora.estate.ui.main.adapter.WorkHomeMultiItem;
import net.belnora.estate.ui.main.adapter.WorkHomeMultipleItemAdapter;
import net.belnora.estate.ui.main.presenter.HomeWorkPresenter;
import net.belnora.estate.ui.main.remote.HomeWorkApiImpl;
import net.belnora.estate.ui.repair.activity.RepairListActivity;
import net.belnora.estate.ui.statistics.activity.RepairStatisticsActivity;
import net.belnora.estate.ui.statistics.activity.SuggestStatisticsActivity;
import net.belnora.estate.ui.suggest.activity.SuggestListActivity;
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;
import net.belnora.estate.ui.webview.WebviewCommonActivity;
import net.belnora.estate.utils.GridDivider;
import net.belnora.estate.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：工作tab
 */
public class WorkMainFragment extends BaseFragment<HomeWorkPresenter, HomeWorkApiImpl> implements HomeWorkContract.HomeWorkView {
    @Bind(R.id.rlv_work)
    RecyclerView rlv_work;

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    /**
     * Switches rlv_work between its content and error states; its retry repeats the same
     * empty-parameter load that initViews starts.
     */
    private RefreshHelper loadStateHelper;

    /**
     * Backing list for the grid. The same instance is handed to the adapter, so lazyLoad's clear
     * and refill and handleEvent's setCount calls change the adapter's data directly, and only the
     * notify calls make the view redraw.
     */
    private List<WorkHomeMultiItem> menuItems = new ArrayList<>();
    private WorkHomeMultipleItemAdapter adapter;

    /**
     * Latest server response, null until the first showHomeWork. lazyLoad builds the tiles from
     * it, and the 访客管理 click reads its guest menu settings.
     */
    private HomeWorkBean homeWorkBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_work;
    }

    @Override
    public void initData() {
        // Connects the presenter to this view and the model, so the load started in initViews
        // reports back through showHomeWork or showLoadError.
        presenter.attachView(this, model);
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true lets handleEvent receive the EventCenter codes handled below.
        return true;
    }

    @Override
    protected void initViews() {

        loadStateHelper = new RefreshHelper(rlv_work);
        // A retry after an error sends the same request, with an empty parameter map and the same
        // true flag, as the first load.
        loadStateHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                presenter.loadHomeWork(new HashMap<String, String>(), true);
            }
        });

        // The first load starts before the grid is configured below; tiles appear only once
        // showHomeWork has run lazyLoad.
        presenter.loadHomeWork(new HashMap<String, String>(), true);

        // The title shows the company name of the user saved under the "user_info" key.
        LoginBean.UserInfoBean userinfo = PrefsStore.getUserInfo(getActivity(), "user_info");
        tv_title_middle.setText(userinfo.getCompany_name());

        // Three columns, so seven server menus plus the more tile make eight tiles, laid out in
        // rows of 3, 3 and 2.
        rlv_work.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        ((SimpleItemAnimator) rlv_work.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter gets menuItems itself, which is still empty here; tiles appear once lazyLoad
        // fills the list and calls setNewData.
        adapter = new WorkHomeMultipleItemAdapter(menuItems);
        rlv_work.setAdapter(adapter);

        rlv_work.addItemDecoration(new GridDivider(getActivity()));

        // Clicks read the tile by position straight from menuItems, so the position matches the
        // drawn grid because the list is only rebuilt in lazyLoad before setNewData.
        rlv_work.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 tiles are server menus, dispatched on their exact name. Each known name
                // records a StatService event with its id and label before opening its screen, and
                // any other name only shows a still-in-development toast.
                if (menuItems.get(position).getItemType() == 1) {//工作模块的item

                    switch (menuItems.get(position).getMenu().getName()){
                        case "投诉建议":
                            StatService.onEvent(getActivity(), "dzwg_estate_suggest", "投诉建议");
                            navigateTo(SuggestListActivity.class);
                            break;
                        case "小区报修":
                            StatService.onEvent(getActivity(), "dzwg_estate_repair", "小区报修");
                            navigateTo(RepairListActivity.class);
                            break;
                        case "审批":
                            StatService.onEvent(getActivity(), "dzwg_estate_approve", "审批");
                            navigateTo(ApprovalHomeActivity.class);
                            break;
                        case "任务":
                            StatService.onEvent(getActivity(), "dzwg_estate_task", "任务 ");
                            navigateTo(CompanyTaskTabActivity.class);
                            break;
                        case "小区公告":
                            StatService.onEvent(getActivity(), "dzwg_estate_notice", "小区公告");
                            navigateTo(NoticeListActivity.class);
                            break;
                        case "入住管理":
                            StatService.onEvent(getActivity(), "dzwg_estate_joinCommunity", "入住管理");
                            navigateTo(JoinCommunityActivity.class);
                            break;
                        case "访客授权":
                            StatService.onEvent(getActivity(), "dzwg_estate_guestAuthorized", "访客授权");
                            navigateTo(GuestAuthorizedActivity.class);
                            break;
                        case "建议统计":
                            StatService.onEvent(getActivity(), "dzwg_estate_statisticsSuggest", "建议统计");
                            navigateTo(SuggestStatisticsActivity.class);
                            break;
                        case "报修统计":
                            StatService.onEvent(getActivity(), "dzwg_estate_statisticsRepair", "报修统计");
                            navigateTo(RepairStatisticsActivity.class);
                            break;
                        case "访客管理":
                            // An is_open of 1 records the event and opens the native visitor
                            // screen. Any other value opens the server-given URL in the common web
                            // view under the "webView_url" key, with no event recorded.
                            if (homeWorkBean.getGuest_menu_attr().getIs_open() == 1) {
                                StatService.onEvent(getActivity(), "dzwg_estate_guest", "访客管理");
                                navigateTo(TodayGuestActivity.class);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("webView_url", homeWorkBean.getGuest_menu_attr().getUrl());
                                navigateTo(WebviewCommonActivity.class, bundle);
                            }
                            break;
                        case "企业头条":
                            StatService.onEvent(getActivity(), "dzwg_estate_enterpriseNews", "企业头条");
                            navigateTo(EnterpriseNewsListActivity.class);
                            break;
                        case "企业公告":
                            StatService.onEvent(getActivity(), "dzwg_estate_enterpriseNotice", "企业公告");
                            // Opens the same notice list as 小区公告, but with isEnterprise set to
                            // true in the bundle; 小区公告 passes no bundle.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isEnterprise",true);
                            navigateTo(NoticeListActivity.class, bundle);
                            break;
                        default:
                            ToastUitl.showShort("功能正在拼命开发中...");
                            break;
                    }
                }

                // Type 2 is the placeholder tile that lazyLoad appends when show_more is 1;
                // tapping it only shows a toast.
                if (menuItems.get(position).getItemType() == 2) {//“更多”的item
                    ToastUitl.showShort("更多内容敬请期待！");
                }
            }
        });
    }

    /*首次能返回数据的话，有网络请求情况*/
    @Override
    public void showHomeWork(HomeWorkBean homeWork) {
        // Any successful response switches the helper back to content, then stores the bean and
        // rebuilds the tiles.
        loadStateHelper.showContent();

        this.homeWorkBean = homeWork;
        lazyLoad();
    }

    /*网络出错，网络请求失败回调此方法*/
    @Override
    public void showLoadError() {
        // The error state offers the retry set up in initViews; the existing tiles and
        // homeWorkBean are left as they were.
        loadStateHelper.showError();
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    /**
     * Rebuilds menuItems in server order. Each MenusBean gets its count from the size of the
     * matching stored id list and becomes a type 1 item, and a type 2 more item follows when
     * show_more is 1. For example, a stored complaint list [3, 7] gives the 投诉建议 tile a count of
     * 2. The counts are written into the server beans themselves, so homeWorkBean holds the stored
     * values afterwards. Event 45 is posted on every call, even when no response has arrived yet.
     */
    private void lazyLoad() {
        if (homeWorkBean != null) {

            // One read of the stored red-point lists serves every tile in this rebuild; null means
            // nothing has been stored under "work_menu" yet.
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            // Cleared before refilling, so a second response does not append a second set of
            // tiles.
            menuItems.clear();
            for (HomeWorkBean.MenusBean menusBean : homeWorkBean.getMenus()) {

                // Names with no stored id list, such as 访客授权, 访客管理 and the statistics entries, get
                // a count of 0. Before MainActivity has stored the red points, the server's count stands.
                if (workMenu != null) switch (menusBean.getName()) {
                    case "投诉建议":
                        menusBean.setCount(workMenu.getComplaint_count().size());
                        break;
                    case "小区报修":
                        menusBean.setCount(workMenu.getRepair_count().size());
                        break;
                    case "审批":
                        menusBean.setCount(workMenu.getApproval_count().size());
                        break;
                    case "任务":
                        menusBean.setCount(workMenu.getTask_count().size());
                        break;
                    case "小区公告":
                        menusBean.setCount(workMenu.getBulletin_count().size());
                        break;
                    case "入住管理":
                        menusBean.setCount(workMenu.getJoin_community_count().size());
                        break;
                    case "访客授权":
                        menusBean.setCount(0);
                        break;
                    case "企业头条":
                        menusBean.setCount(workMenu.getBusiness_news_count().size());
                        break;
                    case "企业公告":
                        menusBean.setCount(workMenu.getBusiness_bulletin_count().size());
                        break;
                    default:
                        menusBean.setCount(0);
                        break;
                }
                menuItems.add(new WorkHomeMultiItem(1, menusBean));

            }
            // The more tile is added after the loop, so it is always the last item in the grid.
            if (homeWorkBean.getShow_more() == 1) {
                menuItems.add(new WorkHomeMultiItem(2, new HomeWorkBean.MenusBean()));
            }
            // Hands the rebuilt list to the adapter so that the whole grid is redrawn with the new
            // tiles and counts.
            adapter.setNewData(menuItems);
        }
        // handleEvent also posts 45 after each stored-id removal below, so listeners to that code
        // hear about both rebuilds and removals.
        EventBus.getDefault().post(new EventCenter(45));
    }

    /*这个回调处理的就是EventBus的事件*/
    @Override
    protected void handleEvent(EventCenter eventCenter) {
        //接收到任务消息回调
        if (eventCenter.getEventCode() == 97) {
            // Data is a task id unboxed to int. The first equal entry is removed and the list
            // saved only when the stored task list contains the id. Then 45 and 62 are posted, and
            // the 62 block below rereads the saved list to redraw the 任务 tile. An id that is not
            // in the list changes nothing and posts nothing.
            int data = (int) eventCenter.getData();
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
            if (workMenu.getTask_count().contains(data)) {
                List<Integer> task_countList = workMenu.getTask_count();
                for (Integer integer : task_countList) {
                    if (integer.intValue() == data) {
                        // remove receives the Integer object, so it removes by value, not by
                        // index. For example, [5, 9] with id 9 becomes [5]. The break right after
                        // is needed because the for-each would throw
                        // ConcurrentModificationException if it kept iterating the changed list.
                        task_countList.remove(integer);
                        workMenu.setTask_count(task_countList);
                        // A failed save is only printed as a stack trace, and the handler still
                        // goes on to post its events.
                        try {
                            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                EventBus.getDefault().post(new EventCenter(45));
                EventBus.getDefault().post(new EventCenter(62));
            }
        }

        //接收到审批推送的红点消息
        if (eventCenter.getEventCode() == 38) {
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            List<Integer> approval_count = workMenu.getApproval_count();
            // Data is the approval id as a String, parsed with Integer.valueOf for each
            // comparison; a non-numeric string throws NumberFormatException out of the handler.
            String taskPushId = (String) eventCenter.getData();
            // With a non-empty list, 45 and 76 are posted after the search whether or not the id
            // matched; an empty list skips both posts.
            if (approval_count.size() != 0) {
                for (Integer integer : approval_count) {
                    if (integer.intValue() == Integer.valueOf(taskPushId).intValue()) {
                        // Unlike the other removals, this loop removes every copy of the id, so
                        // [4, 4, 8] with "4" becomes [8]. The break then leaves the for-each
                        // before it can step over the changed list.
                        while (approval_count.remove(integer)) {
                        }
                        workMenu.setApproval_count(approval_count);
                        try {
                            PrefsStore.saveWorkMenu(getActivity(), "work_menu", workMenu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                EventBus.getDefault().post(new EventCenter(45));
                EventBus.getDefault().post(new EventCenter(76));
            }

        }

        //更新投诉建议模块的监听
        if (eventCenter.getEventCode() == 46) {
            //取出红点数据缓存并更新工作模块投诉建议的红点
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            // Rereads the stored complaint list and sets its size as the 投诉建议 tile's count. Only
            // the first tile with that name is updated, and notifyItemChanged redraws just that
            // cell. The isEmpty check skips menus with no name before equals is called. When no
            // tile matches, only the log runs. The blocks for 53, 62, 70, 76, 119 and 120 follow
            // the same pattern for their own list and tile.
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("投诉建议")) {
                    menuItems.get(i).getMenu().setCount(workMenu.getComplaint_count().size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("投诉建议：更新投诉建议模块上的红点：" + workMenu.getComplaint_count().size());
        }

        //更新报修模块的监听
        if (eventCenter.getEventCode() == 53) {
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            // Same lookup for the 小区报修 tile, counted from the stored repair list.
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("小区报修")) {
                    menuItems.get(i).getMenu().setCount(workMenu.getRepair_count().size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("报修：更新投诉建议模块上的红点：" + workMenu.getComplaint_count().size());
        }

        //更新任务模块的监听
        if (eventCenter.getEventCode() == 62) {
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            // Also reached through the 62 posted by the 97 block above after a task id has been
            // removed and saved.
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("任务")) {
                    menuItems.get(i).getMenu().setCount(workMenu.getTask_count().size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("任务：更新任务的红点：" + workMenu.getTask_count().size());
        }

        //更新入住模块的监听
        if (eventCenter.getEventCode() == 70) {
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            // Same lookup for the 入住管理 tile, counted from the stored join-community list.
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("入住管理")) {
                    LogUtils.loge("入住的小区红点数量为工作模块：：" + workMenu.getJoin_community_count().size());
                    menuItems.get(i).getMenu().setCount(workMenu.getJoin_community_count().size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("入住：更新任务的红点：" + workMenu.getJoin_community_count().size());
        }

        //更新审批模块的监听
        if (eventCenter.getEventCode() == 76) {
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            // Also reached through the 76 posted by the 38 block after it searches the approval
            // list.
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("审批")) {
                    menuItems.get(i).getMenu().setCount(workMenu.getApproval_count().size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("审批：更新任务的红点：" + workMenu.getApproval_count().size());
        }
        //更新企业新闻模块的监听
        if (eventCenter.getEventCode() == 119) {
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            // Same lookup for the 企业头条 tile, counted from the stored business news list.
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("企业头条")) {
                    menuItems.get(i).getMenu().setCount(workMenu.getBusiness_news_count().size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("新闻：更新任务的红点：" + workMenu.getApproval_count().size());
        }

        //更新企业公告模块的监听
        if (eventCenter.getEventCode() == 120) {
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            // Same lookup for the 企业公告 tile, counted from the stored business bulletin list.
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("企业公告")) {
                    menuItems.get(i).getMenu().setCount(workMenu.getBusiness_bulletin_count().size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("新闻：更新任务的红点：" + workMenu.getApproval_count().size());
        }

        //接收到某条投诉建议查看之后的条目点击及其消失处理
        if (eventCenter.getEventCode() == 48) {
            // Data is a SuggestListItemClickBean whose id is the viewed complaint. When the stored
            // complaint list holds that id, its first copy is removed and saved, the 投诉建议 tile
            // takes the new size straight from the edited list, and 45 is posted. An absent id
            // changes nothing. The blocks for 55, 64 and 72 repeat this for repair, task and
            // join-community ids.
            int suggestId = ((SuggestListItemClickBean) eventCenter.getData()).getId();

            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            List<Integer> suggestPushIdList = workMenu.getComplaint_count();
            for (Integer integer : suggestPushIdList) {
                // integer is unboxed for this comparison, so equal values match even outside the
                // small-value Integer cache; for example, a stored 1000 matches an id of 1000.
                if (integer == suggestId) {
                    suggestPushIdList.remove(integer);
                    workMenu.setComplaint_count(suggestPushIdList);
                    LogUtils.loge("投诉建议：更新投诉建议模块上的红点：" + suggestPushIdList.size());
                    try {
                        PrefsStore.saveWorkMenu(getActivity(), "work_menu", workMenu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < menuItems.size(); i++) {
                        LogUtils.loge("投诉建议：遍历查询名字：" + menuItems.get(i).getMenu().getName());
                        if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("投诉建议")) {
                            menuItems.get(i).getMenu().setCount(suggestPushIdList.size());
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    EventBus.getDefault().post(new EventCenter(45));
                    // Leaving the for-each right after the removal is required, since continuing
                    // to iterate the modified list would throw ConcurrentModificationException.
                    break;
                }

            }
        }

        //接收到某条报修查看之后的条目点击及其消失处理
        if (eventCenter.getEventCode() == 55) {
            // Data is a Pair of Integers, and only its second value is the repair id searched for.
            int repairPush = ((Pair<Integer, Integer>) eventCenter.getData()).second;

            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            List<Integer> repairPushId = workMenu.getRepair_count();
            for (Integer integer : repairPushId) {
                if (integer == repairPush) {
                    repairPushId.remove(integer);
                    workMenu.setRepair_count(repairPushId);
                    LogUtils.loge("报修：更新投诉建议模块上的红点：" + repairPushId.size());
                    try {
                        PrefsStore.saveWorkMenu(getActivity(), "work_menu", workMenu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < menuItems.size(); i++) {
                        if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("小区报修")) {
                            menuItems.get(i).getMenu().setCount(repairPushId.size());
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    EventBus.getDefault().post(new EventCenter(45));
                    break;
                }
            }
        }

        //接收到某条任务查看之后的条目点击及其消失处理
        if (eventCenter.getEventCode() == 64) {
            // Unlike the 97 block, this sets the 任务 count from the edited list directly instead of
            // posting 62 for a reread.
            int task_push_id = (int) eventCenter.getData();

            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            List<Integer> taskPushId = workMenu.getTask_count();
            for (Integer integer : taskPushId) {
                if (integer == task_push_id) {
                    taskPushId.remove(integer);
                    workMenu.setTask_count(taskPushId);
                    LogUtils.loge("任务：更新投诉建议模块上的红点：" + taskPushId.size());
                    try {
                        PrefsStore.saveWorkMenu(getActivity(), "work_menu", workMenu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < menuItems.size(); i++) {
                        if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("任务")) {
                            menuItems.get(i).getMenu().setCount(taskPushId.size());
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    EventBus.getDefault().post(new EventCenter(45));
                    break;
                }
            }
        }
        //接收到入住的小区的红点处理
        if (eventCenter.getEventCode() == 72) {
            // The raw Pair's second value is cast and unboxed to int, so a null second value
            // throws NullPointerException and a non-Integer one throws ClassCastException before
            // any lookup.
            int joinCommunityId = (int) ((Pair) eventCenter.getData()).second;

            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            List<Integer> joinCommunityIds = workMenu.getJoin_community_count();
            for (Integer integer : joinCommunityIds) {
                if (integer == joinCommunityId) {
                    joinCommunityIds.remove(integer);
                    workMenu.setJoin_community_count(joinCommunityIds);
                    LogUtils.loge("入住：更新入住模块上的红点：" + joinCommunityIds.size());
                    try {
                        PrefsStore.saveWorkMenu(getActivity(), "work_menu", workMenu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < menuItems.size(); i++) {
                        if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("入住管理")) {
                            menuItems.get(i).getMenu().setCount(joinCommunityIds.size());
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    EventBus.getDefault().post(new EventCenter(45));
                    break;
                }
            }
        }

        //按缓存刷新投诉建议模块的红点
        if (eventCenter.getEventCode() == 49) {
            // Codes 49, 56, 65 and 73 only reread one stored list and set its size on the matching
            // tile, with no removal and no 45 post.
            List<Integer> complaintPushIds = PrefsStore.getWorkMenu(getActivity(), "work_menu").getComplaint_count();
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("投诉建议")) {
                    menuItems.get(i).getMenu().setCount(complaintPushIds.size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("投诉建议：更新投诉建议模块上的红点：" + complaintPushIds.size());
        }

        //按缓存刷新报修模块的红点
        if (eventCenter.getEventCode() == 56) {
            List<Integer> repairPushIds = PrefsStore.getWorkMenu(getActivity(), "work_menu").getRepair_count();
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("小区报修")) {
                    menuItems.get(i).getMenu().setCount(repairPushIds.size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("报修：更新投诉建议模块上的红点：" + repairPushIds.size());
        }

        //按缓存刷新任务模块的红点
        if (eventCenter.getEventCode() == 65) {
            List<Integer> taskPushIds = PrefsStore.getWorkMenu(getActivity(), "work_menu").getTask_count();
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("任务")) {
                    menuItems.get(i).getMenu().setCount(taskPushIds.size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("任务：更新任务模块上的红点：" + taskPushIds.size());
        }

        //按缓存刷新入住模块的红点
        if (eventCenter.getEventCode() == 73) {
            List<Integer> joinCommunityPushIds = PrefsStore.getWorkMenu(getActivity(), "work_menu").getJoin_community_count();
            for (int i = 0; i < menuItems.size(); i++) {
                if (!TextUtils.isEmpty(menuItems.get(i).getMenu().getName()) && menuItems.get(i).getMenu().getName().equals("入住管理")) {
                    menuItems.get(i).getMenu().setCount(joinCommunityPushIds.size());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            LogUtils.loge("入住：更新入住模块上的红点：" + joinCommunityPushIds.size());
        }

        //接收到某一项审批查看之后的条目点击及其消失处理
        if (eventCenter.getEventCode() == 80) {

            // Code 80 removes nothing itself; it rereads the stored approval list, so the 审批 tile
            // shows whatever was last saved there.
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(getActivity(), "work_menu");
            List<Integer> approvalPushId = workMenu.getApproval_count();
            for (int j = 0; j < menuItems.size(); j++) {
                if (!TextUtils.isEmpty(menuItems.get(j).getMenu().getName()) && menuItems.get(j).getMenu().getName().equals("审批")) {
                    menuItems.get(j).getMenu().setCount(approvalPushId.size());
                    adapter.notifyItemChanged(j);
                    break;
                }
            }
            LogUtils.loge("审批：更新审批模块上的红点：" + approvalPushId.size());
        }

    }

}
