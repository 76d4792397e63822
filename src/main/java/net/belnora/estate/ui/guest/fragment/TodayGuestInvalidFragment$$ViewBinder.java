/*
 * Binds the fragment's guest list and its swipe-refresh container from the layout source onto the
 * target's fields, and clears both fields again on unbind. Each field is found with a required
 * lookup and then cast, with the field name passed as text for error messages.
 */
package net.belnora.estate.ui.guest.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class TodayGuestInvalidFragment$$ViewBinder<T extends net.belnora.estate.ui.guest.fragment.TodayGuestInvalidFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlv_today_guest_invalid, "field 'rlv_today_guest'");
    target.rlv_today_guest = (RecyclerView) finder.castView(view, R.id.rlv_today_guest_invalid, "field 'rlv_today_guest'");
    view = finder.findRequiredView(source, R.id.srl_today_guest_invalid, "field 'srl_today_guest'");
    target.srl_today_guest = (SwipeRefreshLayout) finder.castView(view, R.id.srl_today_guest_invalid, "field 'srl_today_guest'");
  }

  @Override
  public void unbind(T target) {
    // Dropping both references on unbind stops the fragment from holding views of a layout it no
    // longer shows.
    target.rlv_today_guest = null;
    target.srl_today_guest = null;
  }
}
