/*
 * Finds R.id.iv_guidance and R.id.tv_experience in the source and casts them into the fragment's
 * ImageView and TextView fields. findRequiredView reports the field description if either view is
 * absent. unbind sets both fields back to null.
 */
package net.belnora.estate.ui.guide.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class GuidanceFragment$$ViewBinder<T extends GuidanceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_guidance, "field 'mImageView'");
        target.mImageView = (ImageView) finder.castView(view, R.id.iv_guidance, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.tv_experience, "field 'mTextView'");
        target.mTextView = (TextView) finder.castView(view, R.id.tv_experience, "field 'mTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mImageView = null;
        target.mTextView = null;
    }
}
