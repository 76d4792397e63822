/*
 * Binds the filter activity's views. bind looks up each required view by id in source, casts it
 * into the matching field of target, and gives the back button a debounced click listener that
 * calls target.iv_title_back(). bind must run before the activity reads these fields.
 */
package net.belnora.estate.ui.memberfamily.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class FamilyMemberFilterActivity$$ViewBinder<T extends FamilyMemberFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.srl_family_member_filter, "field 'srl_family_member_filter'");
    target.srl_family_member_filter = finder.castView(view, R.id.srl_family_member_filter, "field 'srl_family_member_filter'");
    view = finder.findRequiredView(source, R.id.rlv_family_member_filter, "field 'rlv_family_member_filter'");
    target.rlv_family_member_filter = finder.castView(view, R.id.rlv_family_member_filter, "field 'rlv_family_member_filter'");
    // The back button is looked up but not stored in a field; only the listener refers back to
    // target.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.iv_title_back();
      }
    });
  }

  /**
   * Nulls only the three view fields; the click listener set in bind stays on the back button.
   */
  @Override
  public void unbind(T target) {
    target.tv_title_middle = null;
    target.srl_family_member_filter = null;
    target.rlv_family_member_filter = null;
  }
}
