/*
 * Binds TaskDetailsActivity's title bar, bottom bar, DetailLayout, RecyclerView and root layout
 * views from the source into the activity's fields, and sends taps on the back image to
 * iv_title_back. Every view is looked up as required, and unbind sets each bound field back to
 * null.
 */
package net.belnora.estate.ui.repair.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;

public class TaskDetailsActivity$$ViewBinder<T extends net.belnora.estate.ui.repair.activity.TaskDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back image is looked up once and used both as the iv_title_back field and as the click
    // target.
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'iv_title_back' and method 'iv_title_back'");
    target.iv_title_back = (ImageView) finder.castView(view, R.id.iv_title_back, "field 'iv_title_back'");
    // The debouncing listener filters taps arriving in quick succession before calling
    // iv_title_back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
    target.title_right_tv = (TextView) finder.castView(finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'"), R.id.title_right_tv, "field 'title_right_tv'");
    // The kv_bar view is bound to the keyboardLayout field as a DetailLayout.
    target.keyboardLayout = (DetailLayout) finder.castView(finder.findRequiredView(source, R.id.kv_bar, "field 'keyboardLayout'"), R.id.kv_bar, "field 'keyboardLayout'");
    target.mBottom = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_bottom, "field 'mBottom'"), R.id.ll_bottom, "field 'mBottom'");
    target.tv_save = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'"), R.id.tv_save, "field 'tv_save'");
    target.tv_cancle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle'"), R.id.tv_cancle, "field 'tv_cancle'");
    target.tv_title_middle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    target.rl_detail = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.rl_detail, "field 'rl_detail'"), R.id.rl_detail, "field 'rl_detail'");
    target.activity_suggest_detail = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.activity_suggest_detail, "field 'activity_suggest_detail'"), R.id.activity_suggest_detail, "field 'activity_suggest_detail'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's view references; the back view's click listener is
    // not removed here.
    target.iv_title_back = null;
    target.title_right_tv = null;
    target.keyboardLayout = null;
    target.mBottom = null;
    target.tv_save = null;
    target.tv_cancle = null;
    target.tv_title_middle = null;
    target.rl_detail = null;
    target.activity_suggest_detail = null;
  }
}
