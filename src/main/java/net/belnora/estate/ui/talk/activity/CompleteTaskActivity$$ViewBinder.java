/*
 * Finds each required view of CompleteTaskActivity by id in source, casts it and stores it in the
 * target's field of the same role, then attaches a debounced click on the back button that calls
 * iv_title_back(). findRequiredView fails at the first id missing from the layout, so every view
 * listed here must exist. unbind nulls the nine view fields but leaves the back button's click
 * listener attached.
 */
package net.belnora.estate.ui.talk.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class CompleteTaskActivity$$ViewBinder<T extends net.belnora.estate.ui.talk.activity.CompleteTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    // Field names differ from ids here: recyclerView is bound to recyclerView1 and CcrecyclerView
    // below to recyclerView3; the quoted text only names the field in error messages.
    view = finder.findRequiredView(source, R.id.recyclerView1, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView1, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.recyclerView2, "field 'recyclerView2'");
    target.recyclerView2 = finder.castView(view, R.id.recyclerView2, "field 'recyclerView2'");
    view = finder.findRequiredView(source, R.id.recyclerView3, "field 'CcrecyclerView'");
    target.CcrecyclerView = finder.castView(view, R.id.recyclerView3, "field 'CcrecyclerView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_Scr, "field 'll_Scr'");
    target.ll_Scr = finder.castView(view, R.id.ll_Scr, "field 'll_Scr'");
    // The back button has no field, only a click handler, and DebouncingOnClickListener keeps
    // rapid repeat taps from calling iv_title_back() twice in quick succession.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_title_middle = null;
    target.title_right_tv = null;
    target.et_content = null;
    target.iv_photo = null;
    target.recyclerView = null;
    target.recyclerView2 = null;
    target.CcrecyclerView = null;
    target.mScrollView = null;
    target.ll_Scr = null;
  }
}
