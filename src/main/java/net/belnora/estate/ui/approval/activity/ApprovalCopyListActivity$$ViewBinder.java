/*
 * Binds the approval copy-list activity's view fields to their layout views and sends clicks on
 * four of those views to the activity's handler methods. Each lookup goes through
 * findRequiredView, so a layout missing one of these ids fails during bind instead of leaving a
 * null field. unbind later clears the fields, so bind must run before the activity touches them.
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

/**
 * The generic bound lets one binder serve this activity and any subclass of it, since it only
 * reads and writes the fields and handlers declared on ApprovalCopyListActivity.
 */
public class ApprovalCopyListActivity$$ViewBinder<T extends ApprovalCopyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in a local so the field cast and the click listener both use the same
    // lookup instead of searching the layout twice.
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_right_tv();
      }
    });
    target.tv_title_middle = finder.castView(finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    target.approval_copy_list = finder.castView(finder.findRequiredView(source, R.id.approval_copy_list, "field 'approval_copy_list'"), R.id.approval_copy_list, "field 'approval_copy_list'");
    target.approval_copy_swipeLayout = finder.castView(finder.findRequiredView(source, R.id.approval_copy_swipeLayout, "field 'approval_copy_swipeLayout'"), R.id.approval_copy_swipeLayout, "field 'approval_copy_swipeLayout'");
    target.ll_approval_copy_list = finder.castView(finder.findRequiredView(source, R.id.ll_approval_copy_list, "field 'll_approval_copy_list'"), R.id.ll_approval_copy_list, "field 'll_approval_copy_list'");
    target.ll_type_status = finder.castView(finder.findRequiredView(source, R.id.ll_type_status, "field 'll_type_status'"), R.id.ll_type_status, "field 'll_type_status'");
    target.rlv_status = finder.castView(finder.findRequiredView(source, R.id.rlv_status, "field 'rlv_status'"), R.id.rlv_status, "field 'rlv_status'");
    target.rlv_type = finder.castView(finder.findRequiredView(source, R.id.rlv_type, "field 'rlv_type'"), R.id.rlv_type, "field 'rlv_type'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'tv_submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_submit();
      }
    });
    target.tv_content = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.iv_del, "field 'iv_del' and method 'iv_del'");
    target.iv_del = finder.castView(view, R.id.iv_del, "field 'iv_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_del();
      }
    });
    target.rl_filte = finder.castView(finder.findRequiredView(source, R.id.rl_filte, "field 'rl_filte'"), R.id.rl_filte, "field 'rl_filte'");
    // Only a click handler is wired for the back arrow; no field is assigned, which is why unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  /**
   * Nulls the twelve fields that bind assigned so the activity stops holding its views. The click
   * listeners set in bind stay on the views and are not removed here.
   */
  @Override public void unbind(T target) {
    target.title_right_tv = null;
    target.tv_title_middle = null;
    target.approval_copy_list = null;
    target.approval_copy_swipeLayout = null;
    target.ll_approval_copy_list = null;
    target.ll_type_status = null;
    target.rlv_status = null;
    target.rlv_type = null;
    target.tv_submit = null;
    target.tv_content = null;
    target.iv_del = null;
    target.rl_filte = null;
  }
}
