/*
 * Connects ApprovalListActivity to its layout. bind looks up each required view by id in source,
 * casts it and stores it on the target. It also adds debounced click listeners that call the
 * target's title_right_tv() and iv_title_back(). unbind nulls the five view fields.
 */
package net.belnora.estate.ui.approval.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.toptab.SlidingTabLayout;

public class ApprovalListActivity$$ViewBinder<T extends ApprovalListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This one view is both stored as a field and given a click handler, so its description
        // names both uses.
        view = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
        target.title_right_tv = (TextView) finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        // The right title button's clicks go to target.title_right_tv(), which posts the current
        // tab to the event bus.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.title_right_tv();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.suggest_tab_layout, "field 'suggest_tab_layout'");
        target.suggest_tab_layout = (SlidingTabLayout) finder.castView(view, R.id.suggest_tab_layout, "field 'suggest_tab_layout'");
        view = (View) finder.findRequiredView(source, R.id.vp_top, "field 'vp_top'");
        target.vp_top = (ViewPager) finder.castView(view, R.id.vp_top, "field 'vp_top'");
        view = (View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = (TextView) finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = (View) finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
        target.ll_data = (LinearLayout) finder.castView(view, R.id.ll_data, "field 'll_data'");
        // The back button is looked up only to attach its click handler; it has no field.
        view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.iv_title_back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on their views.
        target.title_right_tv = null;
        target.suggest_tab_layout = null;
        target.vp_top = null;
        target.tv_title_middle = null;
        target.ll_data = null;
    }
}
