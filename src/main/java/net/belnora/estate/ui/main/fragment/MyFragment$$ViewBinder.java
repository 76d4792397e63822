/*
 * Connects MyFragment's layout to the fragment. bind looks up each view by id in source and stores
 * fifteen of them in the fragment's package-private fields. It also hooks sixteen views to the
 * single onclickView handler, which then switches on the clicked view's id. unbind clears the same
 * fifteen fields so the fragment stops holding views from a destroyed layout. bind needs the
 * fragment's view to exist, and unbind belongs after that view is gone; listeners stay on the
 * views and go away with them.
 */
package net.belnora.estate.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * The type bound lets this binder serve MyFragment or any subclass. Its field writes compile only
 * because the target's fields are package-private and this class sits in the same package.
 */
public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves each id against source. Every lookup here is required, so one missing id
   * stops binding at that point, with the given description in the error, and later fields stay
   * unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each block finds the view, casts it into the field,
    // and only then attaches a listener to the same reference.
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    // castView casts to the field's declared type, for example ImageView for iv_head, and fails
    // with the description if the layout's view has another type.
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view = finder.findRequiredView(source, R.id.tv_my_change_phone_number, "field 'tv_my_change_phone_number'");
    target.tv_my_change_phone_number = finder.castView(view, R.id.tv_my_change_phone_number, "field 'tv_my_change_phone_number'");
    view = finder.findRequiredView(source, R.id.tv_my_open, "field 'tv_my_open'");
    target.tv_my_open = finder.castView(view, R.id.tv_my_open, "field 'tv_my_open'");
    view = finder.findRequiredView(source, R.id.tv_my_name, "field 'tv_my_name'");
    target.tv_my_name = finder.castView(view, R.id.tv_my_name, "field 'tv_my_name'");
    view = finder.findRequiredView(source, R.id.tv_my_gender, "field 'tv_my_gender'");
    target.tv_my_gender = finder.castView(view, R.id.tv_my_gender, "field 'tv_my_gender'");
    view = finder.findRequiredView(source, R.id.tv_my_version_update, "field 'tv_my_version_update'");
    target.tv_my_version_update = finder.castView(view, R.id.tv_my_version_update, "field 'tv_my_version_update'");
    view = finder.findRequiredView(source, R.id.tv_my_del, "field 'tv_my_del'");
    target.tv_my_del = finder.castView(view, R.id.tv_my_del, "field 'tv_my_del'");
    view = finder.findRequiredView(source, R.id.tv_modify_user_name, "field 'tv_modify_user_name'");
    target.tv_modify_user_name = finder.castView(view, R.id.tv_modify_user_name, "field 'tv_modify_user_name'");
    // The description names both the field and the method, so an error for a missing rl_img
    // reports both uses of that id.
    view = finder.findRequiredView(source, R.id.rl_img, "field 'rlImg' and method 'onclickView'");
    target.rlImg = finder.castView(view, R.id.rl_img, "field 'rlImg'");
    // ButterKnife's debouncing listener shares one switch across all such listeners. After a
    // click, further clicks on any of these views are ignored until a runnable posted to the view
    // has run, so a quick double tap reaches onclickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_new_message, "field 'rl_my_new_message' and method 'onclickView'");
    target.rl_my_new_message = finder.castView(view, R.id.rl_my_new_message, "field 'rl_my_new_message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_face_login, "field 'tv_face_login'");
    target.tv_face_login = finder.castView(view, R.id.tv_face_login, "field 'tv_face_login'");
    view = finder.findRequiredView(source, R.id.rl_my_open_the_door, "field 'rlMyOpenDoor' and method 'onclickView'");
    target.rlMyOpenDoor = finder.castView(view, R.id.rl_my_open_the_door, "field 'rlMyOpenDoor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_face_login, "field 'rlFaceLogin' and method 'onclickView'");
    target.rlFaceLogin = finder.castView(view, R.id.rl_face_login, "field 'rlFaceLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    // From here on, views are looked up only for their click listener and get no field, which is
    // why unbind lists fewer views than bind touches.
    view = finder.findRequiredView(source, R.id.rl_modify_user_name, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_name, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_change_phone_number, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_gender, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_del, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    // tv_exit is a text view rather than a row, but it shares the same handler; onclickView tells
    // it apart by id.
    view = finder.findRequiredView(source, R.id.tv_exit, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_version_update, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_help_center, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_about, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_psw, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_font_size, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_privacy, "method 'onclickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickView(v);
      }
    });
  }

  /**
   * Only field references are cleared; the views and their listeners are not touched, and the
   * twelve click-only views need nothing because no field held them.
   */
  @Override
  public void unbind(T target) {
    target.iv_head = null;
    target.tv_name = null;
    target.tv_company = null;
    target.tv_my_change_phone_number = null;
    target.tv_my_open = null;
    target.tv_my_name = null;
    target.tv_my_gender = null;
    target.tv_my_version_update = null;
    target.tv_my_del = null;
    target.tv_modify_user_name = null;
    target.rlImg = null;
    target.rl_my_new_message = null;
    target.tv_face_login = null;
    target.rlMyOpenDoor = null;
    target.rlFaceLogin = null;
  }
}
