/*
 * Binds NoticeDetailActivity's fields and back-button click to views found in a source hierarchy
 * through ButterKnife's Finder. bind fills the fields and unbind clears them again.
 */
package net.belnora.estate.ui.announcement.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each required lookup throws if its id is missing, so whichever layout the activity inflates
    // must contain every id bound here.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.rl_notice, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rl_notice, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'mRecyclerViewMes'");
    target.mRecyclerViewMes = finder.castView(view, R.id.rl_message, "field 'mRecyclerViewMes'");
    // The separator is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // The debouncing listener ignores further clicks until its re-enable has run on the main
    // thread, so a fast double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the back button keeps the click listener set in bind.
    target.tv_title_middle = null;
    target.title_right_tv = null;
    target.mRecyclerView = null;
    target.mRecyclerViewMes = null;
    target.line = null;
  }
}
