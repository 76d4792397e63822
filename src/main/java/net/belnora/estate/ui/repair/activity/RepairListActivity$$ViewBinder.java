/*
 * Fills RepairListActivity's five view fields from its layout, looking each one up by id and
 * casting it to the field's type. It also routes clicks on the back arrow to iv_title_back. unbind
 * sets the same five fields back to null.
 */
package net.belnora.estate.ui.repair.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * Binds the title, the filter spinner, the list with its refresh layout and container, and the
 * back click.
 */
public class RepairListActivity$$ViewBinder<T extends net.belnora.estate.ui.repair.activity.RepairListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    // The field spinnerView is bound from the id spinner.
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinnerView'");
    target.spinnerView = finder.castView(view, R.id.spinner, "field 'spinnerView'");
    view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
    target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
    view = finder.findRequiredView(source, R.id.repair_refresh, "field 'repair_refresh'");
    target.repair_refresh = finder.castView(view, R.id.repair_refresh, "field 'repair_refresh'");
    view = finder.findRequiredView(source, R.id.repair_list, "field 'repair_list'");
    target.repair_list = finder.castView(view, R.id.repair_list, "field 'repair_list'");
    // The back arrow gets only a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // The debouncing listener ignores clicks that follow too closely, so a double tap calls
    // iv_title_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_title_middle = null;
    target.spinnerView = null;
    target.ll_data = null;
    target.repair_refresh = null;
    target.repair_list = null;
  }
}
