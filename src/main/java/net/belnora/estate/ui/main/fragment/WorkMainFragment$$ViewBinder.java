/*
 * Binds the WorkMainFragment fields rlv_work and tv_title_middle to their layout views for
 * ButterKnife. unbind sets both back to null, so the fragment holds no views after unbinding.
 */
package net.belnora.estate.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class WorkMainFragment$$ViewBinder<T extends WorkMainFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field, when the layout has no view with this
        // id.
        view = finder.findRequiredView(source, R.id.rlv_work, "field 'rlv_work'");
        target.rlv_work = finder.castView(view, R.id.rlv_work, "field 'rlv_work'");
        view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    }

    @Override public void unbind(T target) {
        target.rlv_work = null;
        target.tv_title_middle = null;
    }
}
