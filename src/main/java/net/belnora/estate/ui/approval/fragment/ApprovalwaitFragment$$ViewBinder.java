/*
 * Connects the fragment's layout to its fields. bind finds each required view by id in the source,
 * casts it to the field's declared type and stores it on the target. It also attaches debounced
 * click listeners that call the target's tv_submit and iv_del methods. unbind clears the same
 * eleven fields, so the fragment stops holding views after its layout is torn down. bind must run
 * before any target code reads these fields, and after unbind they are null again.
 */
package net.belnora.estate.ui.approval.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class ApprovalwaitFragment$$ViewBinder<T extends ApprovalwaitFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source. A
        // layout missing any of these views therefore stops binding at that point instead of
        // leaving a null field behind.
        view = finder.findRequiredView(source, R.id.approval_wait_list, "field 'approval_wait_list'");
        target.approval_wait_list = finder.castView(view, R.id.approval_wait_list, "field 'approval_wait_list'");
        view = finder.findRequiredView(source, R.id.approval_wait_swipeLayout, "field 'approval_wait_swipeLayout'");
        target.approval_wait_swipeLayout = finder.castView(view, R.id.approval_wait_swipeLayout, "field 'approval_wait_swipeLayout'");
        view = finder.findRequiredView(source, R.id.ll_approval_wait_list, "field 'll_approval_wait_list'");
        target.ll_approval_wait_list = finder.castView(view, R.id.ll_approval_wait_list, "field 'll_approval_wait_list'");
        view = finder.findRequiredView(source, R.id.ll_type_status, "field 'll_type_status'");
        target.ll_type_status = finder.castView(view, R.id.ll_type_status, "field 'll_type_status'");
        view = finder.findRequiredView(source, R.id.rlv_status, "field 'rlv_status'");
        target.rlv_status = finder.castView(view, R.id.rlv_status, "field 'rlv_status'");
        view = finder.findRequiredView(source, R.id.rlv_type, "field 'rlv_type'");
        target.rlv_type = finder.castView(view, R.id.rlv_type, "field 'rlv_type'");
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'tv_submit'");
        target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been dispatched, so a quick double tap on submit sends a single filtered load request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_submit();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_status, "field 'll_status'");
        target.ll_status = finder.castView(view, R.id.ll_status, "field 'll_status'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.iv_del, "field 'iv_del' and method 'iv_del'");
        target.iv_del = finder.castView(view, R.id.iv_del, "field 'iv_del'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_del();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_filte, "field 'rl_filte'");
        target.rl_filte = finder.castView(view, R.id.rl_filte, "field 'rl_filte'");
    }

    /**
     * Only the fields are cleared. The two click listeners stay on their views and keep a
     * reference to the target through the captured final parameter.
     */
    @Override
    public void unbind(T target) {
        target.approval_wait_list = null;
        target.approval_wait_swipeLayout = null;
        target.ll_approval_wait_list = null;
        target.ll_type_status = null;
        target.rlv_status = null;
        target.rlv_type = null;
        target.tv_submit = null;
        target.ll_status = null;
        target.tv_content = null;
        target.iv_del = null;
        target.rl_filte = null;
    }
}
