/*
 * Binds the views and click handlers of ChangePhoneOwnerActivity through ButterKnife's Finder,
 * writing each found view into the activity's package-visible fields. bind looks up each required
 * id in source and casts it to the field's type. The save button and the get-code button both call
 * onClickView, so that method tells them apart by view id, and the back arrow calls iv_title_back.
 * unbind only nulls the five fields and leaves the listeners on the views.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class ChangePhoneOwnerActivity$$ViewBinder<T extends ChangePhoneOwnerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_title_middle = finder.castView(finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        // One lookup serves both the field and the listener, so the description names both;
        // findRequiredView reports this text if the id is absent.
        View view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'onClickView'");
        target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.et_phone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"), R.id.et_phone, "field 'et_phone'");
        view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClickView'");
        target.tv_getcode = finder.castView(view, R.id.tv_getcode, "field 'tv_getcode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.et_code = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
        // The back arrow is looked up only to attach a listener, so it has no field.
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
        target.et_phone = null;
        target.tv_getcode = null;
        target.et_code = null;
    }
}
