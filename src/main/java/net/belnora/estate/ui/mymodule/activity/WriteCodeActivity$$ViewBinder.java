/*
 * Connects WriteCodeActivity's annotated fields and click methods to the views of its layout for
 * ButterKnife. bind finds each view by id in the given source and stores it in the target's field.
 * For tv_time, tv_next and iv_title_back it also installs a click listener that calls the method
 * of the same name. unbind clears the stored fields again.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class WriteCodeActivity$$ViewBinder<T extends WriteCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // tv_get_phone is only stored and gets no listener; findRequiredView fails with the quoted
        // description if the id is missing.
        view = finder.findRequiredView(source, R.id.tv_get_phone, "field 'tv_get_phone'");
        target.tv_get_phone = finder.castView(view, R.id.tv_get_phone, "field 'tv_get_phone'");
        view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = finder.findRequiredView(source, R.id.scv_edittext, "field 'mSecurityCodeView'");
        target.mSecurityCodeView = finder.castView(view, R.id.scv_edittext, "field 'mSecurityCodeView'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so repeated taps send one resend request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_time();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tv_next'");
        target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_next();
            }
        });
        // The back arrow has only a click method and no field, so unbind leaves it out.
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_title_back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Exactly the five fields assigned in bind are cleared here.
        target.tv_get_phone = null;
        target.tv_title_middle = null;
        target.mSecurityCodeView = null;
        target.tv_time = null;
        target.tv_next = null;
    }
}
