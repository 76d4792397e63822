/*
 * Looks up the splash screen's countdown view, content image and logo in the given source, and
 * assigns them to the matching fields of the target activity.
 */
package net.belnora.estate.ui.splash.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import net.belnora.estate.R;
import net.belnora.estate.view.CountDownView;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted field name is the label ButterKnife uses when it
    // reports a missing id.
    view = finder.findRequiredView(source, R.id.countDownView, "field 'countDownView'");
    target.countDownView = finder.castView(view, R.id.countDownView, "field 'countDownView'");
    view = finder.findRequiredView(source, R.id.iv_splash, "field 'iv_splash'");
    target.iv_splash = finder.castView(view, R.id.iv_splash, "field 'iv_splash'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding clears all three view references, so the target no longer holds views after
    // teardown.
    target.countDownView = null;
    target.iv_splash = null;
    target.logo = null;
  }
}
