/*
 * Binds SuggestDetailActivity's annotated view fields to views found in its layout and routes
 * clicks on the back icon and the right title text to the activity's matching methods; unbind
 * clears those fields again.
 */
package net.belnora.estate.ui.suggest.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;

/**
 * @description: SuggestDetailActivity的ViewBinder类
 */
public class SuggestDetailActivity$$ViewBinder<T extends SuggestDetailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call fails when its id is absent from the source, so every id listed
     * here must exist in the activity's layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same looked-up view is both stored in the field and given the click listener, so
        // field and handler always refer to one instance.
        view = (View) finder.findRequiredView(source, R.id.iv_title_back, "field 'iv_title_back' and method 'iv_title_back'");
        target.iv_title_back = (ImageView) finder.castView(view, R.id.iv_title_back, "field 'iv_title_back'");
        // DebouncingOnClickListener drops clicks that arrive too soon after one it has just
        // handled, so a quick double tap calls iv_title_back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_title_back();
            }
        });
        target.tv_title_middle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        target.keyboardLayout = (DetailLayout) finder.castView((View) finder.findRequiredView(source, R.id.kv_bar, "field 'keyboardLayout'"), R.id.kv_bar, "field 'keyboardLayout'");
        view = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
        target.title_right_tv = (TextView) finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.title_right_tv();
            }
        });
        target.rl_detail = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rl_detail, "field 'rl_detail'"), R.id.rl_detail, "field 'rl_detail'");
        // The field named ll_chat is bound to the activity_suggest_detail id and cast to
        // RelativeLayout.
        target.ll_chat = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.activity_suggest_detail, "field 'll_chat'"), R.id.activity_suggest_detail, "field 'll_chat'");
    }

    /**
     * Nulling every bound field drops the references this binder set, so unbinding must come after
     * the last use of these views.
     */
    @Override
    public void unbind(T target) {
        target.iv_title_back = null;
        target.tv_title_middle = null;
        target.keyboardLayout = null;
        target.title_right_tv = null;
        target.rl_detail = null;
        target.ll_chat = null;
    }
}
