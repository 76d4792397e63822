/*
 * Connects the contact picker's fields and back button to the views in its layout. bind() looks up
 * each view by id through the ButterKnife Finder, casts it and stores it in the matching field of
 * the target activity. It then attaches a click listener on the back icon that calls
 * iv_title_back(). unbind() clears the same fields and leaves the click listener in place.
 */
package net.belnora.estate.ui.contacts.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each found view is cast and stored before the next id
    // is looked up.
    View view;
    // findRequiredView needs the id to be present in the layout. The quoted description is the
    // text ButterKnife puts in its error when the view is missing.
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.rlv_path, "field 'rlv_path'");
    target.rlv_path = finder.castView(view, R.id.rlv_path, "field 'rlv_path'");
    view = finder.findRequiredView(source, R.id.rlv_section, "field 'rlv_section'");
    target.rlv_section = finder.castView(view, R.id.rlv_section, "field 'rlv_section'");
    view = finder.findRequiredView(source, R.id.rlv_contacts, "field 'rlv_contacts'");
    target.rlv_contacts = finder.castView(view, R.id.rlv_contacts, "field 'rlv_contacts'");
    view = finder.findRequiredView(source, R.id.rlv_select, "field 'rlv_select'");
    target.rlv_select = finder.castView(view, R.id.rlv_select, "field 'rlv_select'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom'");
    target.tv_bottom = finder.castView(view, R.id.tv_bottom, "field 'tv_bottom'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
    view = finder.findRequiredView(source, R.id.rlv_search, "field 'rlv_search'");
    target.rlv_search = finder.castView(view, R.id.rlv_search, "field 'rlv_search'");
    view = finder.findRequiredView(source, R.id.cb_all_select, "field 'cb_all_select'");
    target.cb_all_select = finder.castView(view, R.id.cb_all_select, "field 'cb_all_select'");
    view = finder.findRequiredView(source, R.id.ll_all_select, "field 'll_all_select'");
    target.ll_all_select = finder.castView(view, R.id.ll_all_select, "field 'll_all_select'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The back icon gets no field. Only its click is bound, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // DebouncingOnClickListener drops a second click that arrives while a first is still being
    // handled, so a double tap finishes the activity once.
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
    target.rlv_path = null;
    target.rlv_section = null;
    target.rlv_contacts = null;
    target.rlv_select = null;
    target.tv_bottom = null;
    target.ll_search = null;
    target.rlv_search = null;
    target.cb_all_select = null;
    target.ll_all_select = null;
    target.scrollView = null;
  }
}
