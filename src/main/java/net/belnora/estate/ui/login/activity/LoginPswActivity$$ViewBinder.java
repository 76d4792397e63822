/*
 * Connects the password login screen's layout to its activity. bind looks up each view by id in
 * the source, casts the ones that have fields into the target, and sends clicks on five views to
 * the target's onClickView. unbind clears those fields again.
 */
package net.belnora.estate.ui.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class LoginPswActivity$$ViewBinder<T extends LoginPswActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing from the layout, so binding fails at once
        // rather than leaving a null field. castView throws if the view is not of the field's
        // type.
        target.et_phone = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"), R.id.et_phone, "field 'et_phone'");
        target.et_password = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
        // The view is looked up once and used twice, first for the field and then for the click
        // listener.
        View view = (android.view.View) finder.findRequiredView(source, R.id.iv_password, "field 'iv_password' and method 'onClickView'");
        target.iv_password = finder.castView(view, R.id.iv_password, "field 'iv_password'");
        (view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView
            ) {
                target.onClickView(clickedView);
            }
        });
        view = (android.view.View) finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClickView'");
        target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
        (view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView
            ) {
                target.onClickView(clickedView);
            }
        });
        (view = (android.view.View) finder.findRequiredView(source, R.id.tv_code_login, "method 'onClickView'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView
            ) {
                target.onClickView(clickedView);
            }
        });
        (view = (android.view.View) finder.findRequiredView(source, R.id.tv_Protocol, "method 'onClickView'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView
            ) {
                target.onClickView(clickedView);
            }
        });
        (view = (android.view.View) finder.findRequiredView(source, R.id.tv_more_login, "method 'onClickView'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView
            ) {
                target.onClickView(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four fields are cleared; the click listeners stay on their views.
        target.et_phone = null;
        target.et_password = null;
        target.iv_password = null;
        target.btn_login = null;
    }
}
