/*
 * Connects RepairScoreActivity's fields and back button to its inflated layout. bind looks up each
 * required view by id, casts it into the matching field of the target, and sets a click listener
 * on iv_title_back. unbind clears the three view fields again but leaves the click listener in
 * place.
 */
package net.belnora.estate.ui.statistics.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class RepairScoreActivity$$ViewBinder<T extends RepairScoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the given field when the id is absent, so
        // the layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = finder.findRequiredView(source, R.id.join_tab_layout, "field 'join_tab_layout'");
        target.join_tab_layout = finder.castView(view, R.id.join_tab_layout, "field 'join_tab_layout'");
        view = finder.findRequiredView(source, R.id.vp_top, "field 'vp_top'");
        target.vp_top = finder.castView(view, R.id.vp_top, "field 'vp_top'");
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        // DebouncingOnClickListener drops clicks arriving in quick succession, so a fast double
        // tap finishes the screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_title_back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_title_middle = null;
        target.join_tab_layout = null;
        target.vp_top = null;
    }
}
