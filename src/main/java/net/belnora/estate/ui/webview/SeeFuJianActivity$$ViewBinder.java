/*
 * Wires SeeFuJianActivity's title, progress bar, download row, file-type icon, cancel button and
 * text views to its fields by id, each required and cast to the field's type. It also gives the
 * back view a debouncing click listener that calls iv_title_back. unbind sets all eleven of those
 * view fields back to null; the back listener stays on its view.
 */
package net.belnora.estate.ui.webview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class SeeFuJianActivity$$ViewBinder<T extends SeeFuJianActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when an id is missing from the inflated layout, so every view listed
    // here must exist in it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.number_progress_bar, "field 'number_progress_bar'");
    target.number_progress_bar = finder.castView(view, R.id.number_progress_bar, "field 'number_progress_bar'");
    view = finder.findRequiredView(source, R.id.rl_download, "field 'rl_download'");
    target.rl_download = finder.castView(view, R.id.rl_download, "field 'rl_download'");
    // The icon view with id iv_type goes into the field mType; here the id and the field name
    // differ.
    view = finder.findRequiredView(source, R.id.iv_type, "field 'mType'");
    target.mType = finder.castView(view, R.id.iv_type, "field 'mType'");
    // Only the field is set here; the activity attaches its own click listeners to iv_cancle,
    // tv_pre, tv_download and tv_see when it sets up its views.
    view = finder.findRequiredView(source, R.id.iv_cancle, "field 'iv_cancle'");
    target.iv_cancle = finder.castView(view, R.id.iv_cancle, "field 'iv_cancle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tv_size'");
    target.tv_size = finder.castView(view, R.id.tv_size, "field 'tv_size'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.tv_text, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.tv_pre, "field 'tv_pre'");
    target.tv_pre = finder.castView(view, R.id.tv_pre, "field 'tv_pre'");
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tv_download'");
    target.tv_download = finder.castView(view, R.id.tv_download, "field 'tv_download'");
    view = finder.findRequiredView(source, R.id.tv_see, "field 'tv_see'");
    target.tv_see = finder.castView(view, R.id.tv_see, "field 'tv_see'");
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
    target.number_progress_bar = null;
    target.rl_download = null;
    target.mType = null;
    target.iv_cancle = null;
    target.tv_name = null;
    target.tv_size = null;
    target.tv_text = null;
    target.tv_pre = null;
    target.tv_download = null;
    target.tv_see = null;
  }
}
