/*
 * Binds the fragment's list and pull-to-refresh fields to views looked up by id in the given
 * source, and sets both fields back to null on unbind so the fragment keeps no view references.
 */
package net.belnora.estate.ui.guest.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class TodayGuestPassFragment$$ViewBinder<T extends TodayGuestPassFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error naming the field if the id is missing, and castView
    // converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.rlv_today_guest_pass, "field 'rlv_today_guest'");
    target.rlv_today_guest = finder.castView(view, R.id.rlv_today_guest_pass, "field 'rlv_today_guest'");
    view = finder.findRequiredView(source, R.id.srl_today_guest_pass, "field 'srl_today_guest'");
    target.srl_today_guest = finder.castView(view, R.id.srl_today_guest_pass, "field 'srl_today_guest'");
  }

  @Override
  public void unbind(T target) {
    target.rlv_today_guest = null;
    target.srl_today_guest = null;
  }
}
