/*
 * Connects views from a TodayGuestActivity layout to its fields and click methods, then clears
 * those fields on unbind. Each view is looked up as required, so a missing id fails at bind time
 * with the description string. Two clickable views are also stored in fields, two are wired for
 * clicks only, and four are plain fields.
 */
package net.belnora.estate.ui.guest.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class TodayGuestActivity$$ViewBinder<T extends TodayGuestActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView converts the found view to the declared field type; the same description text
        // names the field if that fails.
        target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        // One lookup serves both the field cast and the click listener, so the id is resolved only
        // once for this view.
        View view2 = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
        target.title_right_tv = finder.castView(view2, R.id.title_right_tv, "field 'title_right_tv'");
        // DebouncingOnClickListener forwards only doClick, so close repeated taps across these
        // listeners collapse into one call.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.title_right_tv();
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.rl_scan, "field 'rl_scan' and method 'rl_scan'");
        target.rl_scan = finder.castView(view3, R.id.rl_scan, "field 'rl_scan'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rl_scan();
            }
        });
        target.guest_tab_layout = finder.castView((View) finder.findRequiredView(source, R.id.guest_tab_layout, "field 'guest_tab_layout'"), R.id.guest_tab_layout, "field 'guest_tab_layout'");
        target.guest_top = finder.castView((View) finder.findRequiredView(source, R.id.guest_top, "field 'guest_top'"), R.id.guest_top, "field 'guest_top'");
        target.ll_content = finder.castView((View) finder.findRequiredView(source, R.id.ll_content, "field 'll_content'"), R.id.ll_content, "field 'll_content'");
        ((View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'")).setOnClickListener(new DebouncingOnClickListener() {
            // The back icon and search row are looked up only to attach clicks; no field holds
            // them, so unbind has nothing to clear for them.
            @Override
            public void doClick(View v) {
                target.iv_title_back();
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_search_guest, "method 'll_search_guest'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ll_search_guest();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the six fields are nulled; listeners set in bind stay attached to their views.
        target.tv_title_middle = null;
        target.title_right_tv = null;
        target.rl_scan = null;
        target.guest_tab_layout = null;
        target.guest_top = null;
        target.ll_content = null;
    }
}
