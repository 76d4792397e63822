package net.belnora.estate.ui.repair.activity;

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
import net.belnora.estate.bean.ApplyFinishDetailBean;
import net.belnora.estate.ui.repair.adapter.ApplyDetailItem;
import net.belnora.estate.ui.repair.adapter.ApplyFinishDetailAdapter;
import net.belnora.estate.ui.repair.contract.ApplyFinishDetailContract;
import net.belnora.estate.ui.repair.presenter.ApplyFinishRepairPresenter;
import net.belnora.estate.ui.repair.repository.ApplyFinishDetailRepository;

/**
 * Detail screen whose bottom actions open AgreeOrRefuseRepairActivity in mode 1 (agree), 0 (yiyi)
 * or 2 (refuse).
 */
public class ApplyFinishRepairActivity extends BaseActivity<ApplyFinishRepairPresenter, ApplyFinishDetailRepository> implements View.OnClickListener, ApplyFinishDetailContract.ApplyFinishDetailView {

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



    private List<ApplyDetailItem> items;

    private ApplyFinishDetailAdapter adapter;


    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;


    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_reapir;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this,mModel);
    }

    @Override
    public void initViewAndEvent() {


        items=new ArrayList<>();

        adapter=new ApplyFinishDetailAdapter(items);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        tv_agree.setOnClickListener(this);

        tv_refuse.setOnClickListener(this);

        tv_yiyi.setOnClickListener(this);

        // Detail is requested once, with an empty map. The result arrives in
        // showApplyFinishDetail.
        HashMap<String,String> params=new HashMap<>();
        mPresenter.fetchApplyFinishDetail(params);
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }




    @Override
    public void onClick(View v) {
        // Only the "type" extra is set before each start.
        Intent intent = new Intent();

        switch (v.getId()){
            case R.id.tv_agree:
                intent.putExtra("type", 1);
                intent.setClass(ApplyFinishRepairActivity.this, AgreeOrRefuseRepairActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_yiyi:
                intent.putExtra("type", 0);
                intent.setClass(ApplyFinishRepairActivity.this, AgreeOrRefuseRepairActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_refuse:
                intent.putExtra("type", 2);
                intent.setClass(ApplyFinishRepairActivity.this, AgreeOrRefuseRepairActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showApplyFinishDetail(ApplyFinishDetailBean applyFinishDetailBean) {
        tv_title_middle.setText(applyFinishDetailBean.getTitle());
        // Cleared first so a repeated result replaces the rows instead of appending. The three
        // rows use view types 0, 1 and 2 over the same bean.
        items.clear();
        items.add(new ApplyDetailItem(0,applyFinishDetailBean));
        items.add(new ApplyDetailItem(1,applyFinishDetailBean));
        items.add(new ApplyDetailItem(2,applyFinishDetailBean));
        adapter.notifyDataSetChanged();

        // menu_type 0 hides the bar and 1 shows it as laid out. Any other value shows only tv_yiyi
        // and hides both divider lines. Branch 1 does not restore views hidden earlier.
        if (applyFinishDetailBean.getMenu_type()==0){
            ll_bottom.setVisibility(View.GONE);
        }else if (applyFinishDetailBean.getMenu_type()==1){
            ll_bottom.setVisibility(View.VISIBLE);
        }else {
            ll_bottom.setVisibility(View.VISIBLE);
            tv_refuse.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            tv_agree.setVisibility(View.GONE);
            tv_yiyi.setVisibility(View.VISIBLE);
        }
    }
}
