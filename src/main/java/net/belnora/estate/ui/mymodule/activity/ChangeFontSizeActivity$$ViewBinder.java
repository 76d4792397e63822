/*
 * Connects ChangeFontSizeActivity's annotated fields and click handlers to the views of a given
 * source. bind looks up each id, casts the view into its field and attaches debounced click
 * listeners, and unbind clears the fields again. findRequiredView fails with the given description
 * if an id is absent, so every listed id must exist in the layout. The back button gets only a
 * listener and no field, which is why unbind does not touch it.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.hadcn.keyboard.ChatTextView;

import net.belnora.estate.R;
import net.belnora.estate.view.TextSizeRangeBar;

public class ChangeFontSizeActivity$$ViewBinder<T extends ChangeFontSizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    // The confirm button view is looked up once and used for both the field and the listener, so
    // the description names both uses.
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    // DebouncingOnClickListener ignores clicks that arrive too quickly after one another, so a
    // double tap on the confirm button calls title_right_tv only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.title_right_tv();
      }
    });
    target.civ_head = finder.castView((View) finder.findRequiredView(source, R.id.civ_head, "field 'civ_head'"), R.id.civ_head, "field 'civ_head'");
    target.rangeBar = finder.castView((View) finder.findRequiredView(source, R.id.rangeBar, "field 'rangeBar'"), R.id.rangeBar, "field 'rangeBar'");
    target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    target.tv_content1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_content1, "field 'tv_content1'"), R.id.tv_content1, "field 'tv_content1'");
    target.tv_content2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_content2, "field 'tv_content2'"), R.id.tv_content2, "field 'tv_content2'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.iv_title_back();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_title_middle = null;
    target.title_right_tv = null;
    target.civ_head = null;
    target.rangeBar = null;
    target.tv_content = null;
    target.tv_content1 = null;
    target.tv_content2 = null;
  }
}
