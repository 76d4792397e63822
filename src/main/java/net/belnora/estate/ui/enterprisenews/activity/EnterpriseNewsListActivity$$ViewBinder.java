/*
 * Wires EnterpriseNewsListActivity's title text, list and swipe layout into its fields through
 * ButterKnife. It also makes the back icon call iv_title_back through a debounced click listener.
 * unbind nulls those three fields.
 */
package net.belnora.estate.ui.enterprisenews.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class EnterpriseNewsListActivity$$ViewBinder<T extends EnterpriseNewsListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        // The field rlc_enterprise is filled from the view with id rcl_community_news, so the two
        // names differ, and any layout change must keep that id.
        target.rlc_enterprise = finder.castView((View) finder.findRequiredView(source, R.id.rcl_community_news, "field 'rlc_enterprise'"), R.id.rcl_community_news, "field 'rlc_enterprise'");
        target.swipeLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'"), R.id.swipeLayout, "field 'swipeLayout'");
        View backView;
        backView = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_title_back();

            }
        });
    }

    /**
     * The back icon keeps its click listener after unbind; only the three field references are
     * reset.
     */
    @Override
    public void unbind (T target){
        target.tv_title_middle = null;
        target.rlc_enterprise = null;
        target.swipeLayout = null;
    }
}
