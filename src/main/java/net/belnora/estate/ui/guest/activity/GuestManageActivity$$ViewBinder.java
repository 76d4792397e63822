/*
 * Connects GuestManageActivity's views and back-button click to the layout. Each required view is
 * looked up by id in the source and assigned to the matching field on the target, and unbind
 * clears those fields.
 */
package net.belnora.estate.ui.guest.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.toptab.SlidingTabLayout;

public class GuestManageActivity$$ViewBinder<T extends GuestManageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field in the error ButterKnife raises when this id is
        // missing from the layout, so a renamed id fails at bind time rather than as a later null.
        target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        target.guest_tab_layout = finder.castView((View) finder.findRequiredView(source, R.id.guest_tab_layout, "field 'guest_tab_layout'"), R.id.guest_tab_layout, "field 'guest_tab_layout'");
        target.guest_top = finder.castView((View) finder.findRequiredView(source, R.id.guest_top, "field 'guest_top'"), R.id.guest_top, "field 'guest_top'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        // The debouncing listener drops clicks that arrive together, so a quick double tap calls
        // iv_title_back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_title_back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the three view fields are cleared. The click listener stays attached to the back
        // view.
        target.tv_title_middle = null;
        target.guest_tab_layout = null;
        target.guest_top = null;
    }
}
