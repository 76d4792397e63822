/*
 * Butter Knife binder that finds the title text view and the month list in the source by resource
 * id and stores them in the activity's fields. It also routes clicks on the back icon to the
 * activity's iv_title_back method through a debouncing listener. Unbind clears both fields.
 */
package net.belnora.estate.ui.approval.activity;

import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class ApprovalMonthListActivity$$ViewBinder<T extends net.belnora.estate.ui.approval.activity.ApprovalMonthListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.approval_month_list, "field 'approval_month_list'");
    target.approval_month_list = finder.castView(view, R.id.approval_month_list, "field 'approval_month_list'");
    // The back icon is looked up only to attach the listener, so no field holds it and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.iv_title_back();
        }
      });
  }

  @Override public void unbind(T target) {
    target.tv_title_middle = null;
    target.approval_month_list = null;
  }
}
