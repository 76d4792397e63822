/*
 * Shows a two-tab pager of approval fragments: waiting approvals and already-handled ones. It
 * loads the stat group to show a count badge on each tab. The right title button and the data
 * container stay hidden until the stats arrive. currentTab is kept in step by both the tab-select
 * callback and the pager's page-change listener. A tap on the right title button posts
 * EventCenter(7, currentTab) on the default EventBus.
 */
package net.belnora.estate.ui.approval.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.ui.approval.contract.ApprovalStatContract;
import net.belnora.estate.ui.approval.fragment.ApprovalalreadyFragment;
import net.belnora.estate.ui.approval.fragment.ApprovalwaitFragment;
import net.belnora.estate.ui.approval.presenter.ApprovalStatPresenter;
import net.belnora.estate.ui.approval.repository.StatGroupRepository;
import net.belnora.estate.view.TabFragmentAdapter;
import net.belnora.estate.view.toptab.OnTabSelectListener;
import net.belnora.estate.view.toptab.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

public class ApprovalListActivity extends BaseActivity<ApprovalStatPresenter, StatGroupRepository> implements ApprovalStatContract.View, OnTabSelectListener {

    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.suggest_tab_layout)
    SlidingTabLayout suggest_tab_layout;
    @Bind(R.id.vp_top)
    ViewPager vp_top;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.ll_data)
    LinearLayout ll_data;
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabFragmentAdapter tabAdapter;
    /**
     * Index of the visible tab: 0 for waiting, 1 for already handled. It is sent with the event
     * from the right title button.
     */
    private int currentTab = 0;
    private RefreshHelper loadingHelper;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        EventBus.getDefault().post(new EventCenter(7, currentTab));
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {

    }

    /**
     * 更新红点显示
     */
    private void showRedPoints(ApprovalListBean.StatGroupBean statGroupBean) {
        // Tab 0's badge counts the waiting ids and tab 1's the already-approved ids, so both lists
        // must be non-null.
        updateRedPoint(0, statGroupBean.getWait_approval_ids().size());
        updateRedPoint(1, statGroupBean.getIs_have_approval_ids().size());
    }

    public void updateRedPoint(int position, int unread) {
        LogUtils.loge("updataRedPoint:::position::" + position + "::count::" + unread);
        // A count of 0 hides the tab's badge; any other count is shown as a number.
        if (unread == 0) {
            suggest_tab_layout.hideMsg(position);
        } else {
            suggest_tab_layout.showMsg(position, unread);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // The error and content states wrap ll_data; the retry below asks for the stats again with
        // an empty map.
        loadingHelper = new RefreshHelper(ll_data);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap map = new HashMap();
                mPresenter.loadStatGroup(map);

            }
        });
        // The right button and data container stay hidden until onStatLoaded makes them visible.
        title_right_tv.setVisibility(View.GONE);
        ll_data.setVisibility(View.GONE);
        SetStatusBarColor(R.color.white);

        tv_title_middle.setText("我审批的");
        fragments.add(new ApprovalwaitFragment());
        fragments.add(new ApprovalalreadyFragment());
        titles.add("待我审批的");
        titles.add("我已审批的");
        tabAdapter = new TabFragmentAdapter(fragments, titles, getSupportFragmentManager(), this);
        vp_top.setAdapter(tabAdapter);
        // With only two tabs, a limit of 1 keeps both fragments alive while switching between
        // them.
        vp_top.setOffscreenPageLimit(1);//fragment 缓存
        suggest_tab_layout.setViewPager(vp_top);
        suggest_tab_layout.setOnTabSelectListener(this);
        // Swiping between pages also updates currentTab, not only tapping a tab.
        vp_top.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first stat request is sent after the pager is set up, because onStatLoaded updates
        // badges on suggest_tab_layout.
        mPresenter.loadStatGroup(new HashMap());
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onTabSelect(int position) {
        currentTab = position;
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onStatLoaded(ApprovalListBean.StatGroupBean statGroupBean) {
        loadingHelper.showContent();
        // Shown only after the stats arrive, so the button never posts before the tabs are ready.
        title_right_tv.setVisibility(View.VISIBLE);
        ll_data.setVisibility(View.VISIBLE);
        showRedPoints(statGroupBean);
    }

    @Override
    public void onLoadFailed() {
        // On failure the error layout is shown, and its retry sends loadStatGroup again.
        loadingHelper.showError();
    }
}
