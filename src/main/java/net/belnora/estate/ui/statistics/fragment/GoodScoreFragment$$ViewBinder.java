/*
 * Fills GoodScoreFragment's swipe-refresh layout and recycler view fields from a view source
 * through ButterKnife's Finder; findRequiredView rejects a missing id, and unbind sets both fields
 * back to null.
 */
package net.belnora.estate.ui.statistics.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class GoodScoreFragment$$ViewBinder<T extends net.belnora.estate.ui.statistics.fragment.GoodScoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl_good_score, "field 'srl_good_score'");
    target.srl_good_score = finder.castView(view, R.id.srl_good_score, "field 'srl_good_score'");
    view = finder.findRequiredView(source, R.id.rlv_good_score, "field 'rlv_good_score'");
    target.rlv_good_score = finder.castView(view, R.id.rlv_good_score, "field 'rlv_good_score'");
  }

  @Override
  public void unbind(T target) {
    // Both references are cleared so the fragment holds no views after unbinding.
    target.srl_good_score = null;
    target.rlv_good_score = null;
  }
}
