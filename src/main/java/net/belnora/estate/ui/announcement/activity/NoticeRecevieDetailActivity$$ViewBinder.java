/*
 * Connects the views of NoticeRecevieDetailActivity's layout to its fields and routes the back
 * button's taps to iv_title_back. bind looks up every view by id and casts it into the matching
 * field, while unbind clears those fields again so the activity no longer holds on to them.
 */
package net.belnora.estate.ui.announcement.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class NoticeRecevieDetailActivity$$ViewBinder<T extends NoticeRecevieDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView insists the view is present; the string names the field in the error if the
    // layout lacks the id.
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.tv_tab_read, "field 'tv_tab_read'");
    target.tv_tab_read = finder.castView(view, R.id.tv_tab_read, "field 'tv_tab_read'");
    view = finder.findRequiredView(source, R.id.tv_tab_unread, "field 'tv_tab_unread'");
    target.tv_tab_unread = finder.castView(view, R.id.tv_tab_unread, "field 'tv_tab_unread'");
    view = finder.findRequiredView(source, R.id.rlv_receive, "field 'rlv_receive'");
    target.rlv_receive = finder.castView(view, R.id.rlv_receive, "field 'rlv_receive'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap does not run
    // finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four view fields are cleared.
    target.tv_title_middle = null;
    target.tv_tab_read = null;
    target.tv_tab_unread = null;
    target.rlv_receive = null;
  }
}
