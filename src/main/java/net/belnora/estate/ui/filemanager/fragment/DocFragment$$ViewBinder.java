/*
 * Looks up rlv_doc in DocFragment's view and stores it in the fragment's rlv_doc field, failing at
 * bind time if the layout lacks it. unbind sets the field back to null.
 */
package net.belnora.estate.ui.filemanager.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class DocFragment$$ViewBinder<T extends DocFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlv_doc, "field 'rlv_doc'");
    target.rlv_doc = (RecyclerView) finder.castView(view, R.id.rlv_doc, "field 'rlv_doc'");
  }

  @Override
  public void unbind(T target) {
    target.rlv_doc = null;
  }
}
