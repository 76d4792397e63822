/*
 * Binds the three views of the open-door notice into the activity's fields and clears them again.
 * bind finds each required view by id in the source and casts it to the field's type. unbind nulls
 * the same three fields so the activity stops holding the views.
 */
package net.belnora.estate.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class OpenDoorSuccess_70AnniversaryActivity$$ViewBinder<T extends OpenDoorSuccess_70AnniversaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_open_style, "field 'tv_open_style'");
    target.tv_open_style = finder.castView(view, R.id.tv_open_style, "field 'tv_open_style'");
    view = finder.findRequiredView(source, R.id.tv_change_style, "field 'tv_change_style'");
    target.tv_change_style = finder.castView(view, R.id.tv_change_style, "field 'tv_change_style'");
    // The layout id is close while the field is ivClose; the quoted text names the field for the
    // error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.close, "field 'ivClose'");
  }

  @Override
  public void unbind(T target) {
    target.tv_open_style = null;
    target.tv_change_style = null;
    target.ivClose = null;
  }
}
