/*
 * Binds MessageFragment's two TextView fields and attaches click handlers that call six of its
 * methods, one per view id. bind fetches each view through the Finder, which throws when a
 * required id is missing, so every listed id must exist in the inflated layout. unbind clears only
 * the two fields; views that were bound only for clicks have no field to clear, and their
 * listeners stay attached.
 */
package net.belnora.estate.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_click, "field 'tv_click'");
    target.tv_click = finder.castView(view, R.id.tv_click, "field 'tv_click'");
    view = finder.findRequiredView(source, R.id.tv_news, "field 'tv_news'");
    target.tv_news = finder.castView(view, R.id.tv_news, "field 'tv_news'");
    // The description string is used only in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.tv_bulletin, "method 'tv_bulletin'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // tv_bulletin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_bulletin();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_suggest, "method 'tv_suggest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_suggest();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_approval, "method 'tv_approval'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_approval();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_contacts, "method 'tv_contacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_contacts();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_approval_detail, "method 'tv_approval_detail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_approval_detail();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_task, "method 'tv_task'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_task();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_click = null;
    target.tv_news = null;
  }
}
