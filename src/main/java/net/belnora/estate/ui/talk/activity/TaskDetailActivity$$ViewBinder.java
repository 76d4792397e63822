/*
 * Binds TaskDetailActivity's views: for each id it finds the required view in source and casts it
 * into the target's field. For the title's right text and the back button it also attaches
 * debounced clicks that call the methods of the same names. Binding fails at the first id missing
 * from the layout. unbind nulls all nine fields but leaves both listeners attached to their views.
 */
package net.belnora.estate.ui.talk.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    // One lookup serves both the field and the click handler, so the description string names both
    // uses for error messages.
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_right_tv();
      }
    });
    // The back button is kept as a field here as well as wired to iv_title_back().
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'iv_title_back' and method 'iv_title_back'");
    target.iv_title_back = finder.castView(view, R.id.iv_title_back, "field 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
    // Field names differ from ids for mBottom, bound to ll_bottom, and keyboardLayout, bound to
    // kv_bar.
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mBottom'");
    target.mBottom = finder.castView(view, R.id.ll_bottom, "field 'mBottom'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle'");
    target.tv_cancle = finder.castView(view, R.id.tv_cancle, "field 'tv_cancle'");
    view = finder.findRequiredView(source, R.id.kv_bar, "field 'keyboardLayout'");
    target.keyboardLayout = finder.castView(view, R.id.kv_bar, "field 'keyboardLayout'");
    view = finder.findRequiredView(source, R.id.rl_detail, "field 'rl_detail'");
    target.rl_detail = finder.castView(view, R.id.rl_detail, "field 'rl_detail'");
    view = finder.findRequiredView(source, R.id.activity_suggest_detail, "field 'activity_suggest_detail'");
    target.activity_suggest_detail = finder.castView(view, R.id.activity_suggest_detail, "field 'activity_suggest_detail'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, so a click delivered after unbind still reaches the target's
    // methods through the listeners set in bind.
    target.tv_title_middle = null;
    target.title_right_tv = null;
    target.iv_title_back = null;
    target.mBottom = null;
    target.tv_save = null;
    target.tv_cancle = null;
    target.keyboardLayout = null;
    target.rl_detail = null;
    target.activity_suggest_detail = null;
  }
}
