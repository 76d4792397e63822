/*
 * Binds the captcha screen's title, keypad grid, code-entry view and error tip into the activity's
 * fields by id, sends back-icon clicks to iv_title_back(), and nulls the four fields again in
 * unbind.
 */
package net.belnora.estate.ui.guest.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.ui.guest.view.GuestSecurityCodeView;

public class GuestCodeActivity$$ViewBinder<T extends GuestCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup throws, naming the field, if the layout lacks the id; castView then casts to the
    // field's type, so title and tip must be TextViews, the grid a RecyclerView and scv_edittext a
    // GuestSecurityCodeView.
    target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    target.rlv_number = finder.castView((View) finder.findRequiredView(source, R.id.rlv_number, "field 'rlv_number'"), R.id.rlv_number, "field 'rlv_number'");
    target.scv_edittext = finder.castView((View) finder.findRequiredView(source, R.id.scv_edittext, "field 'scv_edittext'"), R.id.scv_edittext, "field 'scv_edittext'");
    target.tv_error_tip = finder.castView((View) finder.findRequiredView(source, R.id.tv_error_tip, "field 'tv_error_tip'"), R.id.tv_error_tip, "field 'tv_error_tip'");
    View iv_title_back = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // Debounced so that a fast double tap on the back icon calls iv_title_back() once.
    iv_title_back.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view
      ) {
        target.iv_title_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_title_middle = null;
    target.rlv_number = null;
    target.scv_edittext = null;
    target.tv_error_tip = null;
  }
}
