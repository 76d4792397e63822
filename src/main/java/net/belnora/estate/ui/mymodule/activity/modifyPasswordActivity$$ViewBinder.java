/*
 * Binds the password-change screen's views to the activity's fields and connects its tap handlers.
 * bind looks up each view by resource id in the given source, casts it into the matching field on
 * the target, and gives clickable views a debouncing listener. That listener forwards to the
 * target's shared onClick, or to iv_title_back for the back arrow. unbind clears the same fields
 * again, so the target stops holding references to its views.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.ClearEditText;

public class modifyPasswordActivity$$ViewBinder<T extends modifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each setOnClickListener call applies to the view
    // found just before it, so a lookup and its listener have to stay next to each other.
    View view;
    // findRequiredView fails, quoting this description, when the id is not in the inflated layout,
    // so every id listed here must exist in activity_modify_password. castView reuses the
    // description if the view's class does not fit the field's type.
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'onClick'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    // The debouncing listener ignores taps that arrive while an earlier tap is still being
    // handled. It then calls the shared onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_original_password, "field 'et_original_password'");
    target.et_original_password = finder.castView(view, R.id.et_original_password, "field 'et_original_password'");
    view = finder.findRequiredView(source, R.id.iv_original_password, "field 'iv_original_password' and method 'onClick'");
    target.iv_original_password = finder.castView(view, R.id.iv_original_password, "field 'iv_original_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'et_new_password'");
    target.et_new_password = finder.castView(view, R.id.et_new_password, "field 'et_new_password'");
    view = finder.findRequiredView(source, R.id.iv_new_password, "field 'iv_new_password' and method 'onClick'");
    target.iv_new_password = finder.castView(view, R.id.iv_new_password, "field 'iv_new_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_phone, "field 'tv_send_phone'");
    target.tv_send_phone = finder.castView(view, R.id.tv_send_phone, "field 'tv_send_phone'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClick'");
    target.tv_getcode = finder.castView(view, R.id.tv_getcode, "field 'tv_getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    // et_password is declared as ClearEditText in the activity, so castView must produce that type
    // from this view.
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.iv_password, "field 'iv_password' and method 'onClick'");
    target.iv_password = finder.castView(view, R.id.iv_password, "field 'iv_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow is looked up only to attach its listener; it has no field, so unbind has
    // nothing to clear for it.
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
    target.title_right_tv = null;
    target.et_original_password = null;
    target.iv_original_password = null;
    target.et_new_password = null;
    target.iv_new_password = null;
    target.tv_send_phone = null;
    target.tv_getcode = null;
    target.et_code = null;
    target.et_password = null;
    target.iv_password = null;
  }
}
