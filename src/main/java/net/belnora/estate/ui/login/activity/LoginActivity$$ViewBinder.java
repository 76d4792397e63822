/*
 * Binds the login screen's views to the activity's fields and attaches three click handlers, using
 * ButterKnife's Finder to look each view up by resource id in the given source. Bind has to run
 * after the layout is set, or the required lookups fail. Unbind nulls the five bound fields so the
 * activity stops holding the views. Every handler is a debouncing listener, which drops a repeat
 * tap that comes too close to the previous one.
 */
package net.belnora.estate.ui.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class LoginActivity$$ViewBinder<T extends net.belnora.estate.ui.login.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the source, and the quoted text names the field
    // in that error message.
    view = finder.findRequiredView(source, R.id.act_login_et_mobile, "field 'mMoble'");
    target.mMoble = finder.castView(view, R.id.act_login_et_mobile, "field 'mMoble'");
    view = finder.findRequiredView(source, R.id.act_login_et_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.act_login_et_code, "field 'mCode'");
    // This button is kept as a field and also gets a handler, so the same view is used for both
    // the cast and the listener.
    view = finder.findRequiredView(source, R.id.act_login_btn_regist, "field 'mRegister' and method 'Onclick'");
    target.mRegister = finder.castView(view, R.id.act_login_btn_regist, "field 'mRegister'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.Onclick();
        }
      });
    view = finder.findRequiredView(source, R.id.act_login_btn_getcode, "field 'mGetCode' and method 'act_login_btn_getcode'");
    target.mGetCode = finder.castView(view, R.id.act_login_btn_getcode, "field 'mGetCode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.act_login_btn_getcode();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    // The back icon gets only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.iv_title_back();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, and the click listeners stay attached to their views.
    target.mMoble = null;
    target.mCode = null;
    target.mRegister = null;
    target.mGetCode = null;
    target.tv_title_middle = null;
  }
}
