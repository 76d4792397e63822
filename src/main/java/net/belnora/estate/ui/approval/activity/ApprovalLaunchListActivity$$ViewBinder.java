/*
 * Binds ApprovalLaunchListActivity's view fields and click handlers to views found in the given
 * source. bind looks up each required view by id and casts it into the matching target field. For
 * title_right_tv, tv_submit, iv_del and iv_title_back it also attaches a debouncing click listener
 * that calls the target method of the same name. unbind nulls the twelve view fields; the back
 * button has no field, so nothing is cleared for it.
 */
package net.belnora.estate.ui.approval.activity;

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

public class ApprovalLaunchListActivity$$ViewBinder<T extends ApprovalLaunchListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a listener, so the listener goes on the
        // same instance that was cast into the field.
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and puts the
        // description string in its error, so every id here must exist in the layout passed as
        // source.
        view = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
        target.title_right_tv = (TextView) finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap calls title_right_tv only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.title_right_tv();
            }
        });
        // Views without a handler are found and cast in one expression; castView reports the field
        // name if the view is not of the expected type.
        target.tv_title_middle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        target.approval_launch_list = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.approval_launch_list, "field 'approval_launch_list'"), R.id.approval_launch_list, "field 'approval_launch_list'");
        target.approval_launch_swipeLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.approval_launch_swipeLayout, "field 'approval_launch_swipeLayout'"), R.id.approval_launch_swipeLayout, "field 'approval_launch_swipeLayout'");
        target.ll_approval_launch_list = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_approval_launch_list, "field 'll_approval_launch_list'"), R.id.ll_approval_launch_list, "field 'll_approval_launch_list'");
        target.ll_type_status = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_type_status, "field 'll_type_status'"), R.id.ll_type_status, "field 'll_type_status'");
        target.rlv_status = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rlv_status, "field 'rlv_status'"), R.id.rlv_status, "field 'rlv_status'");
        target.rlv_type = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rlv_type, "field 'rlv_type'"), R.id.rlv_type, "field 'rlv_type'");
        view = (View) finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'tv_submit'");
        target.tv_submit = (TextView) finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_submit();
            }
        });
        target.tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
        view = (View) finder.findRequiredView(source, R.id.iv_del, "field 'iv_del' and method 'iv_del'");
        target.iv_del = (ImageView) finder.castView(view, R.id.iv_del, "field 'iv_del'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_del();
            }
        });
        target.rl_filte = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_filte, "field 'rl_filte'"), R.id.rl_filte, "field 'rl_filte'");
        // The back arrow is looked up only to attach its listener; the activity keeps no field for
        // it.
        view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_title_back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the same set of fields that bind assigned, so the activity stops referencing the
        // views; listeners already set on those views are not removed here.
        target.title_right_tv = null;
        target.tv_title_middle = null;
        target.approval_launch_list = null;
        target.approval_launch_swipeLayout = null;
        target.ll_approval_launch_list = null;
        target.ll_type_status = null;
        target.rlv_status = null;
        target.rlv_type = null;
        target.tv_submit = null;
        target.tv_content = null;
        target.iv_del = null;
        target.rl_filte = null;
    }
}
