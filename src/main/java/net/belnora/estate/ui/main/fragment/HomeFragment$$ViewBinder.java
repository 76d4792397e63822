/*
 * Binds HomeFragment's three annotated view fields from the inflated layout and clears them again.
 * bind looks up each view by resource id through the Finder, which throws when a required id is
 * missing, then casts it into the matching field. unbind sets the same three fields back to null
 * so the fragment stops holding those views.
 */
package net.belnora.estate.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_bg, "field 'iv_head_bg'");
    target.iv_head_bg = finder.castView(view, R.id.iv_head_bg, "field 'iv_head_bg'");
    view = finder.findRequiredView(source, R.id.home_refresh, "field 'home_refresh'");
    target.home_refresh = finder.castView(view, R.id.home_refresh, "field 'home_refresh'");
    view = finder.findRequiredView(source, R.id.home_list, "field 'home_list'");
    target.home_list = finder.castView(view, R.id.home_list, "field 'home_list'");
  }

  @Override
  public void unbind(T target) {
    target.iv_head_bg = null;
    target.home_refresh = null;
    target.home_list = null;
  }
}
