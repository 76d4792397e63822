/*
 * Binds RightMenuActivity's views and click handlers when bind runs. Each stored view is looked up
 * in source by id, cast to the field's declared type and written into the activity's field. Each
 * click target gets a DebouncingOnClickListener that forwards to one activity method. bind must
 * run before the activity reads those fields; unbind nulls the eight stored view fields but leaves
 * the click listeners on their views.
 */
package net.belnora.estate.ui.talk.rightmenu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * T is bounded by RightMenuActivity so the binder can write the activity's fields and call its
 * click methods directly, which also requires those members not to be private.
 */
public class RightMenuActivity$$ViewBinder<T extends net.belnora.estate.ui.talk.rightmenu.RightMenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field in that failure; optional lookups are not used here, so every id below must exist in
    // the layout.
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    // castView casts to the type of the assigned field, so ll_search becomes a SearchView; a
    // layout element of another type fails here instead of later.
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.tv_task_status, "field 'tv_task_status'");
    target.tv_task_status = finder.castView(view, R.id.tv_task_status, "field 'tv_task_status'");
    view = finder.findRequiredView(source, R.id.tv_task_role, "field 'tv_task_role'");
    target.tv_task_role = finder.castView(view, R.id.tv_task_role, "field 'tv_task_role'");
    view = finder.findRequiredView(source, R.id.tv_task_sort, "field 'tv_task_sort'");
    target.tv_task_sort = finder.castView(view, R.id.tv_task_sort, "field 'tv_task_sort'");
    view = finder.findRequiredView(source, R.id.rl_home, "field 'rl_home'");
    target.rl_home = finder.castView(view, R.id.rl_home, "field 'rl_home'");
    view = finder.findRequiredView(source, R.id.iv_task_contacts, "field 'iv_task_contacts'");
    target.iv_task_contacts = finder.castView(view, R.id.iv_task_contacts, "field 'iv_task_contacts'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
    // From here on the views are only given listeners and are not stored, which is why unbind has
    // no field to clear for them.
    view = finder.findRequiredView(source, R.id.tv_sort, "method 'tv_sort'");
    // The debouncing listener drops a second click that arrives before the first has been
    // dispatched, so a double tap does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_sort();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'tv_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_search();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_title_back();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del, "method 'iv_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_del();
      }
    });
    // Seven ids share onclickFragment, and the clicked view v is passed so that method can switch
    // on its id.
    view = finder.findRequiredView(source, R.id.ll_task_status, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickFragment(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_task_role, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickFragment(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_task_sort, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickFragment(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_contacts, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickFragment(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickFragment(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_select_time, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickFragment(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickFragment(v);
      }
    });
  }

  /**
   * Nulls only the eight fields set in bind, so after unbind the activity must not read them.
   */
  @Override
  public void unbind(T target) {
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_task_status = null;
    target.tv_task_role = null;
    target.tv_task_sort = null;
    target.rl_home = null;
    target.iv_task_contacts = null;
    target.ll_search = null;
  }
}
