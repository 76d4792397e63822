/*
 * Connects MainActivity's fields and click handlers to its inflated layout. bind looks up each
 * required view by id, casts it into the matching field on the target, and attaches click
 * listeners that call target.iv_open() and target.fl_open_error(). unbind sets the same eight
 * fields back to null.
 */
package net.belnora.estate.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent from the view tree,
    // so each of these ids must exist in the layout that MainActivity inflates.
    view = finder.findRequiredView(source, R.id.tab_pager, "field 'tab_pager'");
    target.tab_pager = finder.castView(view, R.id.tab_pager, "field 'tab_pager'");
    view = finder.findRequiredView(source, R.id.main_bottom_tablayout, "field 'main_bottom_tablayout'");
    target.main_bottom_tablayout = finder.castView(view, R.id.main_bottom_tablayout, "field 'main_bottom_tablayout'");
    view = finder.findRequiredView(source, R.id.circle_view, "field 'circle_view'");
    target.circle_view = finder.castView(view, R.id.circle_view, "field 'circle_view'");
    view = finder.findRequiredView(source, R.id.iv_open, "field 'iv_open' and method 'iv_open'");
    target.iv_open = finder.castView(view, R.id.iv_open, "field 'iv_open'");
    // DebouncingOnClickListener drops further clicks that arrive before the first one has been
    // handled, so a burst of taps starts one permission request, not several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_open();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_main, "field 'activity_main'");
    target.activity_main = finder.castView(view, R.id.activity_main, "field 'activity_main'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh'");
    target.iv_refresh = finder.castView(view, R.id.iv_refresh, "field 'iv_refresh'");
    // Like iv_open, this view gets both a field and a click handler, so the same view is stored
    // and then given a listener.
    view = finder.findRequiredView(source, R.id.fl_open_error, "field 'fl_open_error' and method 'fl_open_error'");
    target.fl_open_error = finder.castView(view, R.id.fl_open_error, "field 'fl_open_error'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fl_open_error();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open_tip, "field 'tv_open_tip'");
    target.tv_open_tip = finder.castView(view, R.id.tv_open_tip, "field 'tv_open_tip'");
  }

  @Override
  public void unbind(T target) {
    // unbind only clears the references. The listeners set in bind stay attached to the views.
    target.tab_pager = null;
    target.main_bottom_tablayout = null;
    target.circle_view = null;
    target.iv_open = null;
    target.activity_main = null;
    target.iv_refresh = null;
    target.fl_open_error = null;
    target.tv_open_tip = null;
  }
}
