/*
 * Binds ApprovalalreadyFragment's view fields to views found in the source by resource id. bind
 * looks up each required view, casts it to the field's type and stores it on the target. It also
 * attaches click listeners that call the target's tv_submit and iv_del methods. unbind clears the
 * same ten fields so the target stops referencing the views. bind must run before the fragment
 * reads any of these fields.
 */
package net.belnora.estate.ui.approval.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class ApprovalalreadyFragment$$ViewBinder<T extends ApprovalalreadyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent from source, so a
    // layout lacking any of these views fails during binding instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.approval_already_list, "field 'approval_already_list'");
    target.approval_already_list = finder.castView(view, R.id.approval_already_list, "field 'approval_already_list'");
    view = finder.findRequiredView(source, R.id.approval_already_swipeLayout, "field 'approval_already_swipeLayout'");
    target.approval_already_swipeLayout = finder.castView(view, R.id.approval_already_swipeLayout, "field 'approval_already_swipeLayout'");
    view = finder.findRequiredView(source, R.id.ll_approval_already_list, "field 'll_approval_already_list'");
    target.ll_approval_already_list = finder.castView(view, R.id.ll_approval_already_list, "field 'll_approval_already_list'");
    view = finder.findRequiredView(source, R.id.ll_type_status, "field 'll_type_status'");
    target.ll_type_status = finder.castView(view, R.id.ll_type_status, "field 'll_type_status'");
    view = finder.findRequiredView(source, R.id.rlv_status, "field 'rlv_status'");
    target.rlv_status = finder.castView(view, R.id.rlv_status, "field 'rlv_status'");
    view = finder.findRequiredView(source, R.id.rlv_type, "field 'rlv_type'");
    target.rlv_type = finder.castView(view, R.id.rlv_type, "field 'rlv_type'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'tv_submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another, so a
    // quick double tap triggers tv_submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_submit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.iv_del, "field 'iv_del' and method 'iv_del'");
    target.iv_del = finder.castView(view, R.id.iv_del, "field 'iv_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_del();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_filte, "field 'rl_filte'");
    target.rl_filte = finder.castView(view, R.id.rl_filte, "field 'rl_filte'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.approval_already_list = null;
    target.approval_already_swipeLayout = null;
    target.ll_approval_already_list = null;
    target.ll_type_status = null;
    target.rlv_status = null;
    target.rlv_type = null;
    target.tv_submit = null;
    target.tv_content = null;
    target.iv_del = null;
    target.rl_filte = null;
  }
}
