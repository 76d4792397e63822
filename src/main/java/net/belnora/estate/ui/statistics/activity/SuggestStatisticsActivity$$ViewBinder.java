/*
 * Connects SuggestStatisticsActivity to its layout. bind looks up each required view by id in the
 * source, casts it into the matching activity field, and attaches click handlers that forward to
 * the activity's own methods; unbind clears those field references again. bind must run after the
 * layout exists and before the activity touches any bound field, because every field stays null
 * until then. Several ids share onclickView, which tells them apart by the clicked view's id,
 * while the back arrow and the right title text each have their own handler.
 */
package net.belnora.estate.ui.statistics.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * The type bound T lets the same binder serve SuggestStatisticsActivity or any subclass of it,
 * reaching its package-private fields and methods directly from the same package.
 */
public class SuggestStatisticsActivity$$ViewBinder<T extends SuggestStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused holder for ids that need both a field and a click listener, so the view found once
    // serves both the cast and setOnClickListener.
    View view;
    // findRequiredView fails with an exception that includes the description text when the id is
    // absent, so a layout without this view stops binding here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // let through, so a quick double tap on the right title text toggles the drawer once rather
    // than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.title_right_tv();
      }
    });
    // Views bound only as fields are looked up and cast in one expression; the cast fails if the
    // layout's view has a type the field cannot hold, for example an ImageView bound to a TextView
    // field.
    target.tv_title_middle = finder.castView(finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    target.drawer_layout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer_layout'"), R.id.drawer_layout, "field 'drawer_layout'");
    target.rlv_project = finder.castView(finder.findRequiredView(source, R.id.rlv_project, "field 'rlv_project'"), R.id.rlv_project, "field 'rlv_project'");
    target.tv_good_comment_rate = finder.castView(finder.findRequiredView(source, R.id.tv_good_comment_rate, "field 'tv_good_comment_rate'"), R.id.tv_good_comment_rate, "field 'tv_good_comment_rate'");
    target.tv_project = finder.castView(finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'"), R.id.tv_project, "field 'tv_project'");
    target.tv_num = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'"), R.id.tv_num, "field 'tv_num'");
    target.tv_filter_tip = finder.castView(finder.findRequiredView(source, R.id.tv_filter_tip, "field 'tv_filter_tip'"), R.id.tv_filter_tip, "field 'tv_filter_tip'");
    target.tv_start_time = finder.castView(finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'"), R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_end_time = finder.castView(finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'"), R.id.tv_end_time, "field 'tv_end_time'");
    // Both the time picker icon and the delete icon below pass the clicked view itself to
    // onclickView, so it can branch on the view's id.
    view = finder.findRequiredView(source, R.id.iv_choose_time, "field 'iv_choose_time' and method 'onclickView'");
    target.iv_choose_time = finder.castView(view, R.id.iv_choose_time, "field 'iv_choose_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete_choose, "field 'iv_delete_choose' and method 'onclickView'");
    target.iv_delete_choose = finder.castView(view, R.id.iv_delete_choose, "field 'iv_delete_choose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    target.tv_unhandle_number = finder.castView(finder.findRequiredView(source, R.id.tv_unhandle_number, "field 'tv_unhandle_number'"), R.id.tv_unhandle_number, "field 'tv_unhandle_number'");
    target.tv_handle_number = finder.castView(finder.findRequiredView(source, R.id.tv_handle_number, "field 'tv_handle_number'"), R.id.tv_handle_number, "field 'tv_handle_number'");
    target.tv_wait_check_number = finder.castView(finder.findRequiredView(source, R.id.tv_wait_check_number, "field 'tv_wait_check_number'"), R.id.tv_wait_check_number, "field 'tv_wait_check_number'");
    target.tv_complete_number = finder.castView(finder.findRequiredView(source, R.id.tv_complete_number, "field 'tv_complete_number'"), R.id.tv_complete_number, "field 'tv_complete_number'");
    target.tv_comment_number = finder.castView(finder.findRequiredView(source, R.id.tv_comment_number, "field 'tv_comment_number'"), R.id.tv_comment_number, "field 'tv_comment_number'");
    target.tv_valid_number = finder.castView(finder.findRequiredView(source, R.id.tv_valid_number, "field 'tv_valid_number'"), R.id.tv_valid_number, "field 'tv_valid_number'");
    target.tv_invalid_number = finder.castView(finder.findRequiredView(source, R.id.tv_invalid_number, "field 'tv_invalid_number'"), R.id.tv_invalid_number, "field 'tv_invalid_number'");
    target.suggest_doughnut = finder.castView(finder.findRequiredView(source, R.id.suggest_doughnut, "field 'suggest_doughnut'"), R.id.suggest_doughnut, "field 'suggest_doughnut'");
    // The field llFirst is bound to the id ll_first; the two names differ, so renaming either one
    // must keep this mapping.
    target.llFirst = finder.castView(finder.findRequiredView(source, R.id.ll_first, "field 'llFirst'"), R.id.ll_first, "field 'llFirst'");
    // Bound only for its click, with no field, so the back arrow is never stored on the activity
    // and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_title_back();
      }
    });
    // The seven count rows from here on get listeners only; each routes to onclickView with its
    // own view, so the activity can pick the list filter by id.
    view = finder.findRequiredView(source, R.id.ll_unhandle_number, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_handle_number, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_complete_number, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_comment_number, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_valid_number, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invalid_number, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wait_check_number, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
  }

  /**
   * Clears the same set of fields that bind assigned, so the activity no longer holds its views;
   * the click listeners attached in bind stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.title_right_tv = null;
    target.tv_title_middle = null;
    target.drawer_layout = null;
    target.rlv_project = null;
    target.tv_good_comment_rate = null;
    target.tv_project = null;
    target.tv_num = null;
    target.tv_filter_tip = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.iv_choose_time = null;
    target.iv_delete_choose = null;
    target.tv_unhandle_number = null;
    target.tv_handle_number = null;
    target.tv_wait_check_number = null;
    target.tv_complete_number = null;
    target.tv_comment_number = null;
    target.tv_valid_number = null;
    target.tv_invalid_number = null;
    target.suggest_doughnut = null;
    target.llFirst = null;
  }
}
