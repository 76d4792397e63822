package net.belnora.estate.ui.JoinCommunity.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.JoinComBean;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.ui.JoinCommunity.adapter.JoinProjectAdapter;
import net.belnora.estate.ui.JoinCommunity.contract.JoinProjectContract;
import net.belnora.estate.ui.JoinCommunity.fragment.PassJoinFragment;
import net.belnora.estate.ui.memberfamily.activity.FamilyMemberListActivity;
import net.belnora.estate.ui.JoinCommunity.fragment.RefuseJoinFragment;
import net.belnora.estate.ui.JoinCommunity.model.JoinProjectModel;
import net.belnora.estate.ui.JoinCommunity.presenter.JoinProjectPresenterImpl;
import net.belnora.estate.ui.door.helper.ConfigPrefs;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.TabFragmentAdapter;
import net.belnora.estate.view.toptab.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 入住管理：按小区查看待处理、已同意、已拒绝的入住申请。
 * The project list is loaded first. The chosen community id is stored under "community_id", which
 * the three list fragments read when they start; a later switch is posted as event 68 with the id.
 * The fragments report their counts back through updateRedPoint, setProjectRedPoint and
 * removeJoinRedPoint, which keep the tab badges, the project badges and the work page's
 * join_community_count in step.
 */
public class JoinCommunityActivity extends BaseActivity<JoinProjectPresenterImpl, JoinProjectModel> implements JoinProjectContract.JoinProjectView {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.ll_data)
    LinearLayout ll_data;
    @Bind(R.id.join_tab_layout)
    SlidingTabLayout join_tab_layout;
    @Bind(R.id.vp_join)
    ViewPager vp_join;
    @Bind(R.id.rlv_join_project)
    RecyclerView rlv_join_project;

    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabFragmentAdapter tabAdapter;
    private RefreshHelper loadingHelper;

    private List<JoinCommunityProjectBean.ItemsBean> projects = new ArrayList<>();
    private JoinProjectAdapter projectAdapter;
    /**
     * The community whose requests the tabs show; 0 until the project list has loaded.
     */
    private int communityId;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * Opens or closes the project list over the tabs.
     */
    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        if (rlv_join_project.getVisibility() == View.VISIBLE) {
            rlv_join_project.setVisibility(View.GONE);
        } else {
            rlv_join_project.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The residents' family members, the other half of residence management; like that screen's own
     * link back here, it takes this screen's place.
     */
    @OnClick(R.id.tv_family_click)
    void tv_family_click() {
        startActivity(FamilyMemberListActivity.class);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_community;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("入住管理");
        tv_title_middle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // Hidden until the project list arrives, so no project can be picked before it exists.
        title_right_tv.setVisibility(View.GONE);

        loadingHelper = new RefreshHelper(ll_data);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.loadProject(new HashMap<String, String>(), true);
            }
        });

        rlv_join_project.setLayoutManager(new LinearLayoutManager(this));
        projectAdapter = new JoinProjectAdapter(projects);
        rlv_join_project.setAdapter(projectAdapter);
        rlv_join_project.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                rlv_join_project.setVisibility(View.GONE);
                JoinCommunityProjectBean.ItemsBean item = projects.get(position);
                if (item.getId() == communityId) {
                    return;
                }
                selectProject(item);
                // The list fragments reload page 1 for this community.
                EventBus.getDefault().post(new EventCenter(68, communityId));
            }
        });

        mPresenter.loadProject(new HashMap<String, String>(), true);
    }

    /**
     * Marks the project as chosen, shows its name and stores its id for the list fragments.
     */
    private void selectProject(JoinCommunityProjectBean.ItemsBean item) {
        for (JoinCommunityProjectBean.ItemsBean project : projects) {
            project.setIs_select(false);
        }
        item.setIs_select(true);
        projectAdapter.notifyDataSetChanged();
        communityId = item.getId();
        title_right_tv.setText(item.getName());
        ConfigPrefs.putInt("community_id", communityId);
    }

    /**
     * Builds the tabs once. Each fragment reads "community_id" when it starts, so this runs only
     * after a project has been chosen.
     */
    private void initTabs() {
        // The waiting requests: PassJoinFragment for status 0.
        PassJoinFragment waiting = new PassJoinFragment();
        Bundle args = new Bundle();
        args.putString("status", "0");
        waiting.setArguments(args);
        fragments.add(waiting);
        fragments.add(new PassJoinFragment());
        fragments.add(new RefuseJoinFragment());
        titles.add("待处理");
        titles.add("已同意");
        titles.add("已拒绝");
        tabAdapter = new TabFragmentAdapter(fragments, titles, getSupportFragmentManager(), this);
        vp_join.setAdapter(tabAdapter);
        vp_join.setOffscreenPageLimit(1);
        join_tab_layout.setViewPager(vp_join);
    }

    @Override
    public void showProject(JoinCommunityProjectBean result) {
        projects.clear();
        if (result.getItems() != null) {
            projects.addAll(result.getItems());
        }
        projectAdapter.setNewData(projects);
        if (projects.size() == 0) {
            loadingHelper.showEmpty();
            return;
        }
        loadingHelper.showContent();
        title_right_tv.setVisibility(View.VISIBLE);
        // The stored community stays chosen when it is still in the list; otherwise the first one.
        int storedId = ConfigPrefs.getInt("community_id", 0);
        JoinCommunityProjectBean.ItemsBean chosen = projects.get(0);
        for (JoinCommunityProjectBean.ItemsBean project : projects) {
            if (project.getId() == storedId) {
                chosen = project;
                break;
            }
        }
        int previousId = communityId;
        selectProject(chosen);
        if (fragments.size() == 0) {
            initTabs();
        } else if (previousId != communityId) {
            EventBus.getDefault().post(new EventCenter(68, communityId));
        }
    }

    @Override
    public void showError(String msg) {
        loadingHelper.showError();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Tab badge. position follows the stat group and the tabs: 0 unhandled, 1 passed, 2 refused.
     * Counts for another community are ignored.
     */
    public void updateRedPoint(int position, int count, JoinComBean joinComBean, int communityId) {
        LogUtils.loge("入住管理：：updateRedPoint::position::" + position + "::count::" + count);
        if (communityId != this.communityId) {
            return;
        }
        if (count == 0) {
            join_tab_layout.hideMsg(position);
        } else {
            join_tab_layout.showMsg(position, count);
        }
    }

    /**
     * Sets one project's unread total and ids, then rebuilds the work page's join_community_count
     * from every project and tells the work page (70) and the bottom bar (45) to recount.
     */
    public void setProjectRedPoint(int total, int communityId, List<Integer> ids) {
        boolean found = false;
        for (JoinCommunityProjectBean.ItemsBean project : projects) {
            if (project.getId() == communityId) {
                project.setIds(ids);
                project.setUnread_count(total);
                found = true;
                break;
            }
        }
        if (!found) {
            return;
        }
        projectAdapter.notifyDataSetChanged();
        List<Integer> allIds = new ArrayList<>();
        for (JoinCommunityProjectBean.ItemsBean project : projects) {
            if (project.getIds() != null) {
                allIds.addAll(project.getIds());
            }
        }
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
        workMenuBean.setJoin_community_count(allIds);
        saveWorkMenu(workMenuBean);
    }

    /**
     * One request was read: its id leaves the project's unread ids and the work page's
     * join_community_count.
     */
    public void removeJoinRedPoint(int id, int communityId) {
        for (JoinCommunityProjectBean.ItemsBean project : projects) {
            if (project.getId() == communityId && project.getIds() != null) {
                // Removes by value, not by index.
                if (project.getIds().remove(Integer.valueOf(id))) {
                    project.setUnread_count(project.getIds().size());
                    projectAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
        List<Integer> joinIds = workMenuBean.getJoin_community_count();
        if (joinIds.remove(Integer.valueOf(id))) {
            workMenuBean.setJoin_community_count(joinIds);
            saveWorkMenu(workMenuBean);
        }
    }

    private void saveWorkMenu(RedPointBean.WorkMenuBean workMenuBean) {
        try {
            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventCenter(70));
        EventBus.getDefault().post(new EventCenter(45));
    }

    @Override
    public void onBackPressed() {
        // An open project list closes first.
        if (rlv_join_project.getVisibility() == View.VISIBLE) {
            rlv_join_project.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
