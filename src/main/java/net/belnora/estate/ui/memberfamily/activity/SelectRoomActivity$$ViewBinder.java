/*
 * Binds SelectRoomActivity's title, expandable room list and swipe layout into fields by id
 * through ButterKnife. It also wires the back arrow to back() through a debounced listener. unbind
 * nulls the three fields again.
 */
package net.belnora.estate.ui.memberfamily.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class SelectRoomActivity$$ViewBinder<T extends SelectRoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each line finds the view, checks its type through castView, and stores it in one step.
    target.mTvTitleMiddle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'mTvTitleMiddle'"), R.id.tv_title_middle, "field 'mTvTitleMiddle'");
    target.mElvList = (ExpandableListView) finder.castView((View) finder.findRequiredView(source, R.id.elv_list, "field 'mElvList'"), R.id.elv_list, "field 'mElvList'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'"), R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    // The back arrow is looked up only to attach its listener, so unbind leaves it alone.
    view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvTitleMiddle = null;
    target.mElvList = null;
    target.mSwipeRefreshLayout = null;
  }
}
