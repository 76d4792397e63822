/*
 * Shows one approval request. On start the activity asks the presenter for the data with an empty
 * parameter map, and the answer comes back through showApply. showApply sets the title, fills a
 * three-row list and decides which bottom buttons appear. One items list is shared with the
 * adapter and changed in place. Tapping tv_agree, tv_yiyi or tv_refuse opens
 * AgreeOrRefuseRepairActivity with a "type" extra of 1, 0 or 2.
 */
package net.belnora.estate.ui.news.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.estate.R;
import net.belnora.estate.bean.NewsApplyBean;
import net.belnora.estate.ui.news.adpater.NewsApplyAdapter;
import net.belnora.estate.ui.news.adpater.NewsApplyItem;
import net.belnora.estate.ui.news.contract.NewsApplyContract;
import net.belnora.estate.ui.news.model.NewsApplyModelImpl;
import net.belnora.estate.ui.news.presenter.NewsApplyPresenterImpl;
import net.belnora.estate.ui.repair.activity.AgreeOrRefuseRepairActivity;

public class NewsApplyActivity extends BaseActivity<NewsApplyPresenterImpl, NewsApplyModelImpl> implements View.OnClickListener, NewsApplyContract.NewsApplyView {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_agree)
    TextView tv_agree;
    @Bind(R.id.tv_yiyi)
    TextView tv_yiyi;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.tv_refuse)
    TextView tv_refuse;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private List<NewsApplyItem> items;
    private NewsApplyAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_reapir;
    }

    @Override
    public void initPresenter() {
        // Hands the presenter this view and the model, which loadApply needs in order to fetch
        // data and report back.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // The adapter keeps this same list object, which is why showApply clears and refills it
        // rather than assigning a new list.
        items = new ArrayList<>();
        adapter = new NewsApplyAdapter(items);
        // A vertical LinearLayoutManager stacks the three rows built in showApply one under
        // another.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        tv_agree.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_yiyi.setOnClickListener(this);

        //网络请求数据
        HashMap<String, String> params = new HashMap<String, String>();
        // Called only after the adapter and click listeners are set up, so a reply delivered to
        // showApply finds them ready.
        mPresenter.loadApply(params);
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent();

        // The three buttons differ only in the "type" value; any other id returns before
        // startActivity, so no empty intent is launched.
        switch (view.getId()) {
            case R.id.tv_agree:
                intent.putExtra("type", 1);
                intent.setClass(this, AgreeOrRefuseRepairActivity.class);
                break;
            case R.id.tv_yiyi:
                intent.putExtra("type", 0);
                intent.setClass(this, AgreeOrRefuseRepairActivity.class);
                break;
            case R.id.tv_refuse:
                intent.putExtra("type", 2);
                intent.setClass(this, AgreeOrRefuseRepairActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);

    }

    /**
     * Bound to the back arrow by the view binder rather than through onClick.
     */
    @OnClick({R.id.iv_title_back})
    void iv_title_back() {
        finish();
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showApply(NewsApplyBean applyBean) {
        // The page title comes from the approval info inside the bean, so a bean without approval
        // info cannot be shown here.
        tv_title_middle.setText(applyBean.getApproval_info().getApproval_name());
        items.clear();
        // All three rows carry the same bean and differ only in the first argument, 0, 1 or 2,
        // which the adapter uses to tell them apart.
        items.add(new NewsApplyItem(0,applyBean));
        items.add(new NewsApplyItem(1,applyBean));
        items.add(new NewsApplyItem(2,applyBean));
        // Needed because the adapter's list was changed directly and the adapter is not told
        // otherwise.
        adapter.notifyDataSetChanged();
        // menu_type 0 hides the whole bottom bar and 1 shows it as laid out. Any other value, for
        // example 2, shows the bar with only tv_yiyi and hides the other two buttons and both
        // dividers.
        if (applyBean.getMenu_type() == 0) {
            ll_bottom.setVisibility(View.GONE);
        } else if (applyBean.getMenu_type() == 1) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            tv_refuse.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            tv_agree.setVisibility(View.GONE);
            tv_yiyi.setVisibility(View.VISIBLE);
        }
    }
}
