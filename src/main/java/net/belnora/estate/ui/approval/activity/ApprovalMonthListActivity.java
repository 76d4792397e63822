/*
 * Shows an approval template's records split into a this-month section and an earlier section. On
 * start it reads the template name and id from the intent and asks the presenter for the list
 * under the key approval_template_id. The presenter answers through showMonthList, or through
 * reload on failure. From the error state, a retry sends the same request again. The items list is
 * shared by the adapter and the click handler, so a tapped position always indexes the row it
 * shows.
 */
package net.belnora.estate.ui.approval.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalMonthListBean;
import net.belnora.estate.ui.approval.contract.ApprovalMonthListContract;
import net.belnora.estate.ui.approval.adapter.ApprovalMonthListSectionAdapter;
import net.belnora.estate.ui.approval.adapter.ApprovalMonthSection;
import net.belnora.estate.ui.approval.presenter.ApprovalMonthListPresenter;
import net.belnora.estate.ui.approval.repository.ApprovalMonthRepository;
import net.belnora.estate.utils.DividerItemDecoration;

public class ApprovalMonthListActivity extends BaseActivity<ApprovalMonthListPresenter, ApprovalMonthRepository> implements ApprovalMonthListContract.View {

    @Bind(R.id.approval_month_list)
    RecyclerView approval_month_list;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    private ApprovalMonthListSectionAdapter sectionAdapter;
    private String title;
    private String templateId;
    /**
     * The same list instance is handed to the adapter and is cleared and refilled in place by
     * showMonthList.
     */
    private List<ApprovalMonthSection> items = new ArrayList<>();
    private RefreshHelper stateHelper;


    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_month_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }


    @Override
    public void initViewAndEvent() {
        // This must exist before the first request, because both showMonthList and reload call it.
        stateHelper = new RefreshHelper(approval_month_list);
        stateHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // This rebuilds the same request as the initial load. templateId is read from the
                // intent further down, but that happens before any retry can fire.
                HashMap<String, String> map = new HashMap<>();
                map.put("approval_template_id", templateId);
                mPresenter.loadMonthList(map);
            }
        });

        SetStatusBarColor(R.color.white);
        title = getIntent().getStringExtra("title_name");
        templateId = getIntent().getStringExtra("id");
        tv_title_middle.setText(title + "记录");
        approval_month_list.setLayoutManager(new LinearLayoutManager(this));
        sectionAdapter = new ApprovalMonthListSectionAdapter(items);
        approval_month_list.addItemDecoration(new DividerItemDecoration(this, 1));
        approval_month_list.setAdapter(sectionAdapter);
        approval_month_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows carry only a label and no record, so only record rows open the
                // detail screen.
                if (!items.get(position).isHeader){
                    Intent intent = new Intent(ApprovalMonthListActivity.this, ApprovalDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Appending the empty string turns the record id into a String for the bundle.
                    bundle.putString("relation_data_id", items.get(position).t.getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // This is the initial load, and it uses the same key as the retry path.
        HashMap<String, String> map = new HashMap<>();
        map.put("approval_template_id", templateId);
        mPresenter.loadMonthList(map);

    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

/**
 * 按本月和更早以前分组展示记录
 */
    @Override
    public void showMonthList(ApprovalMonthListBean approvalMonthListBean) {
        // Switching to content first replaces any error state left by an earlier failed load.
        stateHelper.showContent();
        items.clear();
        // A fresh empty view is inflated on each result, but it is shown only when isUseEmpty is
        // true.
        sectionAdapter.setEmptyView(createEmptyView());
        // The empty view is used only when both groups are empty. Otherwise the this-month header
        // is always added, even with zero records. For example, with 0 current and 1 earlier
        // record the list is header(0), header(1), row, which is 3 items.
        if (approvalMonthListBean.getCurrent_month_data().size() == 0 && approvalMonthListBean.getBefore_data().size() == 0) {
            sectionAdapter.isUseEmpty(true);
            sectionAdapter.notifyDataSetChanged();
        } else {
            sectionAdapter.isUseEmpty(false);
            items.add(new ApprovalMonthSection(true, "本月(" + approvalMonthListBean.getCurrent_month_data().size() + ")"));
            for (int i = 0; i < approvalMonthListBean.getCurrent_month_data().size(); i++) {
                items.add(new ApprovalMonthSection(approvalMonthListBean.getCurrent_month_data().get(i)));
            }
            // The earlier header is skipped when there are no earlier records. For example, with 2
            // current and 0 earlier records the list is header(2), row, row.
            if (approvalMonthListBean.getBefore_data().size() > 0) {
                items.add(new ApprovalMonthSection(true, "更早以前(" + approvalMonthListBean.getBefore_data().size() + ")"));
                for (int i = 0; i < approvalMonthListBean.getBefore_data().size(); i++) {
                    items.add(new ApprovalMonthSection(approvalMonthListBean.getBefore_data().get(i)));
                }
            }
            sectionAdapter.setNewData(items);
        }
    }
    /**
     * 空布局
     *
     * @return View
     */
    private View createEmptyView() {
        // The view is inflated with the list's parent for layout params but is not attached, so
        // the adapter can host it.
        View emptyView = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) approval_month_list.getParent(), false);
        TextView tv_empty_name = (TextView) emptyView.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("暂无记录");
        iv_empty_img.setImageResource(R.drawable.approval_list_blank_page);
        return emptyView;
    }
    @Override
    public void reload() {
        // The error state is shown here, and its retry callback calls onRetry above to request the
        // list again.
        stateHelper.showError();
    }

}
