/*
 * Binds RepairDetailActivity's view fields to views in its inflated layout and sends taps on two
 * of those views to the activity's methods of the same names. In bind, each view is looked up with
 * findRequiredView, which fails with the given description if the id is missing, and is then cast
 * into the matching field. The back icon and the right title text also get click listeners. unbind
 * sets the same seven fields back to null.
 */
package net.belnora.estate.ui.repair.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class RepairDetailActivity$$ViewBinder<T extends RepairDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The same local is reused for every lookup, so each castView must come straight after the
        // findRequiredView for the same id.
        View view;
        view = finder.findRequiredView(source, R.id.iv_title_back, "field 'iv_title_back' and method 'iv_title_back'");
        target.iv_title_back = finder.castView(view, R.id.iv_title_back, "field 'iv_title_back'");
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // quick double tap on back reaches iv_title_back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_title_back();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = finder.findRequiredView(source, R.id.tv_title_middle_tip, "field 'tv_title_middle_tip'");
        target.tv_title_middle_tip = finder.castView(view, R.id.tv_title_middle_tip, "field 'tv_title_middle_tip'");
        // Here the layout id kv_bar feeds the field keyboardLayout, so id and field names differ;
        // the same holds for activity_suggest_detail and ll_chat below.
        view = finder.findRequiredView(source, R.id.kv_bar, "field 'keyboardLayout'");
        target.keyboardLayout = finder.castView(view, R.id.kv_bar, "field 'keyboardLayout'");
        view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
        target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.title_right_tv();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_detail, "field 'rl_detail'");
        target.rl_detail = finder.castView(view, R.id.rl_detail, "field 'rl_detail'");
        view = finder.findRequiredView(source, R.id.activity_suggest_detail, "field 'll_chat'");
        target.ll_chat = finder.castView(view, R.id.activity_suggest_detail, "field 'll_chat'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields assigned in bind, so a field added there needs a matching line
        // here.
        target.iv_title_back = null;
        target.tv_title_middle = null;
        target.tv_title_middle_tip = null;
        target.keyboardLayout = null;
        target.title_right_tv = null;
        target.rl_detail = null;
        target.ll_chat = null;
    }
}
