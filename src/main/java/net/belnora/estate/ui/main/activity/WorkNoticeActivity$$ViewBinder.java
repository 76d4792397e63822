/*
 * Wires WorkNoticeActivity's views and click handlers. bind looks up each required view in the
 * source, casts it into the matching field on the activity, and attaches debounced listeners that
 * forward clicks on the title-right text and the back icon to the activity's methods. unbind later
 * clears the five view fields.
 */
package net.belnora.estate.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class WorkNoticeActivity$$ViewBinder<T extends net.belnora.estate.ui.main.activity.WorkNoticeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView looks the id up in the source; the quoted description names the binding
        // in the error raised if the view is absent.
        view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
        target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        // The debouncing listener suppresses rapid repeat clicks before calling title_right_tv on
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clickedView
            ) {
                target.title_right_tv();
            }
        });
        view = finder.findRequiredView(source, R.id.rlv_work_notice, "field 'rlv_work_notice'");
        target.rlv_work_notice = finder.castView(view, R.id.rlv_work_notice, "field 'rlv_work_notice'");
        view = finder.findRequiredView(source, R.id.work_notice_refresh, "field 'work_notice_refresh'");
        target.work_notice_refresh = finder.castView(view, R.id.work_notice_refresh, "field 'work_notice_refresh'");
        view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
        target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
        // The back icon gets only a click handler and no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clickedView
            ) {
                target.iv_title_back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are nulled; the click listeners stay attached to their views.
        target.tv_title_middle = null;
        target.title_right_tv = null;
        target.rlv_work_notice = null;
        target.work_notice_refresh = null;
        target.ll_data = null;
    }
}
