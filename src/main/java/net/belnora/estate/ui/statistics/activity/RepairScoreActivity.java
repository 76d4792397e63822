/*
 * Screen that shows repair evaluation details in two tabs, good ratings and bad ratings. During
 * setup it reads the project id, start time, end time and category ids from the launching intent.
 * It copies these into one Bundle that it gives to both fragments. It then passes the fragments
 * and their tab titles to a TabFragmentAdapter that backs the ViewPager and its sliding tab strip.
 */
package net.belnora.estate.ui.statistics.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.estate.R;
import net.belnora.estate.ui.statistics.fragment.BadScoreFragment;
import net.belnora.estate.ui.statistics.fragment.GoodScoreFragment;
import net.belnora.estate.view.TabFragmentAdapter;
import net.belnora.estate.view.toptab.SlidingTabLayout;

/**
 * 维修评价
 */
public class RepairScoreActivity extends BaseActivity {


    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.join_tab_layout)
    SlidingTabLayout join_tab_layout;
    @Bind(R.id.vp_top)
    ViewPager vp_top;

    private TabFragmentAdapter adapter;
    /**
     * fragments and titles are paired by index, so an entry added to one list needs a matching
     * entry at the same position in the other.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * These four are filled from the intent extras in initViewAndEvent and only forwarded to the
     * fragments; an absent extra stays null.
     */
    private String projectId;
    private String startTime;
    private String endTime;
    private String cateIds;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_score;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("评价明细");
        //1.接收传递数据
        projectId = getIntent().getStringExtra("project_id");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        cateIds = getIntent().getStringExtra("cate_ids");
        // Both fragments receive this same Bundle instance, so they see identical filter values.
        Bundle bundle = new Bundle();
        bundle.putString("project_id", projectId);
        bundle.putString("start_time", startTime);
        bundle.putString("end_time", endTime);
        bundle.putString("cate_ids", cateIds);

        //2.添加fragment
        GoodScoreFragment goodFragment = new GoodScoreFragment();
        goodFragment.setArguments(bundle);
        BadScoreFragment badFragment = new BadScoreFragment();
        badFragment.setArguments(bundle);
        //3.添加fragment到主界面
        fragments.add(goodFragment);
        fragments.add(badFragment);

        titles.add("好评");
        titles.add("差评");

        // Both lists must be filled before the adapter is built. With only two pages, the
        // offscreen limit of one set below keeps the hidden tab's fragment alive while the other
        // tab is shown.
        adapter = new TabFragmentAdapter(fragments, titles, getSupportFragmentManager(), this);
        //设置viewpager的适配器
        vp_top.setAdapter(adapter);
        //设置viewpager的缓冲
        vp_top.setOffscreenPageLimit(1);
        //绑定viewpager
        join_tab_layout.setViewPager(vp_top);
    }

}
