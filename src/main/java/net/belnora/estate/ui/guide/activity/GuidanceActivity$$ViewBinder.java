/*
 * Finds R.id.banner_guidance in the source and stores it in mFragmentBanner. findRequiredView
 * reports the field description if the view is absent, and unbind clears the reference.
 */
package net.belnora.estate.ui.guide.activity;

import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class GuidanceActivity$$ViewBinder<T extends GuidanceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.banner_guidance, "field 'mFragmentBanner'");
        target.mFragmentBanner = finder.castView(view, R.id.banner_guidance, "field 'mFragmentBanner'");
    }

    @Override
    public void unbind(T target) {
        target.mFragmentBanner = null;
    }
}
