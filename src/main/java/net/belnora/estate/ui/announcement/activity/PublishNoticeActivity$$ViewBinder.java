/*
 * Connects the views of a PublishNoticeActivity layout to that activity's fields and click
 * handlers, and clears those fields again. bind looks up each view by resource id in the given
 * source, casts it to the declared field type and assigns it, then attaches click listeners;
 * unbind sets the same view fields back to null.
 */
package net.belnora.estate.ui.announcement.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * T is bounded by PublishNoticeActivity, and this class sits in the same package, so it can write
 * the activity's package-private fields and call its package-private handlers.
 */
public class PublishNoticeActivity$$ViewBinder<T extends net.belnora.estate.ui.announcement.activity.PublishNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single View variable is reused for every lookup; each findRequiredView call fetches the
    // view for one id, and the text names the field or method to report if that view is absent.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.et_hours, "field 'et_hours'");
    target.et_hours = finder.castView(view, R.id.et_hours, "field 'et_hours'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.ll_fujian, "field 'll_fujian'");
    target.ll_fujian = finder.castView(view, R.id.ll_fujian, "field 'll_fujian'");
    view = finder.findRequiredView(source, R.id.choose_garden, "field 'choose_garden'");
    target.choose_garden = finder.castView(view, R.id.choose_garden, "field 'choose_garden'");
    view = finder.findRequiredView(source, R.id.cb_allow, "field 'cb_allow'");
    target.cb_allow = finder.castView(view, R.id.cb_allow, "field 'cb_allow'");
    view = finder.findRequiredView(source, R.id.rl_publish_notice, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rl_publish_notice, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_Scr, "field 'll_Scr'");
    target.ll_Scr = finder.castView(view, R.id.ll_Scr, "field 'll_Scr'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // tv_voice_speek is both stored in a field and given a click listener, so its lookup
    // description names both the field and onclick.
    view = finder.findRequiredView(source, R.id.tv_voice_speek, "field 'tv_voice_speek' and method 'onclick'");
    target.tv_voice_speek = finder.castView(view, R.id.tv_voice_speek, "field 'tv_voice_speek'");
    // DebouncingOnClickListener hands a click to doClick and suppresses rapid repeat clicks, so
    // one tap starts one speech session.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The back arrow has no field, only a listener, so it is looked up just to attach the click
    // and is never touched in unbind.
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
    target.et_title = null;
    target.et_content = null;
    target.et_hours = null;
    target.title_right_tv = null;
    target.ll_fujian = null;
    target.choose_garden = null;
    target.cb_allow = null;
    target.mRecyclerView = null;
    target.ll_Scr = null;
    target.mScrollView = null;
    target.tv_voice_speek = null;
  }
}
