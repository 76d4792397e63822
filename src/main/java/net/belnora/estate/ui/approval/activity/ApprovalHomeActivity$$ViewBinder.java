/*
 * Connects an ApprovalHomeActivity instance to its inflated layout. bind looks up eight views by
 * resource id, casts each to its field's declared type and stores it on the target, then attaches
 * click listeners to four more views that call the target's handler methods. unbind clears only
 * the eight view fields; the click listeners stay on their views.
 */
package net.belnora.estate.ui.approval.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * Every field and method this binder touches is reached through T, so the same binder also serves
 * subclasses of the activity.
 */
public class ApprovalHomeActivity$$ViewBinder<T extends ApprovalHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws an error quoting the given description when the id is missing
        // from source, so each id here must exist in the layout; castView then converts the view
        // to the field's type.
        target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_approval_wait_one = finder.castView((View) finder.findRequiredView(source, R.id.tv_approval_wait_one, "field 'tv_approval_wait_one'"), R.id.tv_approval_wait_one, "field 'tv_approval_wait_one'");
        target.tv_approval_launch_one = finder.castView((View) finder.findRequiredView(source, R.id.tv_approval_launch_one, "field 'tv_approval_launch_one'"), R.id.tv_approval_launch_one, "field 'tv_approval_launch_one'");
        target.tv_approval_copy_one = finder.castView((View) finder.findRequiredView(source, R.id.tv_approval_copy_one, "field 'tv_approval_copy_one'"), R.id.tv_approval_copy_one, "field 'tv_approval_copy_one'");
        target.ll_approval_three = finder.castView((View) finder.findRequiredView(source, R.id.ll_approval_three, "field 'll_approval_three'"), R.id.ll_approval_three, "field 'll_approval_three'");
        target.llTab = finder.castView((View) finder.findRequiredView(source, R.id.ll_tab, "field 'llTab'"), R.id.ll_tab, "field 'llTab'");
        target.rlv_approval = finder.castView((View) finder.findRequiredView(source, R.id.rlv_approval, "field 'rlv_approval'"), R.id.rlv_approval, "field 'rlv_approval'");
        target.scrollView_data = finder.castView((View) finder.findRequiredView(source, R.id.scrollView_data, "field 'scrollView_data'"), R.id.scrollView_data, "field 'scrollView_data'");
        ((View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The debouncing base class ignores a click that arrives before the previous one
                // has been let through, so a double tap does not run the handler twice.
                target.iv_title_back();
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_wait, "method 'll_wait'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ll_wait();
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_launch, "method 'll_launch'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ll_launch();
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_copy, "method 'll_copy'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ll_copy();
            }
        });
    }

    /**
     * Only the field references are cleared, which lets the activity drop its views; code that
     * runs after unbind must not read these fields, because they are now null.
     */
    @Override
    public void unbind(T target) {
        target.tv_title_middle = null;
        target.tv_approval_wait_one = null;
        target.tv_approval_launch_one = null;
        target.tv_approval_copy_one = null;
        target.ll_approval_three = null;
        target.llTab = null;
        target.rlv_approval = null;
        target.scrollView_data = null;
    }
}
