/*
 * Wires the login-by-code screen's views to its activity. bind looks up each required view in the
 * source by id, stores five of them in the activity's fields, and sends clicks on six views to the
 * single onClickView handler. unbind clears the five stored fields so the activity no longer holds
 * those views.
 */
package net.belnora.estate.ui.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.ClearEditText;

public class LoginCodeActivity$$ViewBinder<T extends LoginCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the given description text when an id is absent from the source,
   * so every view listed here must exist in the layout when bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_password, "field 'iv_password' and method 'onClickView'");
    target.iv_password = finder.castView(view, R.id.iv_password, "field 'iv_password'");
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so
    // rapid taps reach onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClickView'");
    target.tv_getcode = finder.castView(view, R.id.tv_getcode, "field 'tv_getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClickView'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickView(view);
      }
    });
    // The last three views get only a click listener and no field stores them, which is why unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_Protocol, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_psw_login, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_more_login, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickView(view);
      }
    });
  }

  /**
   * The click listeners set in bind stay on the views; only the activity's field references are
   * nulled here.
   */
  @Override public void unbind(T target) {
    target.iv_password = null;
    target.tv_getcode = null;
    target.et_code = null;
    target.et_phone = null;
    target.btn_login = null;
  }
}
