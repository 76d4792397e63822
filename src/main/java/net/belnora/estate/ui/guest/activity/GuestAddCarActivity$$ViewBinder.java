/*
 * Wires the add-car screen's title text, plate-slot row and keyboard grid into the activity's
 * fields, and routes back-icon clicks to back(); unbind later clears those three fields.
 */
package net.belnora.estate.ui.guest.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class GuestAddCarActivity$$ViewBinder<T extends GuestAddCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws, naming the field, when the layout lacks the id, and castView casts
    // the found view to the field's declared type.
    target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'mTvTitle'"), R.id.tv_title_middle, "field 'mTvTitle'");
    target.mCarLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_car, "field 'mCarLayout'"), R.id.ll_car, "field 'mCarLayout'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    View iv_title_back = finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    // The debouncing listener ignores repeat taps until it re-enables on a later main-thread pass,
    // so one quick double tap runs back() once.
    iv_title_back.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View view
      ) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mCarLayout = null;
    target.mRecyclerView = null;
  }
}
