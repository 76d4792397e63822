/*
 * Binds a SearchGuestActivity's view fields and two click handlers using ButterKnife's Finder.
 * bind looks up each required view by id in the given source and casts it into the matching field.
 * For the title text and back arrow it also installs debouncing click listeners that call the
 * activity's handler methods. unbind sets the seven bound fields back to null.
 */
package net.belnora.estate.ui.guest.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class SearchGuestActivity$$ViewBinder<T extends SearchGuestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // findRequiredView and before the next lookup replaces the reference.
    View view;
    view = finder.findRequiredView(source, R.id.ll_search_input, "field 'll_search_input'");
    target.ll_search_input = finder.castView(view, R.id.ll_search_input, "field 'll_search_input'");
    view = finder.findRequiredView(source, R.id.rlv_number, "field 'rlv_number'");
    target.rlv_number = finder.castView(view, R.id.rlv_number, "field 'rlv_number'");
    view = finder.findRequiredView(source, R.id.rlv_letter, "field 'rlv_letter'");
    target.rlv_letter = finder.castView(view, R.id.rlv_letter, "field 'rlv_letter'");
    view = finder.findRequiredView(source, R.id.tv_room_number, "field 'tv_room_number'");
    target.tv_room_number = finder.castView(view, R.id.tv_room_number, "field 'tv_room_number'");
    view = finder.findRequiredView(source, R.id.srl_search_guest, "field 'srl_search_guest'");
    target.srl_search_guest = finder.castView(view, R.id.srl_search_guest, "field 'srl_search_guest'");
    view = finder.findRequiredView(source, R.id.rlv_search_guest, "field 'rlv_search_guest'");
    target.rlv_search_guest = finder.castView(view, R.id.rlv_search_guest, "field 'rlv_search_guest'");
    // The title text is both stored in a field and made clickable, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_right_tv();
      }
    });
    // The back arrow only gets a click handler and has no field on the activity, so unbind has
    // nothing to clear for it.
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
    target.ll_search_input = null;
    target.rlv_number = null;
    target.rlv_letter = null;
    target.tv_room_number = null;
    target.srl_search_guest = null;
    target.rlv_search_guest = null;
    target.title_right_tv = null;
  }
}
