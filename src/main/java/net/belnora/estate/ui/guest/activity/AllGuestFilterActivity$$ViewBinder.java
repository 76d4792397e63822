/*
 * Binds the filter-result activity's title text, swipe-refresh container and guest list into its
 * fields, and routes taps on the back arrow to its onclick method. Each view is looked up by id
 * inside the given source with ButterKnife's Finder and cast to the field's type. bind must run
 * before the activity touches these fields. unbind nulls the three view fields but leaves the
 * click listener on the back arrow.
 */
package net.belnora.estate.ui.guest.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class AllGuestFilterActivity$$ViewBinder<T extends net.belnora.estate.ui.guest.activity.AllGuestFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source; the quoted description names the
    // field or method in that failure message.
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.<TextView>castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.srl_all_guest, "field 'srl_all_guest'");
    target.srl_all_guest = finder.<SwipeRefreshLayout>castView(view, R.id.srl_all_guest, "field 'srl_all_guest'");
    view = finder.findRequiredView(source, R.id.rlv_all_guest, "field 'rlv_all_guest'");
    target.rlv_all_guest = finder.<RecyclerView>castView(view, R.id.rlv_all_guest, "field 'rlv_all_guest'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'onclick'");
    // DebouncingOnClickListener ignores taps that arrive while a previous click is still being
    // handled, so a quick double tap does not reach onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_title_middle = null;
    target.srl_all_guest = null;
    target.rlv_all_guest = null;
  }
}
