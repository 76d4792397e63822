/*
 * Binds the PhotoFragment field rlv_photo to the view with that id in bind, and sets the field
 * back to null in unbind.
 */
package net.belnora.estate.ui.filemanager.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class PhotoFragment$$ViewBinder<T extends PhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the layout lacks rlv_photo, so a
    // missing view breaks binding here rather than later.
    view = finder.findRequiredView(source, R.id.rlv_photo, "field 'rlv_photo'");
    target.rlv_photo = (RecyclerView) finder.castView(view, R.id.rlv_photo, "field 'rlv_photo'");
  }

  @Override
  public void unbind(T target) {
    target.rlv_photo = null;
  }
}
