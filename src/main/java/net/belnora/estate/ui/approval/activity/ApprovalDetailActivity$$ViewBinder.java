/*
 * Looks up each required view of ApprovalDetailActivity in the inflated layout by resource id,
 * casts it to the type of the matching field and stores it there, then attaches the back-arrow
 * click handler. The activity's @Bind fields must match these ids and types, because a missing or
 * mistyped view makes binding fail at once rather than later. unbind clears the same twelve fields
 * so the activity stops holding view references.
 */
package net.belnora.estate.ui.approval.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class ApprovalDetailActivity$$ViewBinder<T extends ApprovalDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView reports a missing view using the quoted description, and castView then
        // casts the result to the field's declared type, here TextView.
        target.tv_title_middle = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");

        target.title_right_tv = finder.castView((View) finder.findRequiredView(source,
                R.id.title_right_tv, "field 'title_right_tv'"), R.id.title_right_tv, "field 'title_right_tv'");

        target.rlv_approval_detail = finder.castView((View) finder.findRequiredView(source,
                R.id.rlv_approval_detail, "field 'rlv_approval_detail'"), R.id.rlv_approval_detail, "field 'rlv_approval_detail'");

        target.rlContainer = finder.castView((View) finder.findRequiredView(source,
                R.id.rl_container, "field 'rlContainer'"), R.id.rl_container, "field 'rlContainer'");

        target.tv_agree = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_agree, "field 'tv_agree'"), R.id.tv_agree, "field 'tv_agree'");

        target.tv_yiyi = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_yiyi, "field 'tv_yiyi'"), R.id.tv_yiyi, "field 'tv_yiyi'");

        // The divider lines are declared as plain View, so they are stored without a castView
        // step.
        target.line1 = (View) finder.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = (View) finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line3 = (View) finder.findRequiredView(source, R.id.line3, "field 'line3'");

        target.tv_refuse = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_refuse, "field 'tv_refuse'"), R.id.tv_refuse, "field 'tv_refuse'");

        target.tv_cancle = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_cancle, "field 'tv_cancle'"), R.id.tv_cancle, "field 'tv_cancle'");

        target.ll_bottom = finder.castView((View) finder.findRequiredView(source,
                R.id.ll_bottom, "field 'll_bottom'"), R.id.ll_bottom, "field 'll_bottom'");

        View view;
        // The back arrow has no field; only its click is bound, and it calls iv_title_back, which
        // finishes the activity.
        view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, so a double tap cannot run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_title_back();
            }
        });

    }

    @Override
    public void unbind(T activity) {
        // Only fields are cleared here; the back-arrow listener set in bind is left on its view.
        activity.tv_title_middle = null;
        activity.title_right_tv = null;
        activity.rlv_approval_detail = null;
        activity.rlContainer = null;
        activity.tv_agree = null;
        activity.tv_yiyi = null;
        activity.line1 = null;
        activity.line2 = null;
        activity.line3 = null;
        activity.tv_refuse = null;
        activity.tv_cancle = null;
        activity.ll_bottom = null;
    }

}
