/*
 * Binds ChangePhoneActivity's title and phone text fields to views in the source, and attaches
 * debounced click listeners to the back and change-phone buttons. Both buttons get listeners only,
 * with no field, so unbind clears just the two text fields. A missing id makes bind fail with the
 * given description.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_phone = finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.iv_title_back();
      }
    });
    // The change-phone button routes to tv_change_phone, which moves on to the verification
    // screen.
    view = finder.findRequiredView(source, R.id.tv_change_phone, "method 'tv_change_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.tv_change_phone();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title_middle = null;
    target.tv_phone = null;
  }
}
