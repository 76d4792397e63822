/*
 * Binds the fragment's swipe-refresh layout and list view to its fields when bind runs, and sets
 * both fields back to null in unbind so the fragment no longer holds the views.
 */
package net.belnora.estate.ui.statistics.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class BadScoreFragment$$ViewBinder<T extends BadScoreFragment> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each view is looked up by resource id as a required view and cast to the field's type;
        // the quoted field name only describes the field in the library's failure message.
        target.srl_bad_score = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source , R.id.srl_bad_score , "field 'srl_bad_score'") , R.id.srl_bad_score , "field 'srl_bad_score'");
        target.rlv_bad_score = (RecyclerView) finder.castView((View) finder.findRequiredView(source , R.id.rlv_bad_score , "field 'rlv_bad_score'") , R.id.rlv_bad_score , "field 'rlv_bad_score'");

    }

    @Override
    public void unbind(T target) {

        target.srl_bad_score = null;
        target.rlv_bad_score = null;


    }
}
