/*
 * Copies the fragment's list and pull-to-refresh views out of a root view into its fields, and
 * clears them again. bind looks up each view by id as a required view and casts it to the field's
 * type. unbind sets both fields to null so the fragment no longer holds them.
 */
package net.belnora.estate.ui.JoinCommunity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class PassJoinFragment$$ViewBinder<T extends net.belnora.estate.ui.JoinCommunity.fragment.PassJoinFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlv_join_waiting, "field 'rlv_join_waiting'");
    target.rlv_join_waiting = (RecyclerView) finder.castView(view, R.id.rlv_join_waiting, "field 'rlv_join_waiting'");
    view = finder.findRequiredView(source, R.id.join_waiting_swipeLayout, "field 'join_waiting_swipeLayout'");
    target.join_waiting_swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.join_waiting_swipeLayout, "field 'join_waiting_swipeLayout'");
  }

  @Override
  public void unbind(T target) {
    target.rlv_join_waiting = null;
    target.join_waiting_swipeLayout = null;
  }
}
