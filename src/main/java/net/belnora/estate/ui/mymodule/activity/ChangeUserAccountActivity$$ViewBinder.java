/*
 * Binds ChangeUserAccountActivity's title, save button and name field through ButterKnife's Finder
 * and wires their clicks. The save button calls the activity's title_right_tv method, which has
 * the same name as the field, and the back arrow calls iv_title_back. unbind nulls the three
 * fields and leaves the listeners on the views.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class ChangeUserAccountActivity$$ViewBinder<T extends ChangeUserAccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_title_middle = finder.castView(finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        View view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
        target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.title_right_tv();
            }
        });
        target.et_name = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'et_name'"), R.id.et_name, "field 'et_name'");
        // The back arrow is looked up only to attach a listener, so it has no field and unbind has
        // nothing to null for it.
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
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
        target.title_right_tv = null;
        target.et_name = null;
    }
}
