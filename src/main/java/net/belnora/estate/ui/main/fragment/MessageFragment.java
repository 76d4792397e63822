/*
 * Message tab screen: a set of text entries, each opening another activity. Two entries, held in
 * fields, get plain listeners in initViews and start their activity with an Intent. Six others are
 * wired from @OnClick methods through the generated binder and open their screens with navigateTo
 * from the base class. No data is loaded, and initData is empty.
 */
package net.belnora.estate.ui.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.estate.R;
import net.belnora.estate.ui.announcement.activity.NoticeListActivity;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.approval.activity.ApprovalHomeActivity;
import net.belnora.estate.ui.contacts.activity.ContactsActivity;
import net.belnora.estate.ui.news.activity.NewsApplyActivity;
import net.belnora.estate.ui.repair.activity.RepairListActivity;
import net.belnora.estate.ui.suggest.activity.SuggestListActivity;
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;

/**
 * 类:  消息页面
 */
public class MessageFragment extends BaseFragment {


    /**
     * Tapping it opens RepairListActivity; see initViews.
     */
    @Bind(R.id.tv_click)
    TextView tv_click;
    @Bind(R.id.tv_news)
    TextView tv_news;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews() {
        // Unlike the @OnClick handlers below, these plain listeners are not debounced.
        tv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RepairListActivity.class));
            }
        });
        tv_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewsApplyActivity.class));
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * These handlers are package-private rather than private because the generated binder in the
     * same package calls them directly.
     */
    @OnClick(R.id.tv_suggest)
    void tv_suggest() {
        navigateTo(SuggestListActivity.class);
    }

    @OnClick(R.id.tv_bulletin)
    void tv_bulletin() {
        navigateTo(NoticeListActivity.class);
    }

    @OnClick(R.id.tv_approval)
    void tv_approval() {
        navigateTo(ApprovalHomeActivity.class);
    }

    @OnClick(R.id.tv_contacts)
    void tv_contacts() {
        navigateTo(ContactsActivity.class);
    }

    @OnClick(R.id.tv_approval_detail)
    void tv_approval_detail() {
        navigateTo(ApprovalDetailActivity.class);
    }

    @OnClick(R.id.tv_task)
    void tv_task() {
        navigateTo(CompanyTaskTabActivity.class);
    }
}
