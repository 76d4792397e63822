/*
 * Connects PersonalHomepageActivity's profile views and click handlers to its layout. bind finds
 * each required view by id, casts nine of them into fields, and attaches debouncing click
 * listeners. The back icon calls iv_title_back, while the message, telephone and phone-select
 * views all route to onclickView with the clicked view, which switches on its id. unbind nulls
 * only the nine view fields; the listeners stay on their views.
 */
package net.belnora.estate.ui.main.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class PersonalHomepageActivity$$ViewBinder<T extends PersonalHomepageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_section, "field 'tv_section'");
    target.tv_section = finder.castView(view, R.id.tv_section, "field 'tv_section'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
    target.tv_position = finder.castView(view, R.id.tv_position, "field 'tv_position'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // Views used only for clicks are looked up but never stored, so unbind has nothing to clear
    // for them; the text says method because a handler, not a field, needs the view.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // DebouncingOnClickListener lets a quick double tap run the handler only once, so a single
    // chat screen or dialog opens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.iv_title_back();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_message, "method 'onclickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Passing v lets the shared handler tell the three views apart by their id.
          target.onclickView(v);
        }
      });
    // Same handler as the message icon; onclickView picks the call branch from R.id.iv_telephone.
    view = finder.findRequiredView(source, R.id.iv_telephone, "method 'onclickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_phone_select, "method 'onclickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclickView(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tv_title_middle = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_company = null;
    target.tv_user_name = null;
    target.tv_phone = null;
    target.tv_section = null;
    target.tv_position = null;
    // The click views are not fields, so only these nine references are released.
    target.scrollView = null;
  }
}
