/*
 * Binds the guest-list fragment's views. It looks up the swipe-refresh layout and the recycler
 * view by id, casts them into the target's fields, and routes clicks on the search view to the
 * target's search method through a debouncing listener. Call bind after the layout exists; unbind
 * later clears the two view fields.
 */
package net.belnora.estate.ui.guest.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class AllGuestFragment$$ViewBinder<T extends AllGuestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl_all_guest, "field 'srl_all_guest'");
    target.srl_all_guest = (SwipeRefreshLayout) finder.castView(view, R.id.srl_all_guest, "field 'srl_all_guest'");
    view = finder.findRequiredView(source, R.id.rlv_all_guest, "field 'rlv_all_guest'");
    target.rlv_all_guest = (RecyclerView) finder.castView(view, R.id.rlv_all_guest, "field 'rlv_all_guest'");
    // The search view is bound only for its click, so no field holds it and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.all_guest_search, "method 'all_guest_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.all_guest_search();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.srl_all_guest = null;
    target.rlv_all_guest = null;
  }
}
