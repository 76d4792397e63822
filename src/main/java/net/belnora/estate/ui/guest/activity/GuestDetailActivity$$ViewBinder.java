/*
 * Binds the guest detail screen's views to the activity's fields, wires their click handlers, and
 * clears those fields on unbind. bind runs once per layout: for each id it asks the finder for a
 * required view, casts it to the field's declared type and stores it on the target. Five clickable
 * ids forward to the activity's single tv_mobile_number(View) handler, which branches on the view
 * id, and one forwards to iv_title_back. unbind must follow bind. It nulls every field bind
 * assigned, so the activity stops referencing the views.
 */
package net.belnora.estate.ui.guest.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * The type parameter T lets one binder serve GuestDetailActivity or a subclass. The activity's
 * fields are package-private, so this binder must share the activity's package to write them.
 */
public class GuestDetailActivity$$ViewBinder<T extends GuestDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup. Each listener is attached right after its own
    // lookup and before the variable is overwritten, so the paired lines must stay in this order.
    View view;
    // findRequiredView fails the whole bind with an exception naming the quoted description if the
    // layout lacks the id, so every id here must exist in the inflated layout. castView likewise
    // fails if the view is not the field's type; for example, ll_content must really be a
    // NestedScrollView.
    view = finder.findRequiredView(source, R.id.ll_pass_door, "field 'll_pass_door'");
    target.ll_pass_door = finder.castView(view, R.id.ll_pass_door, "field 'll_pass_door'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_pass_user_name, "field 'tv_pass_user_name'");
    target.tv_pass_user_name = finder.castView(view, R.id.tv_pass_user_name, "field 'tv_pass_user_name'");
    view = finder.findRequiredView(source, R.id.tv_pass_door_name, "field 'tv_pass_door_name'");
    target.tv_pass_door_name = finder.castView(view, R.id.tv_pass_door_name, "field 'tv_pass_door_name'");
    view = finder.findRequiredView(source, R.id.tv_pass_time_name, "field 'tv_pass_time_name'");
    target.tv_pass_time_name = finder.castView(view, R.id.tv_pass_time_name, "field 'tv_pass_time_name'");
    view = finder.findRequiredView(source, R.id.ll_picture, "field 'll_picture'");
    target.ll_picture = finder.castView(view, R.id.ll_picture, "field 'll_picture'");
    view = finder.findRequiredView(source, R.id.iv_one, "field 'iv_one'");
    target.iv_one = finder.castView(view, R.id.iv_one, "field 'iv_one'");
    view = finder.findRequiredView(source, R.id.iv_two, "field 'iv_two'");
    target.iv_two = finder.castView(view, R.id.iv_two, "field 'iv_two'");
    view = finder.findRequiredView(source, R.id.iv_three, "field 'iv_three'");
    target.iv_three = finder.castView(view, R.id.iv_three, "field 'iv_three'");
    view = finder.findRequiredView(source, R.id.tv_predict_access_time, "field 'tv_predict_access_time'");
    target.tv_predict_access_time = finder.castView(view, R.id.tv_predict_access_time, "field 'tv_predict_access_time'");
    view = finder.findRequiredView(source, R.id.tv_access_description, "field 'tv_access_description'");
    target.tv_access_description = finder.castView(view, R.id.tv_access_description, "field 'tv_access_description'");
    view = finder.findRequiredView(source, R.id.tv_client_name, "field 'tv_client_name'");
    target.tv_client_name = finder.castView(view, R.id.tv_client_name, "field 'tv_client_name'");
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'tv_room_name'");
    target.tv_room_name = finder.castView(view, R.id.tv_room_name, "field 'tv_room_name'");
    view = finder.findRequiredView(source, R.id.tv_community_name, "field 'tv_community_name'");
    target.tv_community_name = finder.castView(view, R.id.tv_community_name, "field 'tv_community_name'");
    view = finder.findRequiredView(source, R.id.tv_access_person_number, "field 'tv_access_person_number'");
    target.tv_access_person_number = finder.castView(view, R.id.tv_access_person_number, "field 'tv_access_person_number'");
    // The description names both a field and a method because this view is stored and also
    // clickable. The same lookup serves the cast and the listener.
    view = finder.findRequiredView(source, R.id.tv_mobile_number, "field 'tv_mobile_number' and method 'tv_mobile_number'");
    target.tv_mobile_number = finder.castView(view, R.id.tv_mobile_number, "field 'tv_mobile_number'");
    // The clicked view is passed on so the activity can switch on its id. The debouncing base
    // class ignores further debounced clicks until the pending one has been handled on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.tv_mobile_number(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_car_number, "field 'rl_car_number'");
    target.rl_car_number = finder.castView(view, R.id.rl_car_number, "field 'rl_car_number'");
    view = finder.findRequiredView(source, R.id.tv_car_number_number, "field 'tv_car_number_number'");
    target.tv_car_number_number = finder.castView(view, R.id.tv_car_number_number, "field 'tv_car_number_number'");
    view = finder.findRequiredView(source, R.id.tv_access_name, "field 'tv_access_name'");
    target.tv_access_name = finder.castView(view, R.id.tv_access_name, "field 'tv_access_name'");
    view = finder.findRequiredView(source, R.id.tv_access_sex, "field 'tv_access_sex'");
    target.tv_access_sex = finder.castView(view, R.id.tv_access_sex, "field 'tv_access_sex'");
    // This layout is a pass action, not a phone number, yet it routes to the same tv_mobile_number
    // handler. That handler's ll_goto_pass case opens the pass screen.
    view = finder.findRequiredView(source, R.id.ll_goto_pass, "field 'll_goto_pass' and method 'tv_mobile_number'");
    target.ll_goto_pass = finder.castView(view, R.id.ll_goto_pass, "field 'll_goto_pass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.tv_mobile_number(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    // This is the third view that forwards to tv_mobile_number. In the activity, the
    // iv_mobile_numbe_call case asks for the call permission without the status check that the
    // tv_mobile_number case applies.
    view = finder.findRequiredView(source, R.id.iv_mobile_numbe_call, "field 'iv_mobile_numbe_call' and method 'tv_mobile_number'");
    target.iv_mobile_numbe_call = finder.castView(view, R.id.iv_mobile_numbe_call, "field 'iv_mobile_numbe_call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.tv_mobile_number(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'");
    target.tv_add_time = finder.castView(view, R.id.tv_add_time, "field 'tv_add_time'");
    view = finder.findRequiredView(source, R.id.ll_guest_tip, "field 'll_guest_tip'");
    target.ll_guest_tip = finder.castView(view, R.id.ll_guest_tip, "field 'll_guest_tip'");
    view = finder.findRequiredView(source, R.id.tv_guest_tip, "field 'tv_guest_tip'");
    target.tv_guest_tip = finder.castView(view, R.id.tv_guest_tip, "field 'tv_guest_tip'");
    view = finder.findRequiredView(source, R.id.rl_guest_sex, "field 'rl_guest_sex'");
    target.rl_guest_sex = finder.castView(view, R.id.rl_guest_sex, "field 'rl_guest_sex'");
    view = finder.findRequiredView(source, R.id.rl_guest_visit_count, "field 'rl_guest_visit_count'");
    target.rl_guest_visit_count = finder.castView(view, R.id.rl_guest_visit_count, "field 'rl_guest_visit_count'");
    // Views with a method but no field are looked up only to attach the listener, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // iv_title_back takes no argument, unlike the other handler, so the clicked view is not
        // forwarded.
        target.iv_title_back();
      }
    });
    // iv_user_call and the next view have no fields. Their clicks reach tv_mobile_number, which
    // dials a different stored number for each id.
    view = finder.findRequiredView(source, R.id.iv_user_call, "method 'tv_mobile_number'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.tv_mobile_number(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pass_user_mobile_call, "method 'tv_mobile_number'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.tv_mobile_number(v);
      }
    });
  }

  /**
   * Nulls the same fields that bind assigned, in the same order, so the activity no longer
   * references its views. The click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ll_pass_door = null;
    target.tv_status = null;
    target.tv_pass_user_name = null;
    target.tv_pass_door_name = null;
    target.tv_pass_time_name = null;
    target.ll_picture = null;
    target.iv_one = null;
    target.iv_two = null;
    target.iv_three = null;
    target.tv_predict_access_time = null;
    target.tv_access_description = null;
    target.tv_client_name = null;
    target.tv_room_name = null;
    target.tv_community_name = null;
    target.tv_access_person_number = null;
    target.tv_mobile_number = null;
    target.rl_car_number = null;
    target.tv_car_number_number = null;
    target.tv_access_name = null;
    target.tv_access_sex = null;
    target.ll_goto_pass = null;
    target.tv_title_middle = null;
    target.ll_content = null;
    target.iv_mobile_numbe_call = null;
    target.tv_add_time = null;
    target.ll_guest_tip = null;
    target.tv_guest_tip = null;
    target.rl_guest_sex = null;
    target.rl_guest_visit_count = null;
  }
}
