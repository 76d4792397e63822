/*
 * Binds ChangeNameActivity's title, confirm button and name field to views found in the source,
 * and wires the confirm and back buttons to their handler methods through debounced listeners.
 * Every id is required, so bind fails if the layout lacks any of them. unbind clears only the
 * three fields, not the listeners.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.ClearEditText;

public class ChangeNameActivity$$ViewBinder<T extends ChangeNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    // The confirm button view is fetched once and used both for the field and for the click
    // listener.
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.title_right_tv();
      }
    });
    target.et_name = finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'et_name'"), R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.iv_title_back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title_middle = null;
    target.title_right_tv = null;
    target.et_name = null;
  }
}
