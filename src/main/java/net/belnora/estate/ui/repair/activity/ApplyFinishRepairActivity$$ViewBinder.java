package net.belnora.estate.ui.repair.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * Binds nine ids for the detail screen. A missing id in the layout makes findRequiredView fail
 * during bind.
 */
public class ApplyFinishRepairActivity$$ViewBinder<T extends ApplyFinishRepairActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree'");
    target.tv_agree = finder.castView(view, R.id.tv_agree, "field 'tv_agree'");
    view = finder.findRequiredView(source, R.id.tv_yiyi, "field 'tv_yiyi'");
    target.tv_yiyi = finder.castView(view, R.id.tv_yiyi, "field 'tv_yiyi'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    // No castView here because line1 and line2 are declared as plain View.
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
    // The debouncing listener drops a second tap that arrives before the first is handled, so
    // finish runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.iv_title_back();
      }
    });
  }

  /**
   * Nulls every bound field. The back view's click listener is left in place.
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
