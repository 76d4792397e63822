/*
 * Home tab screen: a header background image loaded from a URL, a vertical list whose header is an
 * image banner, and a pull-to-refresh layout that hides the activity's title layout while the user
 * pulls. initViews does all the setup and dereferences iv_head_bg, home_refresh and home_list, so
 * those bound fields must already be non-null when it runs. It builds the banner from the fixed
 * URL array, attaches it as the adapter's header, then configures the refresh layout. Refreshing
 * only waits two seconds before finishing; nothing is reloaded, and initData is empty.
 */
package net.belnora.estate.ui.main.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.commonutils.CustomUtil;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.main.adapter.HomeAdapter;
import net.belnora.estate.utils.GlideImageLoader;
import net.belnora.estate.view.CustomRefresh;

/**
 * 类:  首页
 */
public class HomeFragment extends BaseFragment {
    @Bind(R.id.iv_head_bg)
    ImageView iv_head_bg;
    @Bind(R.id.home_refresh)
    TwinklingRefreshLayout home_refresh;
    @Bind(R.id.home_list)
    RecyclerView home_list;
    /**
     * Custom header view shown by home_refresh while pulling; it is created in initViews.
     */
    private CustomRefresh headerView;
    private HomeAdapter adapter;
    private Banner banner;
    /**
     * Stays empty in this class; it is the list handed to HomeAdapter, so only the banner header
     * is added here.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Three fixed banner image addresses; initViews copies them into the list given to the banner.
     */
    private String[] bannerUrls = {
            "http://img11.360buyimg.com/cms/jfs/t2071/340/2868281105/527123/b6bee0a7/56f025cbN14dbb745.jpg",
            "http://img11.360buyimg.com/cms/jfs/t2116/311/2979775227/295813/e979b46a/56f62e88N28390e7b.jpg",
            "http://img11.360buyimg.com/cms/jfs/t3211/302/221472566/431325/dc31f3f/57abdba9N780fbb14.jpg"};
    /**
     * Looked up from the host activity, not from this fragment's layout; it is shown and hidden by
     * the refresh callbacks.
     */
    RelativeLayout titleLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        //设置头部背景图
        ImageLoader.getInstance().displayImage(getActivity(), "http://img11.360buyimg.com/cms/jfs/t208/28/209920062/166899/c1595ac/538442feNd4493cd5.gif", iv_head_bg);
        // findViewById returns null if the host activity has no rl_title view, and the refresh
        // callbacks below would then fail when they call setVisibility.
        titleLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_title);
        CustomUtil.setdrawableActivity(getActivity(), R.color.transparent);
        List<String> list = new ArrayList<>();
        //造数据
        for (int i = 0; i < 3; i++) {
            // Copies indices 0, 1 and 2; the loop bound of 3 must not exceed bannerUrls.length, or
            // this throws ArrayIndexOutOfBoundsException.
            list.add(bannerUrls[i]);
        }
        home_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomeAdapter(bannerList);
        // The header is added before setAdapter, so the list shows the banner from its first
        // layout.
        adapter.addHeaderView(createBannerHeader(list));
        home_list.setAdapter(adapter);
        headerView = new CustomRefresh(getActivity());
        home_refresh.setHeaderView(headerView);
        // Load-more is switched off in both ways, so only pull-down refresh is active.
        home_refresh.setAutoLoadMore(false);
        home_refresh.setEnableLoadmore(false);
        home_refresh.setEnableOverScroll(true);
        // Wave height is passed as 240; its unit is defined by TwinklingRefreshLayout.
        home_refresh.setWaveHeight(240);
        home_refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void a(final TwinklingRefreshLayout refreshLayout) {
                // The Handler is bound to the thread running initViews; after 2000 ms it calls
                // refreshLayout.c() and shows the title layout again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.c();
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }

            @Override
            public void a(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.a(refreshLayout, fraction);
                // Runs on each call with a fraction, so the title stays hidden for the whole pull.
                titleLayout.setVisibility(View.GONE);
            }

            @Override
            public void c(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.c(refreshLayout, fraction);
                // Restores the title only when it is hidden and the fraction has dropped below 1,
                // e.g. 0.4 shows it again while 1.3 leaves it hidden.
                if (fraction < 1 && titleLayout.getVisibility() == View.GONE) {
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    private View createBannerHeader(List<String> list) {
        // Inflating with a null parent means the layout_ attributes on the root of head_home_view
        // are not applied.
        View header = getActivity().getLayoutInflater().inflate(R.layout.head_home_view, null);
        // Stores the banner in a field as a side effect, so it stays reachable after the header is
        // returned.
        banner = (Banner) header.findViewById(R.id.head_banner);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        banner.setBannerAnimation(Transformer.Accordion);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        // Called last, after the loader, images and animation have been set, so playback begins
        // with all of them applied.
        banner.start();
        return header;
    }

}
