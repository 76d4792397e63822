/*
 * Binds ChangeNewPhoneActivity's title, current-number text, phone input and next button to views
 * in the source, and attaches debounced click listeners that call tv_next and iv_title_back. The
 * next button view is looked up once and serves as both field and listener target. Each id is
 * required, so bind fails with the given description if the layout lacks one. unbind nulls the
 * four fields and leaves the listeners on the views.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.ClearEditText;

public class ChangeNewPhoneActivity$$ViewBinder<T extends ChangeNewPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_phone = finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");
    target.cet_phone = finder.castView((View) finder.findRequiredView(source, R.id.cet_phone, "field 'cet_phone'"), R.id.cet_phone, "field 'cet_phone'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    // Clicks on next reach tv_next only while the activity has enabled the button, which it does
    // only after the number validates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.tv_next();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.iv_title_back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title_middle = null;
    target.tv_phone = null;
    target.cet_phone = null;
    target.tv_next = null;
  }
}
