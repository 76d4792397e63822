/*
 * Connects CompanyTaskTabActivity's view fields and click methods to its layout through
 * ButterKnife. bind looks up each view by id in source, casts it to the field's type where there
 * is a field, and stores it on target. Each clickable view gets a DebouncingOnClickListener that
 * calls the matching method on target. unbind clears the same fields again. findRequiredView
 * throws when an id is not in the layout, so every listed id must exist or bind fails partway.
 */
package net.belnora.estate.ui.talk.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.SearchView;
import net.belnora.estate.view.toptab.SlidingTabLayout;

/**
 * T is bounded by CompanyTaskTabActivity so bind can write that activity's package-private fields
 * and call its package-private click methods directly.
 */
public class CompanyTaskTabActivity$$ViewBinder<T extends CompanyTaskTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup that needs both a stored field and a
    // listener, or only a listener.
    View view;
    // line is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depended on this id.
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tv_sort' and method 'tv_sort'");
    target.tv_sort = finder.castView(view, R.id.tv_sort, "field 'tv_sort'");
    // DebouncingOnClickListener drops a click that comes before the previous click's re-enable has
    // run on the main thread. The flag it uses is shared by all such listeners, so one tap briefly
    // blocks taps on every other bound view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_sort();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_search();
      }
    });
    // These views have a field but no click method, so lookup and cast are nested in one statement
    // and no listener is added.
    target.drawer_layout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer_layout'"), R.id.drawer_layout, "field 'drawer_layout'");
    target.tv_start_time = finder.castView(finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'"), R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_end_time = finder.castView(finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'"), R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_task_status = finder.castView(finder.findRequiredView(source, R.id.tv_task_status, "field 'tv_task_status'"), R.id.tv_task_status, "field 'tv_task_status'");
    target.tv_task_role = finder.castView(finder.findRequiredView(source, R.id.tv_task_role, "field 'tv_task_role'"), R.id.tv_task_role, "field 'tv_task_role'");
    target.tv_task_sort = finder.castView(finder.findRequiredView(source, R.id.tv_task_sort, "field 'tv_task_sort'"), R.id.tv_task_sort, "field 'tv_task_sort'");
    target.iv_task_contacts = finder.castView(finder.findRequiredView(source, R.id.iv_task_contacts, "field 'iv_task_contacts'"), R.id.iv_task_contacts, "field 'iv_task_contacts'");
    target.ll_search = finder.castView(finder.findRequiredView(source, R.id.ll_search, "field 'll_search'"), R.id.ll_search, "field 'll_search'");
    target.rl_home = finder.castView(finder.findRequiredView(source, R.id.rl_home, "field 'rl_home'"), R.id.rl_home, "field 'rl_home'");
    target.join_tab_layout = finder.castView(finder.findRequiredView(source, R.id.join_tab_layout, "field 'join_tab_layout'"), R.id.join_tab_layout, "field 'join_tab_layout'");
    target.vp_top = finder.castView(finder.findRequiredView(source, R.id.vp_top, "field 'vp_top'"), R.id.vp_top, "field 'vp_top'");
    target.ll_tab = finder.castView(finder.findRequiredView(source, R.id.ll_tab, "field 'll_tab'"), R.id.ll_tab, "field 'll_tab'");
    // iv_title_back, tv_new_task and iv_del have only click bindings and no field, so the found
    // view is used just to attach a listener.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new_task, "method 'tv_new_task'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_new_task();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del, "method 'iv_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_del();
      }
    });
    // Seven ids from here on all call onclickFragment. They pass the clicked view p0 so that
    // method can switch on its id.
    view = finder.findRequiredView(source, R.id.ll_task_status, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickFragment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_task_role, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickFragment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_task_sort, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickFragment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_contacts, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickFragment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickFragment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_select_time, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickFragment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'onclickFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickFragment(p0);
      }
    });
  }

  /**
   * Clears only the fields that bind set. The click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.line = null;
    target.tv_sort = null;
    target.tv_search = null;
    target.drawer_layout = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_task_status = null;
    target.tv_task_role = null;
    target.tv_task_sort = null;
    target.iv_task_contacts = null;
    target.ll_search = null;
    target.rl_home = null;
    target.join_tab_layout = null;
    target.vp_top = null;
    target.ll_tab = null;
  }
}
