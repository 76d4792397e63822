/*
 * Connects the face login screen's layout to its activity. bind finds the phone text view and
 * stores it in the activity's field. It also attaches debounced click listeners that forward the
 * login button and the "more login" text to the activity's handlers. unbind clears only the stored
 * field; the listeners stay on the views.
 */
package net.belnora.estate.ui.login.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class FaceLoginActivity$$ViewBinder<T extends FaceLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, and its message
    // names the field it was looking for.
    view = finder.findRequiredView(source, R.id.tv_face_phone, "field 'tv_face_phone'");
    target.tv_face_phone = finder.castView(view, R.id.tv_face_phone, "field 'tv_face_phone'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'btn_login'");
    // A debouncing listener ignores a second click that arrives before the first one has been
    // handled, so one tap starts only one login flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_login();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_more_login, "method 'tv_more_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_more_login();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_face_phone = null;
  }
}
