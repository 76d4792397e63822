/*
 * Wires AddFileActivity's annotated fields and click handlers to views in its layout. bind looks
 * up each view by resource id, casts it to the field's declared type and assigns it, then attaches
 * debouncing click listeners that call the activity's tv_preview and iv_title_back methods. unbind
 * later clears the six fields. bind must run before the activity touches any of these fields.
 */
package net.belnora.estate.ui.filemanager.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.CustomViewPager;

public class AddFileActivity$$ViewBinder<T extends AddFileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, and
    // the quoted description is what that error names.
    view = finder.findRequiredView(source, R.id.tv_all_size, "field 'tv_all_size'");
    target.tv_all_size = finder.castView(view, R.id.tv_all_size, "field 'tv_all_size'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send'");
    target.tv_send = finder.castView(view, R.id.tv_send, "field 'tv_send'");
    // One lookup serves both the field and the click method, so the description mentions both.
    view = finder.findRequiredView(source, R.id.tv_preview, "field 'tv_preview' and method 'tv_preview'");
    target.tv_preview = finder.castView(view, R.id.tv_preview, "field 'tv_preview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_preview();
      }
    });
    view = finder.findRequiredView(source, R.id.vp_myfile, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_myfile, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rb_doc, "field 'rb_doc'");
    target.rb_doc = finder.castView(view, R.id.rb_doc, "field 'rb_doc'");
    view = finder.findRequiredView(source, R.id.rb_picture, "field 'rb_picture'");
    target.rb_picture = finder.castView(view, R.id.rb_picture, "field 'rb_picture'");
    // The back button has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_all_size = null;
    target.tv_send = null;
    target.tv_preview = null;
    target.mViewPager = null;
    target.rb_doc = null;
    target.rb_picture = null;
  }
}
