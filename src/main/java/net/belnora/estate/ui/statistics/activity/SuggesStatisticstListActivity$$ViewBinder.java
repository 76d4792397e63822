/*
 * Connects the views of the suggestion statistics list screen to the activity's fields and wires
 * its back button to iv_title_back. bind looks up each view by id on the source, casts it to the
 * field's type and stores it. unbind clears those fields again.
 */
package net.belnora.estate.ui.statistics.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class SuggesStatisticstListActivity$$ViewBinder<T extends net.belnora.estate.ui.statistics.activity.SuggesStatisticstListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error if the id is absent from the layout, so every bound
    // view must exist in the layout; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.suggest_refresh, "field 'suggest_refresh'");
    target.suggest_refresh = finder.castView(view, R.id.suggest_refresh, "field 'suggest_refresh'");
    view = finder.findRequiredView(source, R.id.suggest_list, "field 'suggest_list'");
    target.suggest_list = finder.castView(view, R.id.suggest_list, "field 'suggest_list'");
    view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
    target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // The debouncing listener drops taps that arrive before the previous click has been handled,
    // so a double tap finishes the screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.iv_title_back();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the five view fields are cleared; the click listener set in bind stays on the back
    // button view.
    target.title_right_tv = null;
    target.tv_title_middle = null;
    target.suggest_refresh = null;
    target.suggest_list = null;
    target.ll_data = null;
  }
}
