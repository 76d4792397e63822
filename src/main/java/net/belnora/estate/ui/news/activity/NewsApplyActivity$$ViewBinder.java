/*
 * Binds a NewsApplyActivity's views to its fields and wires the title back arrow to the activity.
 * The activity uses the fields between bind and unbind. Each lookup goes through the ButterKnife
 * Finder against the given source, and the description string names the field or method in the
 * error raised for a missing view.
 */
package net.belnora.estate.ui.news.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class NewsApplyActivity$$ViewBinder<T extends NewsApplyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Finds each required id in source and assigns it to the matching field on target. The fields
   * are package-private, so code in this package can set them directly. If any id is absent,
   * findRequiredView fails, so the layout must contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree'");
    target.tv_agree = finder.castView(view, R.id.tv_agree, "field 'tv_agree'");
    view = finder.findRequiredView(source, R.id.tv_yiyi, "field 'tv_yiyi'");
    target.tv_yiyi = finder.castView(view, R.id.tv_yiyi, "field 'tv_yiyi'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    // line1 and line2 are declared as plain View, so the found view is assigned without a cast.
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.tv_refuse, "field 'tv_refuse'");
    target.tv_refuse = finder.castView(view, R.id.tv_refuse, "field 'tv_refuse'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // The debouncing listener drops rapid repeat taps, so a double tap on the back arrow calls
    // iv_title_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  /**
   * Nulls each bound field so the activity stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.tv_title_middle = null;
    target.tv_agree = null;
    target.tv_yiyi = null;
    target.line1 = null;
    target.line2 = null;
    target.ll_bottom = null;
    target.tv_refuse = null;
    target.mRecyclerView = null;
  }
}
