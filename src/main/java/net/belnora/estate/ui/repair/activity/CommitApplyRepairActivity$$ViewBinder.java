/*
 * Connects CommitApplyRepairActivity's fields to the views of its layout and routes the back arrow
 * to iv_title_back. bind looks up each required view by id and casts it to the field's type.
 * unbind sets the same seven fields back to null.
 */
package net.belnora.estate.ui.repair.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * Binds the title, the submit button, the report field, the photo button and list, the scroll
 * container and the back click.
 */
public class CommitApplyRepairActivity$$ViewBinder<T extends net.belnora.estate.ui.repair.activity.CommitApplyRepairActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    // The list field recyclerView is bound from the id recyclerView1, so the field name and the id
    // differ.
    view = finder.findRequiredView(source, R.id.recyclerView1, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView1, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_Scr, "field 'll_Scr'");
    target.ll_Scr = finder.castView(view, R.id.ll_Scr, "field 'll_Scr'");
    // The field mScrollView is bound from R.id.scrollView.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // The back arrow gets only a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // DebouncingOnClickListener drops clicks that come too soon after one another, so a quick
    // double tap reaches iv_title_back once.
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
    target.et_content = null;
    target.iv_photo = null;
    target.recyclerView = null;
    target.ll_Scr = null;
    target.mScrollView = null;
  }
}
