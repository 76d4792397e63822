/*
 * Links a SuggestListActivity's view fields to views found by id in source and wires its back
 * arrow, then clears the fields again. bind asks the Finder for each required view, casts it to
 * the field's type and assigns it. Clicks on the back view pass through a
 * DebouncingOnClickListener to target.iv_title_back(). unbind sets the five view fields to null
 * and leaves the click listener on the view.
 */
package net.belnora.estate.ui.suggest.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class SuggestListActivity$$ViewBinder<T extends SuggestListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field, so a missing id or a view of the wrong type is
        // reported with that field's name.
        target.title_right_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'"), R.id.title_right_tv, "field 'title_right_tv'");
        target.tv_title_middle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        target.suggest_refresh = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.suggest_refresh, "field 'suggest_refresh'"), R.id.suggest_refresh, "field 'suggest_refresh'");
        target.suggest_list = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.suggest_list, "field 'suggest_list'"), R.id.suggest_list, "field 'suggest_list'");
        target.ll_data = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_data, "field 'll_data'"), R.id.ll_data, "field 'll_data'");
        ((View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.iv_title_back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.title_right_tv = null;
        target.tv_title_middle = null;
        target.suggest_refresh = null;
        target.suggest_list = null;
        target.ll_data = null;
    }
}
