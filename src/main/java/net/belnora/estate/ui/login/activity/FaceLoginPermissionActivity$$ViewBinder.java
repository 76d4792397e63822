/*
 * Connects the camera permission screen's layout to its activity. bind stores the access text view
 * and the title text view in the activity's fields and gives the back icon a debounced listener
 * that calls iv_title_back. unbind nulls both view fields but leaves the listener on the icon.
 */
package net.belnora.estate.ui.login.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class FaceLoginPermissionActivity$$ViewBinder<T extends FaceLoginPermissionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with a message naming the field when the id is missing from the
    // layout, so a layout change surfaces at bind time.
    view = finder.findRequiredView(source, R.id.tv_access_pic, "field 'tv_access_pic'");
    target.tv_access_pic = finder.castView(view, R.id.tv_access_pic, "field 'tv_access_pic'");
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  /**
   * Only field references are cleared; the back icon's click listener stays attached.
   */
  @Override
  public void unbind(T target) {
    target.tv_access_pic = null;
    target.tv_title_middle = null;
  }
}
