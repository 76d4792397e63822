/*
 * Binds the two view fields of RefuseJoinFragment to views found by id in the given source, and
 * clears both fields on unbind so the fragment drops its view references.
 */
package net.belnora.estate.ui.JoinCommunity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class RefuseJoinFragment$$ViewBinder<T extends RefuseJoinFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each field is filled in two steps: findRequiredView looks the view up by id, then
        // castView assigns it to the field's type.
        view = (View) finder.findRequiredView(source, R.id.rlv_join_waiting, "field 'rlv_join_waiting'");
        target.rlv_join_waiting = finder.castView(view, R.id.rlv_join_waiting, "field 'rlv_join_waiting'");
        view = (View) finder.findRequiredView(source, R.id.join_waiting_swipeLayout, "field 'join_waiting_swipeLayout'");
        target.join_waiting_swipeLayout = finder.castView(view, R.id.join_waiting_swipeLayout, "field 'join_waiting_swipeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.rlv_join_waiting = null;
        target.join_waiting_swipeLayout = null;
    }
}
