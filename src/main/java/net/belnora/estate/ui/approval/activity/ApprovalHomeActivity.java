/*
 * Shows a home screen with three counters and a list of approval categories, and starts a
 * highlight guide over the tab row. The presenter's loadHome is called on create, on resume, on
 * retry and on event 77. Its result arrives in showApprovalHome, which fills the badges and the
 * list, writes every id into the saved work menu and posts events 45 and 76. Events 79, 80 and 38
 * each carry one approval id, which is struck from the id lists and badges; event 79 also removes
 * it from the saved menu.
 */
package net.belnora.estate.ui.approval.activity;

import android.support.v4.util.Pair;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.RectShape;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalHomeBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.ui.approval.adapter.ApprovalListAdapter;
import net.belnora.estate.ui.approval.contract.ApprovalHomeContract;
import net.belnora.estate.ui.approval.presenter.ApprovalHomePresenter;
import net.belnora.estate.ui.approval.repository.ApprovalHomeRepository;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;

public class ApprovalHomeActivity extends BaseActivity<ApprovalHomePresenter, ApprovalHomeRepository> implements ApprovalHomeContract.View {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_approval_wait_one)
    TextView tv_approval_wait_one;
    @Bind(R.id.tv_approval_launch_one)
    TextView tv_approval_launch_one;
    @Bind(R.id.tv_approval_copy_one)
    TextView tv_approval_copy_one;
    @Bind(R.id.ll_approval_three)
    LinearLayout ll_approval_three;
    @Bind(R.id.ll_tab)
    LinearLayout llTab;
    @Bind(R.id.rlv_approval)
    RecyclerView rlv_approval;
    @Bind(R.id.scrollView_data)
    NestedScrollView scrollView_data;
    private RefreshHelper stateLayout;
    private ApprovalListAdapter adapter;
    /**
     * Every GuideStarter.create call passes this same tag, so showGuide, onPause and onDestroy all
     * act on one guide.
     */
    private String guideTag = ApprovalHomeActivity.class.getName();
    /**
     * Starts as the empty list the adapter is built with; showApprovalHome later points this field
     * at the bean's own list.
     */
    private List<ApprovalHomeBean.ApprovalCategoryBean> categories = new ArrayList<>();
    /**
     * Each id list holds one entry per approval in its group, and the list's size is the number on
     * the matching badge. After a load these fields refer to the bean's lists, so later removals
     * edit those lists in place.
     */
    private List<Integer> waitIds = new ArrayList<>();
    private List<Integer> copyIds = new ArrayList<>();
    private List<Integer> launchIds = new ArrayList<>();

    /**
     * 返回
     *
     */
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * 待我审批
     *
     */
    @OnClick(R.id.ll_wait)
    void ll_wait() {
        startActivity(ApprovalListActivity.class);
    }

    /**
     * 我发起的
     *
     */
    @OnClick(R.id.ll_launch)
    void ll_launch() {
        startActivity(ApprovalLaunchListActivity.class);
    }

    /**
     * 抄送我的
     *
     */
    @OnClick(R.id.ll_copy)
    void ll_copy() {
        startActivity(ApprovalCopyListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_home;

    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);

    }

    @Override
    public boolean isListenScreenOnOff() {
        return true;
    }

    @Override
    public void initViewAndEvent() {
        // RefreshHelper can swap the scroll view for a retry view; a retry sends the same empty
        // request as the first load.
        stateLayout = new RefreshHelper(scrollView_data);
        stateLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> parameter = new HashMap<>();
                mPresenter.loadHome(parameter);
            }
        });
        // The content and the counter row stay hidden until the first successful showApprovalHome
        // makes them visible, so badges are not shown before data exists.
        scrollView_data.setVisibility(View.GONE);
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("审批");
        ll_approval_three.setVisibility(View.GONE);
        rlv_approval.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the empty categories list; real data reaches it later through
        // setNewData, not through this reference.
        adapter = new ApprovalListAdapter(categories);
        rlv_approval.addItemDecoration(new DividerItemDecoration(mContext, 1));
        rlv_approval.setAdapter(adapter);
        HashMap<String, String> parameter = new HashMap<>();
        mPresenter.loadHome(parameter);
        // The guide is started right after the request, so it may appear before any data arrives;
        // it highlights llTab, which is not hidden here.
        showGuide();
    }

    @Override
    public void onResumeInCommon() {
        super.onResumeInCommon();
        HashMap<String, String> params = new HashMap<>();
        // Every resume requests the home data again, so counts that changed on the list screens
        // appear when the user returns.
        mPresenter.loadHome(params);
    }

    @Override
    public void showApprovalHome(ApprovalHomeBean bean) {
        // Showing content first removes any retry view left over from a failed load.
        stateLayout.showContent();
        scrollView_data.setVisibility(View.VISIBLE);
        ll_approval_three.setVisibility(View.VISIBLE);
        // Each badge shows the size of its id list and is hidden when the list is empty; for
        // example, a wait list of [12, 15, 20] shows "3".
        if (bean.getWait_approval().size() != 0) {
            tv_approval_wait_one.setVisibility(View.VISIBLE);
            tv_approval_wait_one.setText(bean.getWait_approval().size() + "");
        } else {
            tv_approval_wait_one.setVisibility(View.GONE);
        }
        if (bean.getCc_approval().size() != 0) {
            tv_approval_copy_one.setVisibility(View.VISIBLE);
            tv_approval_copy_one.setText(bean.getCc_approval().size() + "");
        } else {
            tv_approval_copy_one.setVisibility(View.GONE);
        }
        if (bean.getInitiated_approval().size() != 0) {
            tv_approval_launch_one.setVisibility(View.VISIBLE);
            tv_approval_launch_one.setText(bean.getInitiated_approval().size() + "");
        } else {
            tv_approval_launch_one.setVisibility(View.GONE);
        }
        // clear empties the previous list object, and then the field is pointed at the bean's
        // list; the adapter receives that list and redraws every row.
        categories.clear();
        categories = bean.getApproval_category();
        adapter.setNewData(categories);
        adapter.notifyDataSetChanged();

        // The id lists follow the same pattern: after this block they are the bean's own lists,
        // and the event handler shrinks them.
        waitIds.clear();
        copyIds.clear();
        launchIds.clear();
        waitIds = bean.getWait_approval();
        copyIds = bean.getCc_approval();
        launchIds = bean.getInitiated_approval();
        // The combined list keeps duplicates; for example, wait [7] and cc [7, 9] give [7, 7, 9],
        // which is why event 79 removes every occurrence.
        List<Integer> list = new ArrayList<>();
        list.addAll(waitIds);
        list.addAll(copyIds);
        list.addAll(launchIds);
        // The combined list replaces the approval count in the stored work menu. A failed save
        // only prints its stack trace, and the screen keeps its new counts.
        RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(ApprovalHomeActivity.this, "work_menu");
        workMenu.setApproval_count(list);
        try {
            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // let the menus refresh their red points
        EventBus.getDefault().post(new EventCenter(45));
        EventBus.getDefault().post(new EventCenter(76));
    }

    //    ========================================== 引导页 =================================================

    public void showGuide() {

        View layout2 = LayoutInflater.from(this).inflate(R.layout.guide_approve_home, null);
        TextView tv_title = (TextView) layout2.findViewById(R.id.tv_title);
        // The guide text is an HTML string resource, rendered as styled text.
        tv_title.setText(Html.fromHtml(getString(R.string.approve_home)));

        // Builds a single highlight item: a rectangle around llTab, with the tip view anchored to
        // the parent's top, moved down by 60 dp converted to pixels and centred horizontally.
        GuideStarter.create(guideTag, this)
                .addGuideItem(new HighlightItem.Builder()
                        .setTipText("approve_home")
                        .addShape(new RectShape(llTab))
                        .setViewAnchor(new ViewAnchor(layout2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        .setShapeType(R.id.tv_clicked)
                        .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, 0, ScreenUtil.dp2px(this, 60.0F)))
                        .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL, 0, 0))
                        .build())
                .showGuide();

    }


    @Override
    protected void onPause() {
        // Uses guideTag, so it acts on the guide started in showGuide; onDestroy does the same.
        GuideStarter.create(guideTag, this).disablePage();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GuideStarter.create(guideTag, this).skipGuide();
        super.onDestroy();
    }

    @Override
    public void showLoading(final String title) {

    }

    @Override
    public void stopLoading() {

    }




    @Override
    public void hideRefresh() {
        // The scroll view is swapped for RefreshHelper's retry view; the listener set in
        // initViewAndEvent reloads from there.
        stateLayout.showRetry();
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // reload the home data
        if (eventCenter.getEventCode() == 77) {
            HashMap<String, String> parameter = new HashMap<>();
            mPresenter.loadHome(parameter);
        }
        // drop the approval id from the stored red points and the badges
        if (eventCenter.getEventCode() == 79) {
            RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(ApprovalHomeActivity.this, "work_menu");
            List<Integer> disIds = workMenu.getApproval_count();
            // Event 79 must carry a Pair whose second value is an Integer id, or the cast throws.
            Pair map = (Pair) eventCenter.getData();
            // When the stored list is empty, nothing is changed or posted.
            if (disIds.size() != 0) {
                int id = (Integer) map.second;
                for (Integer disId : disIds) {
                    // disId is unboxed for this comparison, so the two values are compared rather
                    // than two Integer objects.
                    if (disId != id) {

                    } else {
                        // Every matching occurrence is removed. The break below exits the
                        // loop right after this removal, so the iterator is not advanced over a
                        // changed list.
                        while (disIds.remove(disId)) {
                        }
                        // The shortened list is written back to the saved menu; as in
                        // showApprovalHome, a failed save is only printed.
                        workMenu.setApproval_count(disIds);
                        try {
                            PrefsStore.saveWorkMenu(ApprovalHomeActivity.this, "work_menu", workMenu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The id is then removed once from each group that holds it, and that
                        // group's badge is updated; for example, wait [7, 8] becomes [8] and shows
                        // "1". A group left empty hides its badge.
                        if (waitIds.size() != 0) {
                            if (waitIds.contains(disId)) {
                                // Passing an Integer object makes List.remove remove by value, not
                                // by index.
                                waitIds.remove(disId);
                                if (waitIds.size() != 0) {
                                    tv_approval_wait_one.setVisibility(View.VISIBLE);
                                    tv_approval_wait_one.setText(waitIds.size() + "");
                                } else {
                                    tv_approval_wait_one.setVisibility(View.GONE);
                                }
                            }
                        }

                        if (copyIds.size() != 0) {
                            if (copyIds.contains(disId)) {
                                copyIds.remove(disId);
                                if (copyIds.size() != 0) {
                                    tv_approval_copy_one.setVisibility(View.VISIBLE);
                                    tv_approval_copy_one.setText(copyIds.size() + "");
                                } else {
                                    tv_approval_copy_one.setVisibility(View.GONE);
                                }
                            }

                        }
                        if (launchIds.size() != 0) {
                            if (launchIds.contains(disId)) {
                                launchIds.remove(disId);
                                if (launchIds.size() != 0) {
                                    tv_approval_launch_one.setVisibility(View.VISIBLE);
                                    tv_approval_launch_one.setText(launchIds.size() + "");
                                } else {
                                    tv_approval_launch_one.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    }
                }
                // These posts run whenever the stored list was non-empty, even if the id was not
                // found in it.
                EventBus.getDefault().post(new EventCenter(45));
                EventBus.getDefault().post(new EventCenter(76));
            }

        }
        // drop the approval id from the badges
        if (eventCenter.getEventCode() == 80 || eventCenter.getEventCode() == 38) {
            // Events 80 and 38 carry the id as a String, and a non-numeric value makes
            // Integer.valueOf throw. Unlike event 79, these events leave the saved work menu
            // unchanged.
            int id = Integer.valueOf((String) eventCenter.getData());
            LogUtils.loge("UPDATE_APPROVE_CLICK_NOTICE：：" + id);
            if (waitIds.size() != 0) {
                if (waitIds.contains(id)) {
                    // Boxing the id makes List.remove remove by value; remove(id) with the raw int
                    // would remove the element at index id instead.
                    waitIds.remove(Integer.valueOf(id));
                    LogUtils.loge("UPDATE_APPROVE_CLICK_NOTICE：：待我审批：" + id + "::数量：：" + waitIds.size());
                    if (waitIds.size() != 0) {
                        tv_approval_wait_one.setVisibility(View.VISIBLE);
                        tv_approval_wait_one.setText(waitIds.size() + "");
                    } else {
                        tv_approval_wait_one.setVisibility(View.GONE);
                    }
                }
            }
            if (copyIds.size() != 0) {
                if (copyIds.contains(id)) {
                    copyIds.remove(Integer.valueOf(id));
                    LogUtils.loge("UPDATE_APPROVE_CLICK_NOTICE：：抄送我的：" + id + "::数量：：" + copyIds.size());
                    if (copyIds.size() != 0) {
                        tv_approval_copy_one.setVisibility(View.VISIBLE);
                        tv_approval_copy_one.setText(copyIds.size() + "");
                    } else {
                        tv_approval_copy_one.setVisibility(View.GONE);
                    }
                }
            }
            if (launchIds.size() != 0) {
                if (launchIds.contains(id)) {
                    launchIds.remove(Integer.valueOf(id));
                    LogUtils.loge("UPDATE_APPROVE_CLICK_NOTICE：：我发起的：" + id + "::数量：：" + launchIds.size());
                    if (launchIds.size() != 0) {
                        tv_approval_launch_one.setVisibility(View.VISIBLE);
                        tv_approval_launch_one.setText(launchIds.size() + "");
                    } else {
                        tv_approval_launch_one.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
