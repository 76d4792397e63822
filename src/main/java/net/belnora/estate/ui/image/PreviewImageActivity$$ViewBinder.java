/*
 * Finds the preview pager, the index text and the save text in PreviewImageActivity's layout and
 * stores them in the matching fields. Binding fails if any of the three is missing, and unbind
 * clears all three.
 */
package net.belnora.estate.ui.image;

import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class PreviewImageActivity$$ViewBinder<T extends PreviewImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preview_pager, "field 'previewPager'");
    // The cast type comes from the field's declared type, so the view with this id must be the
    // custom pager class.
    target.previewPager = finder.castView(view, R.id.preview_pager, "field 'previewPager'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tv_index'");
    target.tv_index = finder.castView(view, R.id.tv_index, "field 'tv_index'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
  }

  @Override
  public void unbind(T target) {
    target.previewPager = null;
    target.tv_index = null;
    target.tv_save = null;
  }
}
