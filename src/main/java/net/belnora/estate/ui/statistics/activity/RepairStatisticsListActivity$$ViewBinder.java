/*
 * Binds five view fields of RepairStatisticsListActivity to views found by resource id in source,
 * and routes clicks on the back arrow to the activity's iv_title_back method. bind must run before
 * those fields are read. unbind sets the five fields back to null but leaves the click listener on
 * the view.
 */
package net.belnora.estate.ui.statistics.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class RepairStatisticsListActivity$$ViewBinder<T extends RepairStatisticsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks each id up in source, and the quoted text names the member in the
    // error raised when the id is missing, so every one of these views has to exist in the layout.
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.repair_refresh, "field 'repair_refresh'");
    target.repair_refresh = finder.castView(view, R.id.repair_refresh, "field 'repair_refresh'");
    view = finder.findRequiredView(source, R.id.repair_list, "field 'repair_list'");
    target.repair_list = finder.castView(view, R.id.repair_list, "field 'repair_list'");
    view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
    target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // DebouncingOnClickListener drops taps that arrive too close together, so a double tap calls
    // iv_title_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.iv_title_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title_right_tv = null;
    target.tv_title_middle = null;
    target.repair_refresh = null;
    target.repair_list = null;
    target.ll_data = null;
  }
}
