/*
 * Connects the views of JoinCommunityActivity to its fields and its clicks to its methods. bind
 * looks up each view by id in the source, casts it to the field's type and stores it, or attaches
 * a listener that calls the matching method. unbind sets the fields back to null. bind must run
 * before the activity uses any of these fields.
 */
package net.belnora.estate.ui.JoinCommunity.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.toptab.SlidingTabLayout;

/**
 * ButterKnife binder: six views and two clicks. title_right_tv is both a field and a click target.
 */
public class JoinCommunityActivity$$ViewBinder<T extends JoinCommunityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not in the layout, and the description passed
        // here names the field and method in that error. castView fails the same way if the view
        // has a different type.
        view = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
        target.title_right_tv = (TextView) finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so a quick double tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.title_right_tv();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = (TextView) finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = (View) finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
        target.ll_data = (LinearLayout) finder.castView(view, R.id.ll_data, "field 'll_data'");
        view = (View) finder.findRequiredView(source, R.id.join_tab_layout, "field 'join_tab_layout'");
        target.join_tab_layout = (SlidingTabLayout) finder.castView(view, R.id.join_tab_layout, "field 'join_tab_layout'");
        view = (View) finder.findRequiredView(source, R.id.vp_join, "field 'vp_join'");
        target.vp_join = (ViewPager) finder.castView(view, R.id.vp_join, "field 'vp_join'");
        view = (View) finder.findRequiredView(source, R.id.rlv_join_project, "field 'rlv_join_project'");
        target.rlv_join_project = (RecyclerView) finder.castView(view, R.id.rlv_join_project, "field 'rlv_join_project'");
        // tv_family_click and iv_title_back are only click targets, so they get no field and
        // unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.tv_family_click, "method 'tv_family_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.tv_family_click();
            }
        });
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
        // The listeners set in bind stay on the views; only the field references are released.
        target.title_right_tv = null;
        target.tv_title_middle = null;
        target.ll_data = null;
        target.join_tab_layout = null;
        target.vp_join = null;
        target.rlv_join_project = null;
    }
}
