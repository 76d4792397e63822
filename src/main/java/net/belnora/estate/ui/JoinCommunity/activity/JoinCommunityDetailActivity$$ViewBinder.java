/*
 * Connects the activity's six bound view fields to views found in source, and wires the back
 * button and the popup header to the activity's click handlers. Every lookup is required, so bind
 * only works once the layout holds all six ids. unbind clears the same six fields so the activity
 * stops holding the views.
 */
package net.belnora.estate.ui.JoinCommunity.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class JoinCommunityDetailActivity$$ViewBinder<T extends net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with this description when the id is missing from the layout, so
        // the layout and these fields must change together.
        view = finder.findRequiredView(source, R.id.iv_title_back, "field 'iv_title_back' and method 'iv_title_back'");
        target.iv_title_back = finder.castView(view, R.id.iv_title_back, "field 'iv_title_back'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap calls
        // finish or toggles the popup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_title_back();
            }
        });
        target.tv_garden = finder.castView(finder.findRequiredView(source, R.id.tv_garden, "field 'tv_garden'"), R.id.tv_garden, "field 'tv_garden'");
        view = finder.findRequiredView(source, R.id.rl_detail_pop, "field 'rl_detail_pop' and method 'rl_detail_pop'");
        target.rl_detail_pop = finder.castView(view, R.id.rl_detail_pop, "field 'rl_detail_pop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rl_detail_pop();
            }
        });
        // The layout id rl_join_detail feeds the field named rl_detail.
        target.rl_detail = finder.castView(finder.findRequiredView(source, R.id.rl_join_detail, "field 'rl_detail'"), R.id.rl_join_detail, "field 'rl_detail'");
        target.keyboardLayout = finder.castView(finder.findRequiredView(source, R.id.kv_bar, "field 'keyboardLayout'"), R.id.kv_bar, "field 'keyboardLayout'");
        target.ll_chat = finder.castView(finder.findRequiredView(source, R.id.activity_suggest_detail, "field 'll_chat'"), R.id.activity_suggest_detail, "field 'll_chat'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.iv_title_back = null;
        target.tv_garden = null;
        target.rl_detail_pop = null;
        target.rl_detail = null;
        target.keyboardLayout = null;
        target.ll_chat = null;
    }
}
