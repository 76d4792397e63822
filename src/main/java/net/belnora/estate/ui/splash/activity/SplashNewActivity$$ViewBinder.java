/*
 * Binds the new splash screen's image view to the target's activity_splash field, and clears that
 * field again on unbind.
 */
package net.belnora.estate.ui.splash.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class SplashNewActivity$$ViewBinder<T extends SplashNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_splash, "field 'activity_splash'");
    target.activity_splash = finder.castView(view, R.id.activity_splash, "field 'activity_splash'");
  }

  @Override
  public void unbind(T target) {
    target.activity_splash = null;
  }
}
