/*
 * Binds a NewSuggestActivity's views for ButterKnife. bind looks up the title text view and the
 * suggest layout by id, casts them into the activity's fields, and attaches a debounced click
 * listener to the back icon that calls iv_title_back. unbind clears the two fields but does not
 * remove the listener.
 */
package net.belnora.estate.ui.suggest.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class NewSuggestActivity$$ViewBinder<T extends net.belnora.estate.ui.suggest.activity.NewSuggestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the description string if the id is absent from the source view
    // tree, so bind needs the activity's layout already set.
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.suggest_layout, "field 'suggest_layout'");
    target.suggest_layout = finder.castView(view, R.id.suggest_layout, "field 'suggest_layout'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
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
    target.suggest_layout = null;
  }
}
