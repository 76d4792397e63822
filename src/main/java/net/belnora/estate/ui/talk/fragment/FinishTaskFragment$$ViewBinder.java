/*
 * Connects a FinishTaskFragment to its swipe-refresh layout and list: bind finds each view by id
 * and stores it in the fragment's fields, and unbind clears them, so bind must run before those
 * fields are used.
 */
package net.belnora.estate.ui.talk.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class FinishTaskFragment$$ViewBinder<T extends FinishTaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in ButterKnife's error if the id is missing.
    view = finder.findRequiredView(source, R.id.srl_task_finish, "field 'srl_task_finish'");
    target.srl_task_finish = finder.castView(view, R.id.srl_task_finish, "field 'srl_task_finish'");
    view = finder.findRequiredView(source, R.id.rlv_task_finish, "field 'rlv_task_finish'");
    target.rlv_task_finish = finder.castView(view, R.id.rlv_task_finish, "field 'rlv_task_finish'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's hold on the views.
    target.srl_task_finish = null;
    target.rlv_task_finish = null;
  }
}
