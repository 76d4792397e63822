/*
 * Binds the notice detail activity's views by id. bind looks up four required views, casts each
 * into the matching target field and wires the back icon to the target's iv_title_back handler.
 * unbind clears those four fields, and bind must run before the activity touches them.
 */
package net.belnora.estate.ui.announcement.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;

public class EnnenterpriseNoticeDetailActivity$$ViewBinder<T extends net.belnora.estate.ui.announcement.activity.EnnenterpriseNoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id used here must exist in it.
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    // The id name and the field name differ here; the description names the field.
    view = finder.findRequiredView(source, R.id.rlv_enterprise_notice_detail, "field 'rlv_enterprise_detail'");
    target.rlv_enterprise_detail = finder.castView(view, R.id.rlv_enterprise_notice_detail, "field 'rlv_enterprise_detail'");
    view = finder.findRequiredView(source, R.id.detaillayout_enterprise_notice, "field 'detaillayout_enterprise_notice'");
    target.detaillayout_enterprise_notice = finder.castView(view, R.id.detaillayout_enterprise_notice, "field 'detaillayout_enterprise_notice'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap calls iv_title_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.iv_title_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared; the back icon keeps its listener.
    target.tv_title_middle = null;
    target.title_right_tv = null;
    target.rlv_enterprise_detail = null;
    target.detaillayout_enterprise_notice = null;
  }
}
