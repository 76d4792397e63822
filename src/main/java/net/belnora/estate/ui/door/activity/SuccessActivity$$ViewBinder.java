/*
 * Binds the required view with id tv_lock_name to SuccessActivity's mToastMsg, cast to TextView,
 * and sets that field back to null on unbind.
 */
package net.belnora.estate.ui.door.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class SuccessActivity$$ViewBinder<T extends SuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_lock_name, "field 'mToastMsg'");
    target.mToastMsg = (TextView) finder.castView(view, R.id.tv_lock_name, "field 'mToastMsg'");
  }

  @Override
  public void unbind(T target) {
    target.mToastMsg = null;
  }
}
