/*
 * Connects the activity's layout to its fields and click handlers. bind looks up each view by id
 * in the source, assigns the nine annotated fields, and attaches click listeners that call the
 * activity's onclick or iv_title_back. unbind clears those fields again. Every lookup is required,
 * so bind must run after the layout is inflated. unbind only drops field references and leaves the
 * listeners on the views.
 */
package net.belnora.estate.ui.guest.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * The type parameter lets one binder serve PhotoGoActivity or any subclass, because fields and
 * handlers are reached through the target.
 */
public class PhotoGoActivity$$ViewBinder<T extends PhotoGoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView throws if an id is absent, so a
    // layout missing any of these ids fails here rather than leaving a null field for later code
    // to hit.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.iv_one, "field 'iv_one' and method 'onclick'");
    target.iv_one = finder.castView(view, R.id.iv_one, "field 'iv_one'");
    // The debouncing listener ignores a click that arrives before the previous click's posted
    // re-enable has run, so a quick double tap on a photo slot reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_two, "field 'iv_two' and method 'onclick'");
    target.iv_two = finder.castView(view, R.id.iv_two, "field 'iv_two'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_three, "field 'iv_three' and method 'onclick'");
    target.iv_three = finder.castView(view, R.id.iv_three, "field 'iv_three'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del_one, "field 'iv_del_one' and method 'onclick'");
    target.iv_del_one = finder.castView(view, R.id.iv_del_one, "field 'iv_del_one'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del_two, "field 'iv_del_two' and method 'onclick'");
    target.iv_del_two = finder.castView(view, R.id.iv_del_two, "field 'iv_del_two'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del_three, "field 'iv_del_three' and method 'onclick'");
    target.iv_del_three = finder.castView(view, R.id.iv_del_three, "field 'iv_del_three'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onclick'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // rlv_car gets a field only; its item clicks are wired in the activity itself.
    view = finder.findRequiredView(source, R.id.rlv_car, "field 'rlv_car'");
    target.rlv_car = finder.castView(view, R.id.rlv_car, "field 'rlv_car'");
    // These last two ids get listeners but no fields, which is why unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_title_back();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_car, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the views be released with the layout. The listeners set in bind
    // still hold the target until the views themselves are gone.
    target.tv_title_middle = null;
    target.iv_one = null;
    target.iv_two = null;
    target.iv_three = null;
    target.iv_del_one = null;
    target.iv_del_two = null;
    target.iv_del_three = null;
    target.tv_sure = null;
    target.rlv_car = null;
  }
}
