/*
 * Wires TaskFilterActivity to its layout. bind finds the title text and the result list by id and
 * stores them in the activity's fields. It also hooks the back icon to iv_title_back through a
 * debouncing click listener, which drops rapid repeat taps. unbind nulls the two view fields, but
 * the click listener stays on the view.
 */
package net.belnora.estate.ui.talk.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * 任务 筛选结果
 */
public class TaskFilterActivity$$ViewBinder<T extends TaskFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if source lacks the id, and the quoted text names the field in the
    // error, so a layout without these views fails here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.rlv_filter, "field 'rlv_filter'");
    target.rlv_filter = finder.castView(view, R.id.rlv_filter, "field 'rlv_filter'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_title_back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title_middle = null;
    target.rlv_filter = null;
  }
}
