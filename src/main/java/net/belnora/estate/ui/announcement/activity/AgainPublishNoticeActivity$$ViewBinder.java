/*
 * Connects an AgainPublishNoticeActivity instance to its inflated layout. bind looks up each view
 * by resource id, casts it to the type of the matching field and stores it on the target. It then
 * attaches click listeners that forward to the activity's two click handlers. unbind clears the
 * same eleven view fields so the activity stops holding them.
 */
package net.belnora.estate.ui.announcement.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.MyLinearLayout;

/**
 * The generic bound lets the same binder serve the activity or any subclass of it, and the
 * assignments below reach the target's fields directly.
 */
public class AgainPublishNoticeActivity$$ViewBinder<T extends AgainPublishNoticeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is absent
        // from the source, so every id bound here must exist in the layout. castView reports a
        // wrong view type with the same description.
        view = (View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = (TextView) finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = (View) finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
        target.et_title = (EditText) finder.castView(view, R.id.et_title, "field 'et_title'");
        view = (View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = (EditText) finder.castView(view, R.id.et_content, "field 'et_content'");
        view = (View) finder.findRequiredView(source, R.id.et_hours, "field 'et_hours'");
        target.et_hours = (EditText) finder.castView(view, R.id.et_hours, "field 'et_hours'");
        view = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
        target.title_right_tv = (TextView) finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        view = (View) finder.findRequiredView(source, R.id.ll_fujian, "field 'll_fujian'");
        target.ll_fujian = (LinearLayout) finder.castView(view, R.id.ll_fujian, "field 'll_fujian'");
        view = (View) finder.findRequiredView(source, R.id.choose_garden, "field 'choose_garden'");
        target.choose_garden = (TextView) finder.castView(view, R.id.choose_garden, "field 'choose_garden'");
        view = (View) finder.findRequiredView(source, R.id.cb_allow, "field 'cb_allow'");
        target.cb_allow = (CheckBox) finder.castView(view, R.id.cb_allow, "field 'cb_allow'");
        // The field and the resource id carry different names here. The RecyclerView is found
        // under rl_publish_notice, and the description string names the field, not the id.
        view = (View) finder.findRequiredView(source, R.id.rl_publish_notice, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rl_publish_notice, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.ll_Scr, "field 'll_Scr'");
        target.ll_Scr = (MyLinearLayout) finder.castView(view, R.id.ll_Scr, "field 'll_Scr'");
        view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        // DebouncingOnClickListener ignores further clicks until the main thread has moved past
        // the current one, so a quick double tap on back calls the handler once.
        view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_title_back();
            }
        });
        // onclick receives the clicked view so its switch on the view id can dispatch; only
        // tv_voice_speek is wired to it here.
        view = (View) finder.findRequiredView(source, R.id.tv_voice_speek, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });

    }

    /**
     * Only fields are cleared here; the listeners set in bind stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.tv_title_middle = null;
        target.et_title = null;
        target.et_content = null;
        target.et_hours = null;
        target.title_right_tv = null;
        target.ll_fujian = null;
        target.choose_garden = null;
        target.cb_allow = null;
        target.mRecyclerView = null;
        target.ll_Scr = null;
        target.mScrollView = null;
    }
}
