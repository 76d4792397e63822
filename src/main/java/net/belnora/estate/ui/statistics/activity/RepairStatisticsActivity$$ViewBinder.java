/*
 * Wires the views of RepairStatisticsActivity's layout into the activity's fields and sends their
 * clicks back into it. bind looks up each view by id through the supplied ButterKnife.Finder,
 * casts it to the field's declared type and stores it on the target. Fifteen of the ids also get a
 * DebouncingOnClickListener that forwards to the single onclickFragment method. unbind later
 * clears the thirty fields that bind fills, so bind must run before the activity touches any of
 * these fields.
 */
package net.belnora.estate.ui.statistics.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.PieChart;

import net.belnora.estate.R;

/**
 * Generic in T so the same binder serves the activity and any subclass of it; every assignment
 * writes a field of target directly, so those fields must stay visible to this package and keep
 * the types cast to here.
 */
public class RepairStatisticsActivity$$ViewBinder<T extends RepairStatisticsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Takes the target to fill and a source that the Finder searches; every lookup below uses the
     * same source, so all ids must belong to the one view tree that source stands for.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for the four ids that need both a field and a click listener, so each of those
        // views is looked up once and the same instance gets both.
        View view;
        // findRequiredView fails when the id is not in the source, and the quoted text names the
        // field and method in that failure; keep it in step when renaming either.
        view = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'onclickFragment'");
        // castView checks that the found view fits TextView; if the layout changes this widget's
        // class, binding stops here with the field named in the message.
        target.title_right_tv = (TextView) finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        // The debouncing listener ignores further clicks on any debounced view until a reset,
        // posted after each click, has run, so a fast double tap calls onclickFragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this method calls this same handler with the clicked view;
                // onclickFragment tells them apart by v.getId(), so a new clickable id needs both
                // a listener here and a case there.
                target.onclickFragment(v);
            }
        });
        // Field-only binding: the view is found, cast and stored with no listener attached.
        target.tv_title_middle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        // The activity opens and closes this DrawerLayout from the right edge, so the id must
        // point at a DrawerLayout or this cast fails.
        target.drawer_layout = (DrawerLayout) finder.castView((View) finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer_layout'"), R.id.drawer_layout, "field 'drawer_layout'");
        view = (View) finder.findRequiredView(source, R.id.choose_garden, "field 'choose_garden' and method 'onclickFragment'");
        target.choose_garden = (TextView) finder.castView(view, R.id.choose_garden, "field 'choose_garden'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        // tv_start_time and tv_end_time hold dates that the activity parses back into time stamps,
        // so both must stay TextViews.
        target.tv_start_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'"), R.id.tv_start_time, "field 'tv_start_time'");
        target.tv_end_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'"), R.id.tv_end_time, "field 'tv_end_time'");
        target.tv_handle_number = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_handle_number, "field 'tv_handle_number'"), R.id.tv_handle_number, "field 'tv_handle_number'");
        target.tv_wait_check = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_wait_check, "field 'tv_wait_check'"), R.id.tv_wait_check, "field 'tv_wait_check'");
        target.tv_complete_number = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_complete_number, "field 'tv_complete_number'"), R.id.tv_complete_number, "field 'tv_complete_number'");
        target.tv_comment_number = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_number, "field 'tv_comment_number'"), R.id.tv_comment_number, "field 'tv_comment_number'");
        target.tv_good_comment_rate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_good_comment_rate, "field 'tv_good_comment_rate'"), R.id.tv_good_comment_rate, "field 'tv_good_comment_rate'");
        target.tv_un_handle_number = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_un_handle_number, "field 'tv_un_handle_number'"), R.id.tv_un_handle_number, "field 'tv_un_handle_number'");
        // Here the field name and the id differ: the id is act_pie_pieChart while the field is
        // pieChart, and the message text follows the field.
        target.pieChart = (PieChart) finder.castView((View) finder.findRequiredView(source, R.id.act_pie_pieChart, "field 'pieChart'"), R.id.act_pie_pieChart, "field 'pieChart'");
        // legendLayout is cast to RecyclerView, not to a layout class; the activity gives it a
        // grid layout manager and an adapter.
        target.legendLayout = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.legendLayout, "field 'legendLayout'"), R.id.legendLayout, "field 'legendLayout'");
        target.tv_tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'"), R.id.tv_tip, "field 'tv_tip'");
        target.tv_task_sort = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_task_sort, "field 'tv_task_sort'"), R.id.tv_task_sort, "field 'tv_task_sort'");
        target.ll_home_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_home_content, "field 'll_home_content'"), R.id.ll_home_content, "field 'll_home_content'");
        target.rl_home_button = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_home_button, "field 'rl_home_button'"), R.id.rl_home_button, "field 'rl_home_button'");
        target.ll_filter = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_filter, "field 'll_filter'"), R.id.ll_filter, "field 'll_filter'");
        target.tv_start_time_filte = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_start_time_filte, "field 'tv_start_time_filte'"), R.id.tv_start_time_filte, "field 'tv_start_time_filte'");
        target.tv_end_time_filte = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_end_time_filte, "field 'tv_end_time_filte'"), R.id.tv_end_time_filte, "field 'tv_end_time_filte'");
        target.tv_classfiy_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_classfiy_name, "field 'tv_classfiy_name'"), R.id.tv_classfiy_name, "field 'tv_classfiy_name'");
        target.tv_community_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_community_name, "field 'tv_community_name'"), R.id.tv_community_name, "field 'tv_community_name'");
        target.rl_filte = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_filte, "field 'rl_filte'"), R.id.rl_filte, "field 'rl_filte'");
        target.tv_start_time_tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_start_time_tip, "field 'tv_start_time_tip'"), R.id.tv_start_time_tip, "field 'tv_start_time_tip'");
        target.tv_end_time_tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_end_time_tip, "field 'tv_end_time_tip'"), R.id.tv_end_time_tip, "field 'tv_end_time_tip'");
        target.tv_project = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'"), R.id.tv_project, "field 'tv_project'");
        // ll_start_time and ll_end_time, like title_right_tv and choose_garden, get both a field
        // and a listener from the one lookup held in view.
        view = (View) finder.findRequiredView(source, R.id.ll_start_time, "field 'll_start_time' and method 'onclickFragment'");
        target.ll_start_time = (LinearLayout) finder.castView(view, R.id.ll_start_time, "field 'll_start_time'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_end_time, "field 'll_end_time' and method 'onclickFragment'");
        target.ll_end_time = (LinearLayout) finder.castView(view, R.id.ll_end_time, "field 'll_end_time'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        // ll1 is bound from R.id.ll_1. After it, eleven ids are looked up only to attach
        // listeners: they have no field, so the found view is used inline and never cast to a
        // narrower type.
        target.ll1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_1, "field 'll1'"), R.id.ll_1, "field 'll1'");
        ((View) finder.findRequiredView(source, R.id.iv_title_back, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_main_cancle, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_task_sort, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_main_sure, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // tv_main_sure and tv_main_cancle both route to onclickFragment, which either
                // applies the drawer filter and reloads or just closes the drawer, depending on
                // the id.
                target.onclickFragment(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_delete_choose, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_handle_number, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The five count rows and ll_score route here as well; onclickFragment opens a
                // list or score page for each, carrying the current filter.
                target.onclickFragment(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_complete_number, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_comment_number, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_un_handle_number, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_score, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_wait_check, "method 'onclickFragment'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickFragment(v);
            }
        });
    }

    /**
     * Clears only the fields, the same thirty that bind filled; the click listeners stay attached
     * to their views and still hold target.
     */
    @Override
    public void unbind(T target) {
        // With each field set to null, the activity object no longer refers to any view of the
        // layout.
        target.title_right_tv = null;
        target.tv_title_middle = null;
        target.drawer_layout = null;
        target.choose_garden = null;
        target.tv_start_time = null;
        target.tv_end_time = null;
        target.tv_handle_number = null;
        target.tv_wait_check = null;
        target.tv_complete_number = null;
        target.tv_comment_number = null;
        target.tv_good_comment_rate = null;
        target.tv_un_handle_number = null;
        target.pieChart = null;
        target.legendLayout = null;
        target.tv_tip = null;
        target.tv_task_sort = null;
        target.ll_home_content = null;
        target.rl_home_button = null;
        target.ll_filter = null;
        target.tv_start_time_filte = null;
        target.tv_end_time_filte = null;
        target.tv_classfiy_name = null;
        target.tv_community_name = null;
        target.rl_filte = null;
        target.tv_start_time_tip = null;
        target.tv_end_time_tip = null;
        target.tv_project = null;
        target.ll_start_time = null;
        target.ll_end_time = null;
        target.ll1 = null;
    }
}
