/*
 * Connects a ChatDetailActivity instance to its inflated layout. bind looks up each required view
 * by its resource id through the Finder, casts it to the field's type and stores it on the target;
 * unbind clears those same fields. The back button is the only view that also gets a click
 * listener, and that listener forwards to the activity's iv_title_back method. bind must run
 * before the activity touches any of these fields, and after unbind they are null again.
 */
package net.belnora.estate.ui.main.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;

public class ChatDetailActivity$$ViewBinder<T extends ChatDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_title_back, "field 'iv_title_back' and method 'iv_title_back'");
        target.iv_title_back = finder.castView(view, R.id.iv_title_back, "field 'iv_title_back'");
        // DebouncingOnClickListener filters rapid repeated taps before doClick runs, so one tap
        // reaches the activity's back handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_title_back();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.kv_bar, "field 'keyboardLayout'");
        target.keyboardLayout = finder.castView(view, R.id.kv_bar, "field 'keyboardLayout'");
        view = finder.findRequiredView(source, R.id.rlv_chat, "field 'rlv_chat'");
        target.rlv_chat = finder.castView(view, R.id.rlv_chat, "field 'rlv_chat'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
        view = finder.findRequiredView(source, R.id.activity_chat, "field 'activity_chat'");
        target.activity_chat = finder.castView(view, R.id.activity_chat, "field 'activity_chat'");
    }

    @Override
    public void unbind(T target) {
        // Drops every view reference that bind set, so after unbinding the binder leaves none of
        // the layout's views on the activity.
        target.iv_title_back = null;
        target.tv_name = null;
        target.keyboardLayout = null;
        target.rlv_chat = null;
        target.swipeLayout = null;
        target.activity_chat = null;
    }
}
