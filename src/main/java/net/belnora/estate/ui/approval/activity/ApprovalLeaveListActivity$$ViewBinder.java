/*
 * Connects ApprovalLeaveListActivity to its layout. bind finds each required view by id in source,
 * casts it to the field's type and stores it on the target. It then gives the back button a
 * debounced click listener that calls target.iv_title_back(). bind must run before the activity
 * reads any of these fields. If a view is missing or has the wrong type, the Finder fails with the
 * quoted description, which names the field or method involved.
 */
package net.belnora.estate.ui.approval.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class ApprovalLeaveListActivity$$ViewBinder<T extends ApprovalLeaveListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = (TextView) finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = (View) finder.findRequiredView(source, R.id.approval_leave_list, "field 'approval_leave_list'");
        target.approval_leave_list = (RecyclerView) finder.castView(view, R.id.approval_leave_list, "field 'approval_leave_list'");
        view = (View) finder.findRequiredView(source, R.id.approval_leave_swipeLayout, "field 'approval_leave_swipeLayout'");
        target.approval_leave_swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.approval_leave_swipeLayout, "field 'approval_leave_swipeLayout'");
        view = (View) finder.findRequiredView(source, R.id.ll_approval_leave_list, "field 'll_approval_leave_list'");
        target.ll_approval_leave_list = (LinearLayout) finder.castView(view, R.id.ll_approval_leave_list, "field 'll_approval_leave_list'");
        // The back button has no field on the activity, so this view is looked up only to attach
        // its click handler.
        view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap calls
        // finish() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.iv_title_back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind clears only the four fields; the views and the back-button listener set in bind
        // stay in place.
        target.tv_title_middle = null;
        target.approval_leave_list = null;
        target.approval_leave_swipeLayout = null;
        target.ll_approval_leave_list = null;
    }
}
