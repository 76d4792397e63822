/*
 * Finds the pull-to-refresh layout and the task list by id in the source, casts them to the
 * fragment's field types and stores them; unbind clears both fields. findRequiredView fails with
 * the given field description when an id is missing from the layout.
 */
package net.belnora.estate.ui.talk.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class WorkingTaskFragment$$ViewBinder<T extends WorkingTaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl_task_working, "field 'srl_task_working'");
    target.srl_task_working = finder.castView(view, R.id.srl_task_working, "field 'srl_task_working'");
    view = finder.findRequiredView(source, R.id.rlv_task_working, "field 'rlv_task_working'");
    target.rlv_task_working = finder.castView(view, R.id.rlv_task_working, "field 'rlv_task_working'");
  }

  @Override
  public void unbind(T target) {
    target.srl_task_working = null;
    target.rlv_task_working = null;
  }
}
