package net.belnora.estate.ui.enterprisenews.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.EnterpriseNewListBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.ui.enterprisenews.adapter.EnterpriseNewsListAdapter;
import net.belnora.estate.ui.enterprisenews.contract.EnterpriseNewsContract;
import net.belnora.estate.ui.enterprisenews.presenter.EnterpriseNewsPresenter;
import net.belnora.estate.ui.enterprisenews.sharedoor.EnterpriseNewsModel;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

public class EnterpriseNewsListActivity extends BaseActivity<EnterpriseNewsPresenter, EnterpriseNewsModel> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, EnterpriseNewsContract.EnterpriseNewsView {

    @Bind(R.id.rcl_community_news)
    RecyclerView rlc_enterprise;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    private List<EnterpriseNewListBean.ItemsBean> newsItems = new ArrayList<>();
    private EnterpriseNewsListAdapter adapter;
    private int currentPage = 1;
    private boolean isRefresh = true;
    private int totalPages;
    private static final int PAGE_SIZE = 10;
    private boolean loadMoreEndEnabled = false;
    private boolean isInitialLoad = true;
    private RefreshHelper refreshHelper;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enterprise_news_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        if (eventCenter.getEventCode() == 118) {
            onRefresh();
        }
        if (eventCenter.getEventCode() == 117) {
            int newsId = (Integer) eventCenter.getData();
            for (int i = 0; i < newsItems.size(); i++) {
                if (newsItems.get(i).getId() == newsId) {
                    newsItems.get(i).setIs_read(1);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        refreshHelper = new RefreshHelper(swipeLayout);
        tv_title_middle.setText("企业头条");
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_blue));
        swipeLayout.setOnRefreshListener(this);
        HashMap map = new HashMap<>();
        map.put("page", "" + currentPage);
        swipeLayout.setRefreshing(true);
        mPresenter.loadEnterpriseNews(map, false);
        rlc_enterprise.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnterpriseNewsListAdapter(newsItems);
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);
        rlc_enterprise.setAdapter(adapter);
        ((SimpleItemAnimator) rlc_enterprise.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                isRefresh = true;
                currentPage = 1;
                HashMap map = new HashMap<>();
                map.put("page", "" + currentPage);
                mPresenter.loadEnterpriseNews(map, true);
            }
        });
        rlc_enterprise.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", newsItems.get(position).getDetail_url());
                bundle.putInt("id", newsItems.get(position).getId());
                startActivity(EnterpriseNewsDetailActivity.class, bundle);
                if (newsItems.get(position).getIs_read() == 0) {
                    newsItems.get(position).setIs_read(1);
                    EnterpriseNewsListActivity.this.adapter.notifyItemChanged(position);
                    RedPointBean.WorkMenuBean red_point = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                    List<Integer> business_news_count = red_point.getBusiness_news_count();
                    for (Integer s : business_news_count) {
                        if (s == newsItems.get(position).getId()) {
                            business_news_count.remove(s);
                            red_point.setBusiness_news_count(business_news_count);
                            try {
                                PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", red_point);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    EventBus.getDefault().post(new EventCenter(45));
                    EventBus.getDefault().post(new EventCenter(119));
                }
            }
        });
    }

    private View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty,
                (ViewGroup) rlc_enterprise.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("暂未发布企业头条");
        iv_empty_img.setImageResource(R.drawable.news_list_blank_page);
        return view;
    }

    @Override
    public void showEnterpriseNews(EnterpriseNewListBean data) {
        swipeLayout.setEnabled(true);
        isInitialLoad = false;
        totalPages = data.getPage().getTotal();
        currentPage = data.getPage().getCurrent_page();
        RefreshUtils.stopRefreshing(swipeLayout);
        adapter.setEmptyView(createEmptyView());
        if (data.getItems().size() > 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
        if (isRefresh) {
            newsItems.clear();
            newsItems = data.getItems();
            if (newsItems.size() > 0) {
                adapter.isUseEmpty(false);
                adapter.setNewData(newsItems);
                refreshHelper.finishRefresh();

            } else {
                adapter.isUseEmpty(true);
                refreshHelper.finishRefresh();
            }
            if (data.getItems().size() >= PAGE_SIZE) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.loadMoreEnd();
            }
            adapter.notifyDataSetChanged();
            saveBusinessNewsCount(data.getStat());
        } else {
            adapter.addData(data.getItems());
            adapter.loadMoreComplete();
        }
        if (!swipeLayout.isEnabled()) {
            swipeLayout.setEnabled(true);  //当recyclerview加载到最后一个时swipeRefresh会冲突
        }
        LogUtils.loge("总页数 =" + totalPages);
        LogUtils.loge("总数 =" + newsItems.size());
    }

    private void saveBusinessNewsCount(List<Integer> business_news_count) {
        RedPointBean.WorkMenuBean red_point = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
        red_point.setBusiness_news_count(business_news_count);
        try {
            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", red_point);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventCenter(45));
        EventBus.getDefault().post(new EventCenter(119));
    }

    @Override
    public void showError(String msg) {
        ToastUitl.showShort(msg);
        adapter.loadMoreComplete();
        if (!isRefresh) {
            currentPage--;
        }
        RefreshUtils.stopRefreshing(swipeLayout);
    }

    @Override
    public void showInitialLoading() {
        if (isInitialLoad) {
            swipeLayout.setEnabled(false);
            refreshHelper.startRefresh();
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        adapter.setEnableLoadMore(false);
        isRefresh = true;
        HashMap map = new HashMap<>();
        map.put("page", "" + currentPage);
        mPresenter.loadEnterpriseNews(map, false);
    }

    @Override
    public void onLoadMoreRequested() {
        swipeLayout.setEnabled(false);
        rlc_enterprise.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else if (currentPage >= totalPages) {
                    adapter.loadMoreEnd(loadMoreEndEnabled);
                } else {
                    currentPage++;
                    HashMap map = new HashMap<>();
                    map.put("page", "" + currentPage);
                    mPresenter.loadEnterpriseNews(map, false);
                    isRefresh = false;
                }
                swipeLayout.setEnabled(true);
            }
        });
    }
}
