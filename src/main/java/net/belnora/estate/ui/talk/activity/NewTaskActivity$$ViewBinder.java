/*
 * Connects NewTaskActivity's view fields and click handlers to the inflated layout. bind visits
 * each id once: findRequiredView looks the id up under source and throws an IllegalStateException
 * naming the field or method when the view is absent. castView converts the view to the field's
 * declared type, and clickable ids get a DebouncingOnClickListener that forwards to the activity.
 * unbind nulls every field that bind assigned, so those fields must not be read after it, but the
 * click listeners stay on the views.
 */
package net.belnora.estate.ui.talk.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * The type parameter lets one binder serve NewTaskActivity or any subclass. Every assignment
 * writes the target's fields directly, so the activity must keep its bound fields non-private and
 * in this package.
 */
public class NewTaskActivity$$ViewBinder<T extends net.belnora.estate.ui.talk.activity.NewTaskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the Finder searches for each id. A layout that lacks any id listed here, or
   * holds it with an incompatible view class, makes binding throw at once instead of leaving a
   * null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each block reassigns it before attaching a listener,
    // so a listener always lands on the view just found.
    View view;
    // A field without a listener takes two steps: find the required view, then cast it. A view of
    // the wrong class for the field fails in castView, not at first use.
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    // The description lists the field and both methods bound to this id; it is only used in the
    // error message when the view is missing.
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv', method 'title_right_tv', and method 'onclickView'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released on the main thread. A fast double tap on publish is therefore delivered once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          // title_right_tv() runs before onclickView(v). The activity's title_right_tv method is
          // empty, so the publish work happens in onclickView's case for this id.
          target.title_right_tv();
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.et_task_name, "field 'et_task_name'");
    target.et_task_name = finder.castView(view, R.id.et_task_name, "field 'et_task_name'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    // rlv_file shows the attachments; clicks inside its rows are handled by a touch listener that
    // the activity adds, not here.
    view = finder.findRequiredView(source, R.id.rlv_file, "field 'rlv_file'");
    target.rlv_file = finder.castView(view, R.id.rlv_file, "field 'rlv_file'");
    // The field name differs from the id (scrollView becomes mScrollView). The description names
    // the field, so a lookup failure points at the right member.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_Scr, "field 'll_Scr'");
    target.ll_Scr = finder.castView(view, R.id.ll_Scr, "field 'll_Scr'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_start_week, "field 'tv_start_week'");
    target.tv_start_week = finder.castView(view, R.id.tv_start_week, "field 'tv_start_week'");
    view = finder.findRequiredView(source, R.id.tv_start_year, "field 'tv_start_year'");
    target.tv_start_year = finder.castView(view, R.id.tv_start_year, "field 'tv_start_year'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.tv_end_week, "field 'tv_end_week'");
    target.tv_end_week = finder.castView(view, R.id.tv_end_week, "field 'tv_end_week'");
    view = finder.findRequiredView(source, R.id.tv_end_year, "field 'tv_end_year'");
    target.tv_end_year = finder.castView(view, R.id.tv_end_year, "field 'tv_end_year'");
    view = finder.findRequiredView(source, R.id.tv_total_time, "field 'tv_total_time'");
    target.tv_total_time = finder.castView(view, R.id.tv_total_time, "field 'tv_total_time'");
    // Both time rows are kept as fields and also route clicks to onclickView, which opens the
    // matching time picker.
    view = finder.findRequiredView(source, R.id.ll_start_time, "field 'mStartTime' and method 'onclickView'");
    target.mStartTime = finder.castView(view, R.id.ll_start_time, "field 'mStartTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_end_time, "field 'mEndTime' and method 'onclickView'");
    target.mEndTime = finder.castView(view, R.id.ll_end_time, "field 'mEndTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    // ll_select and rl_select are only stored. Their visibility is swapped by the iv_delete_time
    // handler, not by a listener here.
    view = finder.findRequiredView(source, R.id.ll_select, "field 'll_select'");
    target.ll_select = finder.castView(view, R.id.ll_select, "field 'll_select'");
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rl_select'");
    target.rl_select = finder.castView(view, R.id.rl_select, "field 'rl_select'");
    view = finder.findRequiredView(source, R.id.rlv_main, "field 'rlv_main'");
    target.rlv_main = finder.castView(view, R.id.rlv_main, "field 'rlv_main'");
    view = finder.findRequiredView(source, R.id.rlv_approve, "field 'rlv_approve'");
    target.rlv_approve = finder.castView(view, R.id.rlv_approve, "field 'rlv_approve'");
    view = finder.findRequiredView(source, R.id.rlv_cc, "field 'rlv_cc'");
    target.rlv_cc = finder.castView(view, R.id.rlv_cc, "field 'rlv_cc'");
    view = finder.findRequiredView(source, R.id.rlv_participant, "field 'rlv_participant'");
    target.rlv_participant = finder.castView(view, R.id.rlv_participant, "field 'rlv_participant'");
    // The delete icons, like every onclickView target, share one handler, and the activity tells
    // them apart only by view.getId(). The ids in the layout and in the activity's switch must
    // stay the same.
    view = finder.findRequiredView(source, R.id.iv_delele1, "field 'mDelete1' and method 'onclickView'");
    target.mDelete1 = finder.castView(view, R.id.iv_delele1, "field 'mDelete1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_delele2, "field 'mDelete2' and method 'onclickView'");
    target.mDelete2 = finder.castView(view, R.id.iv_delele2, "field 'mDelete2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_delele3, "field 'mDelete3' and method 'onclickView'");
    target.mDelete3 = finder.castView(view, R.id.iv_delele3, "field 'mDelete3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_approve_delele, "field 'iv_approve_delele' and method 'onclickView'");
    target.iv_approve_delele = finder.castView(view, R.id.iv_approve_delele, "field 'iv_approve_delele'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    // The charge, participant, cc and category rows open pickers through onclickView. Taps on
    // avatars inside the member lists are handled separately by the activity's item touch
    // listeners.
    view = finder.findRequiredView(source, R.id.rl_charge, "field 'rl_charge' and method 'onclickView'");
    target.rl_charge = finder.castView(view, R.id.rl_charge, "field 'rl_charge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_canyu, "field 'rl_canyu' and method 'onclickView'");
    target.rl_canyu = finder.castView(view, R.id.rl_canyu, "field 'rl_canyu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_chaosong, "field 'rl_chaosong' and method 'onclickView'");
    target.rl_chaosong = finder.castView(view, R.id.rl_chaosong, "field 'rl_chaosong'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fenlei, "field 'rl_fenlei' and method 'onclickView'");
    target.rl_fenlei = finder.castView(view, R.id.rl_fenlei, "field 'rl_fenlei'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_classfiy, "field 'tv_classfiy'");
    target.tv_classfiy = finder.castView(view, R.id.tv_classfiy, "field 'tv_classfiy'");
    view = finder.findRequiredView(source, R.id.tv_must, "field 'tv_must'");
    target.tv_must = finder.castView(view, R.id.tv_must, "field 'tv_must'");
    view = finder.findRequiredView(source, R.id.tv_no1, "field 'tv_no1'");
    target.tv_no1 = finder.castView(view, R.id.tv_no1, "field 'tv_no1'");
    view = finder.findRequiredView(source, R.id.tv_no2, "field 'tv_no2'");
    target.tv_no2 = finder.castView(view, R.id.tv_no2, "field 'tv_no2'");
    view = finder.findRequiredView(source, R.id.tv_approve_must, "field 'tv_approve_must'");
    target.tv_approve_must = finder.castView(view, R.id.tv_approve_must, "field 'tv_approve_must'");
    // The layout id checkbox maps to the field checkBox; only the letter case of the name differs.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
    // The supervisor row and its delete icon follow the same field-plus-onclickView pattern as the
    // other people rows.
    view = finder.findRequiredView(source, R.id.rl_supervisor, "field 'rl_supervisor' and method 'onclickView'");
    target.rl_supervisor = finder.castView(view, R.id.rl_supervisor, "field 'rl_supervisor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rlv_supervisor, "field 'rlv_supervisor'");
    target.rlv_supervisor = finder.castView(view, R.id.rlv_supervisor, "field 'rlv_supervisor'");
    view = finder.findRequiredView(source, R.id.tv_no5, "field 'tv_no5'");
    target.tv_no5 = finder.castView(view, R.id.tv_no5, "field 'tv_no5'");
    view = finder.findRequiredView(source, R.id.iv_delele5, "field 'iv_delele5' and method 'onclickView'");
    target.iv_delele5 = finder.castView(view, R.id.iv_delele5, "field 'iv_delele5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_supervisor_tip, "field 'tv_supervisor_tip'");
    target.tv_supervisor_tip = finder.castView(view, R.id.tv_supervisor_tip, "field 'tv_supervisor_tip'");
    // tv_voice_speek forwards to onclickView, which asks for the microphone permission before
    // starting speech input into et_content.
    view = finder.findRequiredView(source, R.id.tv_voice_speek, "field 'tv_voice_speek' and method 'onclickView'");
    target.tv_voice_speek = finder.castView(view, R.id.tv_voice_speek, "field 'tv_voice_speek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_content_show_tip, "field 'll_content_show_tip'");
    target.ll_content_show_tip = finder.castView(view, R.id.ll_content_show_tip, "field 'll_content_show_tip'");
    // iv_title_back is bound for its click only, with no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.iv_title_back();
        }
      });
    // The remaining four ids (add file, audio, approver row, time toggle) are click-only as well,
    // and all forward to onclickView.
    view = finder.findRequiredView(source, R.id.iv_add_file, "method 'onclickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_audio, "method 'onclickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_approve, "method 'onclickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
    // iv_delete_time has no field, so the activity never changes its own visibility; it only
    // toggles the time rows through onclickView.
    view = finder.findRequiredView(source, R.id.iv_delete_time, "method 'onclickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickView(v);
        }
      });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the activity stops holding the
   * views. Listeners already set on the views are not removed and still capture target.
   */
  @Override
  public void unbind(T target) {
    target.tv_title_middle = null;
    target.title_right_tv = null;
    target.et_task_name = null;
    target.et_content = null;
    target.rlv_file = null;
    target.mScrollView = null;
    target.ll_Scr = null;
    target.tv_start_time = null;
    target.tv_start_week = null;
    target.tv_start_year = null;
    target.tv_end_time = null;
    target.tv_end_week = null;
    target.tv_end_year = null;
    target.tv_total_time = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.ll_select = null;
    target.rl_select = null;
    target.rlv_main = null;
    target.rlv_approve = null;
    target.rlv_cc = null;
    target.rlv_participant = null;
    target.mDelete1 = null;
    target.mDelete2 = null;
    target.mDelete3 = null;
    target.iv_approve_delele = null;
    target.rl_charge = null;
    target.rl_canyu = null;
    target.rl_chaosong = null;
    target.rl_fenlei = null;
    target.tv_classfiy = null;
    target.tv_must = null;
    target.tv_no1 = null;
    target.tv_no2 = null;
    target.tv_approve_must = null;
    target.checkBox = null;
    target.rl_supervisor = null;
    target.rlv_supervisor = null;
    target.tv_no5 = null;
    target.iv_delele5 = null;
    target.tv_supervisor_tip = null;
    target.tv_voice_speek = null;
    target.ll_content_show_tip = null;
  }
}
