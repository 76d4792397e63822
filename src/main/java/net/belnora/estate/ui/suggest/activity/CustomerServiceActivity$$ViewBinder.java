/*
 * Binds CustomerServiceActivity's title text and list fields to their views by resource id and
 * routes back-arrow taps to its iv_title_back method. bind must run before the activity touches
 * those fields, and unbind sets both fields back to null.
 */
package net.belnora.estate.ui.suggest.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class CustomerServiceActivity$$ViewBinder<T extends CustomerServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // DebouncingOnClickListener calls doClick, and so iv_title_back, with rapid repeated taps on
    // the back arrow filtered out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  /**
   * Only the two view fields are cleared here; the click listener set in bind stays on the
   * back-arrow view.
   */
  @Override
  public void unbind(T target) {
    target.tv_title_middle = null;
    target.mRecyclerView = null;
  }
}
