/*
 * Binds SeeRepairDetailActivity's title text and RecyclerView from the given source and wires the
 * title back button to the activity's iv_title_back method; unbind clears both view fields.
 */
package net.belnora.estate.ui.repair.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class SeeRepairDetailActivity$$ViewBinder<T extends SeeRepairDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv_title_middle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    target.mRecycleView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecycleView'"), R.id.recyclerView, "field 'mRecycleView'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // DebouncingOnClickListener filters clicks that arrive in quick succession before forwarding
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listener stays on the back view; only the field references are dropped.
    target.tv_title_middle = null;
    target.mRecycleView = null;
  }
}
