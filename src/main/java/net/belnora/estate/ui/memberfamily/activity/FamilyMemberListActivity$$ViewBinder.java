/*
 * Wires a FamilyMemberListActivity's views and click handlers through ButterKnife. bind looks up
 * each required view in source by id, casts it into the matching field on target, and attaches
 * debounced click listeners that call the activity's handler methods. unbind clears the same nine
 * fields, so the activity stops holding those views. bind must run before the activity reads any
 * bound field, because the fields stay null until then. title_right_tv is both a field and a click
 * source, and three ids all route to one onclick(View) method, which tells them apart by the
 * clicked view's id.
 */
package net.belnora.estate.ui.memberfamily.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.SearchView;

/**
 * Generic over T, so any subclass of FamilyMemberListActivity can reuse this binder. The quoted
 * field and method names are only descriptions, used in the message findRequiredView reports when
 * an id is absent from the layout.
 */
public class FamilyMemberListActivity$$ViewBinder<T extends FamilyMemberListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused here so that one lookup feeds both the field cast and the listener
    // below.
    view = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
    target.title_right_tv = (TextView) finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    // A DebouncingOnClickListener drops clicks that arrive before clicks are re-enabled on the
    // main thread, so a fast double tap does not toggle the drawer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_right_tv();
      }
    });
    // Each of these lines finds the view, checks its type through castView, and stores it on
    // target in a single step.
    target.tv_title_middle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    target.drawer_layout = (DrawerLayout) finder.castView((View) finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer_layout'"), R.id.drawer_layout, "field 'drawer_layout'");
    target.rlv_family_member = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rlv_family_member, "field 'rlv_family_member'"), R.id.rlv_family_member, "field 'rlv_family_member'");
    target.srl_family_member = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_family_member, "field 'srl_family_member'"), R.id.srl_family_member, "field 'srl_family_member'");
    target.ll_search = (SearchView) finder.castView((View) finder.findRequiredView(source, R.id.ll_search, "field 'll_search'"), R.id.ll_search, "field 'll_search'");
    target.rl_home = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_home, "field 'rl_home'"), R.id.rl_home, "field 'rl_home'");
    target.tv_room_name_select = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_room_name_select, "field 'tv_room_name_select'"), R.id.tv_room_name_select, "field 'tv_room_name_select'");
    target.tv_project_name_select = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_project_name_select, "field 'tv_project_name_select'"), R.id.tv_project_name_select, "field 'tv_project_name_select'");
    // From here on, views are looked up only to attach listeners. No field keeps them, so unbind
    // has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_del, "method 'iv_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_del();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_join_click, "method 'tv_join_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_join_click();
      }
    });
    // The three onclick bindings pass the clicked view p0 through, so that onclick can switch on
    // its id.
    view = (View) finder.findRequiredView(source, R.id.ll_project_name_select, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_room_name_select, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_sure, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the nine fields assigned in bind are nulled. The click listeners stay attached to their
    // views.
    target.title_right_tv = null;
    target.tv_title_middle = null;
    target.drawer_layout = null;
    target.rlv_family_member = null;
    target.srl_family_member = null;
    target.ll_search = null;
    target.rl_home = null;
    target.tv_room_name_select = null;
    target.tv_project_name_select = null;
  }
}
