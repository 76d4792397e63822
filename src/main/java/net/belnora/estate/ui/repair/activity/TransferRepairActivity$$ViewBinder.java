/*
 * Connects TransferRepairActivity's layout to its fields and its back button to a method, and
 * later disconnects the fields. bind searches the source for each id with findRequiredView, casts
 * the result to the field's declared type with castView, and assigns it to the activity. The
 * quoted description names the field, so the exception from a missing id or a wrong view type
 * points at that field. unbind sets the same fields back to null. bind must therefore run before
 * the activity reads any bound field, and after unbind none of the listed fields can be used.
 */
package net.belnora.estate.ui.repair.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * The bound T extends TransferRepairActivity lets this binder assign the activity's
 * package-private fields directly, and a subclass of the activity can use the same binder.
 */
public class TransferRepairActivity$$ViewBinder<T extends TransferRepairActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call throws as soon as its id is missing from source. A layout without
     * one of these ids therefore stops binding at that lookup, and every field after it stays
     * unassigned. The fields are filled in the order listed.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line looks the view up by id, casts it to the field's type, and stores it. The
        // field name and the id must match what the layout and the activity declare.
        target.iv_user_img = finder.castView((View) finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'"), R.id.iv_user_img, "field 'iv_user_img'");
        target.iv_add = finder.castView((View) finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'"), R.id.iv_add, "field 'iv_add'");
        target.iv_audio = finder.castView((View) finder.findRequiredView(source, R.id.iv_audio, "field 'iv_audio'"), R.id.iv_audio, "field 'iv_audio'");
        target.et_task_name = finder.castView((View) finder.findRequiredView(source, R.id.et_task_name, "field 'et_task_name'"), R.id.et_task_name, "field 'et_task_name'");
        target.et_content = finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
        target.tv_garden_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_garden_name, "field 'tv_garden_name'"), R.id.tv_garden_name, "field 'tv_garden_name'");
        target.tv_garden_room = finder.castView((View) finder.findRequiredView(source, R.id.tv_garden_room, "field 'tv_garden_room'"), R.id.tv_garden_room, "field 'tv_garden_room'");
        target.tv_start_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'"), R.id.tv_start_time, "field 'tv_start_time'");
        target.tv_start_week = finder.castView((View) finder.findRequiredView(source, R.id.tv_start_week, "field 'tv_start_week'"), R.id.tv_start_week, "field 'tv_start_week'");
        target.tv_start_year = finder.castView((View) finder.findRequiredView(source, R.id.tv_start_year, "field 'tv_start_year'"), R.id.tv_start_year, "field 'tv_start_year'");
        target.tv_end_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'"), R.id.tv_end_time, "field 'tv_end_time'");
        target.tv_end_week = finder.castView((View) finder.findRequiredView(source, R.id.tv_end_week, "field 'tv_end_week'"), R.id.tv_end_week, "field 'tv_end_week'");
        target.tv_end_year = finder.castView((View) finder.findRequiredView(source, R.id.tv_end_year, "field 'tv_end_year'"), R.id.tv_end_year, "field 'tv_end_year'");
        target.tv_total_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_time, "field 'tv_total_time'"), R.id.tv_total_time, "field 'tv_total_time'");
        target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_classfiy = finder.castView((View) finder.findRequiredView(source, R.id.tv_classfiy, "field 'tv_classfiy'"), R.id.tv_classfiy, "field 'tv_classfiy'");
        target.title_right_tv = finder.castView((View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'"), R.id.title_right_tv, "field 'title_right_tv'");
        // From here on the field names differ from the ids: recyclerView goes into
        // mImageRecyclerView, and recyclerView1 to recyclerView3 go into the principal,
        // participant and CC lists. Renaming a layout id means changing the matching line here.
        target.mImageRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mImageRecyclerView'"), R.id.recyclerView, "field 'mImageRecyclerView'");
        target.mPrincipalRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView1, "field 'mPrincipalRecyclerView'"), R.id.recyclerView1, "field 'mPrincipalRecyclerView'");
        target.mRecyclerView2 = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView2, "field 'mRecyclerView2'"), R.id.recyclerView2, "field 'mRecyclerView2'");
        target.mCcRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView3, "field 'mCcRecyclerView'"), R.id.recyclerView3, "field 'mCcRecyclerView'");
        target.rl_charge = finder.castView((View) finder.findRequiredView(source, R.id.rl_charge, "field 'rl_charge'"), R.id.rl_charge, "field 'rl_charge'");
        target.rl_canyu = finder.castView((View) finder.findRequiredView(source, R.id.rl_canyu, "field 'rl_canyu'"), R.id.rl_canyu, "field 'rl_canyu'");
        target.rl_chaosong = finder.castView((View) finder.findRequiredView(source, R.id.rl_chaosong, "field 'rl_chaosong'"), R.id.rl_chaosong, "field 'rl_chaosong'");
        target.rl_fenlei = finder.castView((View) finder.findRequiredView(source, R.id.rl_fenlei, "field 'rl_fenlei'"), R.id.rl_fenlei, "field 'rl_fenlei'");
        // The ll_start_time and ll_end_time containers go into mStartTime and mEndTime. The
        // activity uses them as click targets that open the two time pickers.
        target.mStartTime = finder.castView((View) finder.findRequiredView(source, R.id.ll_start_time, "field 'mStartTime'"), R.id.ll_start_time, "field 'mStartTime'");
        target.mEndTime = finder.castView((View) finder.findRequiredView(source, R.id.ll_end_time, "field 'mEndTime'"), R.id.ll_end_time, "field 'mEndTime'");
        target.tv_must = finder.castView((View) finder.findRequiredView(source, R.id.tv_must, "field 'tv_must'"), R.id.tv_must, "field 'tv_must'");
        target.tv_no1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_no1, "field 'tv_no1'"), R.id.tv_no1, "field 'tv_no1'");
        target.tv_no2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_no2, "field 'tv_no2'"), R.id.tv_no2, "field 'tv_no2'");
        target.ll_select = finder.castView((View) finder.findRequiredView(source, R.id.ll_select, "field 'll_select'"), R.id.ll_select, "field 'll_select'");
        target.rl_select = finder.castView((View) finder.findRequiredView(source, R.id.rl_select, "field 'rl_select'"), R.id.rl_select, "field 'rl_select'");
        target.iv_delete_time = finder.castView((View) finder.findRequiredView(source, R.id.iv_delete_time, "field 'iv_delete_time'"), R.id.iv_delete_time, "field 'iv_delete_time'");
        // The ids iv_delele1 to iv_delele3 are stored in mDelete1 to mDelete3. These ids must be
        // spelled exactly as the layout resource spells them, or the lookup throws.
        target.mDelete1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_delele1, "field 'mDelete1'"), R.id.iv_delele1, "field 'mDelete1'");
        target.mDelete2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_delele2, "field 'mDelete2'"), R.id.iv_delele2, "field 'mDelete2'");
        target.mDelete3 = finder.castView((View) finder.findRequiredView(source, R.id.iv_delele3, "field 'mDelete3'"), R.id.iv_delele3, "field 'mDelete3'");
        target.checkBox = finder.castView((View) finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'"), R.id.checkbox, "field 'checkBox'");
        target.mScrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
        target.ll_Scr = finder.castView((View) finder.findRequiredView(source, R.id.ll_Scr, "field 'll_Scr'"), R.id.ll_Scr, "field 'll_Scr'");
        target.iv_user_number = finder.castView((View) finder.findRequiredView(source, R.id.iv_user_number, "field 'iv_user_number'"), R.id.iv_user_number, "field 'iv_user_number'");
        target.rl_supervisor = finder.castView((View) finder.findRequiredView(source, R.id.rl_supervisor, "field 'rl_supervisor'"), R.id.rl_supervisor, "field 'rl_supervisor'");
        // rlv_supervisor is the supervisor list, and tv_no5, iv_delele5 and tv_supervisor_tip
        // below it are its hint, delete icon and tip.
        target.rlv_supervisor = finder.castView((View) finder.findRequiredView(source, R.id.rlv_supervisor, "field 'rlv_supervisor'"), R.id.rlv_supervisor, "field 'rlv_supervisor'");
        target.tv_no5 = finder.castView((View) finder.findRequiredView(source, R.id.tv_no5, "field 'tv_no5'"), R.id.tv_no5, "field 'tv_no5'");
        target.iv_delele5 = finder.castView((View) finder.findRequiredView(source, R.id.iv_delele5, "field 'iv_delele5'"), R.id.iv_delele5, "field 'iv_delele5'");
        target.tv_supervisor_tip = finder.castView((View) finder.findRequiredView(source, R.id.tv_supervisor_tip, "field 'tv_supervisor_tip'"), R.id.tv_supervisor_tip, "field 'tv_supervisor_tip'");
        ((View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    // The back view is looked up only to attach a listener and is never stored in
                    // a field. DebouncingOnClickListener ignores further clicks until the current
                    // one has been handled, so quick repeated taps call iv_title_back only once.
                    @Override
                    public void doClick(View p0) {
                        // target is captured as final so the listener can call back into the bound
                        // activity. This listener stays on the view after unbind, because unbind
                        // only clears fields.
                        target.iv_title_back();
                    }
                });
    }

    /**
     * unbind nulls every field that bind assigned, in the same order, and leaves the back-button
     * listener in place. A field added to bind needs a matching null assignment here.
     */
    @Override
    public void unbind(T target) {
        // After this line the activity no longer holds this view through its field. The same
        // applies to each following assignment.
        target.iv_user_img = null;
        target.iv_add = null;
        target.iv_audio = null;
        target.et_task_name = null;
        target.et_content = null;
        target.tv_garden_name = null;
        target.tv_garden_room = null;
        target.tv_start_time = null;
        target.tv_start_week = null;
        target.tv_start_year = null;
        target.tv_end_time = null;
        target.tv_end_week = null;
        target.tv_end_year = null;
        target.tv_total_time = null;
        target.tv_title_middle = null;
        target.tv_classfiy = null;
        target.title_right_tv = null;
        target.mImageRecyclerView = null;
        target.mPrincipalRecyclerView = null;
        target.mRecyclerView2 = null;
        target.mCcRecyclerView = null;
        target.rl_charge = null;
        target.rl_canyu = null;
        target.rl_chaosong = null;
        target.rl_fenlei = null;
        target.mStartTime = null;
        target.mEndTime = null;
        target.tv_must = null;
        target.tv_no1 = null;
        target.tv_no2 = null;
        target.ll_select = null;
        target.rl_select = null;
        target.iv_delete_time = null;
        target.mDelete1 = null;
        target.mDelete2 = null;
        target.mDelete3 = null;
        target.checkBox = null;
        target.mScrollView = null;
        target.ll_Scr = null;
        target.iv_user_number = null;
        target.rl_supervisor = null;
        target.rlv_supervisor = null;
        target.tv_no5 = null;
        target.iv_delele5 = null;
        target.tv_supervisor_tip = null;
    }
}
