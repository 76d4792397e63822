/*
 * Connects TransInfoToContactsActivity to its layout. bind looks up each view by resource id in
 * source, stores nine of them in the target's package-visible fields, and attaches click handlers
 * that call the target's back and invite methods. bind must run after the layout exists and before
 * the activity reads those fields. unbind clears the same nine fields, so code that reads them
 * afterwards sees null.
 */
package net.belnora.estate.ui.main.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.SearchView;

/**
 * ButterKnife注解映射类,
 * 此类由butter knife在编译时自动生成 代替了findViewById
 */
public class TransInfoToContactsActivity$$ViewBinder<T extends TransInfoToContactsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description instead of returning null when the id
        // is absent. The debouncing listener suppresses rapid repeated taps, so a quick double tap
        // calls iv_title_back only once.
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_title_back();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_invitation_join, "method 'rl_invitation_join'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rl_invitation_join();
            }
        });
        // castView converts the found view to the field's declared type, here a RecyclerView, and
        // fails with the field description if the layout holds another widget type. line is a
        // plain View, so it needs no cast.
        target.rlv_path = finder.castView(finder.findRequiredView(source, R.id.rlv_path, "field 'rlv_path'"), R.id.rlv_path, "field 'rlv_path'");
        target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.rlv_section = finder.castView(finder.findRequiredView(source, R.id.rlv_section, "field 'rlv_section'"), R.id.rlv_section, "field 'rlv_section'");
        target.rlv_contacts = finder.castView(finder.findRequiredView(source, R.id.rlv_contacts, "field 'rlv_contacts'"), R.id.rlv_contacts, "field 'rlv_contacts'");
        target.ll_search = finder.castView(finder.findRequiredView(source, R.id.ll_search, "field 'll_search'"), R.id.ll_search, "field 'll_search'");
        target.rlv_search = finder.castView(finder.findRequiredView(source, R.id.rlv_search, "field 'rlv_search'"), R.id.rlv_search, "field 'rlv_search'");
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.tv_title_middle = finder.castView(finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        target.ll_data = finder.castView(finder.findRequiredView(source, R.id.ll_data, "field 'll_data'"), R.id.ll_data, "field 'll_data'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The click listeners set in bind stay on their views.
        target.rlv_path = null;
        target.line = null;
        target.rlv_section = null;
        target.rlv_contacts = null;
        target.ll_search = null;
        target.rlv_search = null;
        target.scrollView = null;
        target.tv_title_middle = null;
        target.ll_data = null;


    }
}
