/*
 * Puts the activity's layout views into its fields and hooks the content image's click to the
 * activity, then clears those fields again. bind finds each required view in the source by id,
 * casts it to the field's type and stores it on the target. unbind nulls the same five fields, so
 * the activity stops referring to the views once it is unbound.
 */
package net.belnora.estate.ui.doorzhiguo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class OpenDoorSuccessActivity$$ViewBinder<T extends net.belnora.estate.ui.doorzhiguo.activity.OpenDoorSuccessActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_content, "field 'iv_content' and method 'iv_content'");
        target.iv_content = finder.castView(view, R.id.iv_content, "field 'iv_content'");
        // ButterKnife's DebouncingOnClickListener merges fast repeated taps into one call, so a
        // double tap on the image does not open the web page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.iv_content();
            }
        });
        target.tv_door_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_door_name, "field 'tv_door_name'"), R.id.tv_door_name, "field 'tv_door_name'");
        target.tv_open_style = finder.castView((View) finder.findRequiredView(source, R.id.tv_open_style, "field 'tv_open_style'"), R.id.tv_open_style, "field 'tv_open_style'");
        target.tv_change_style = finder.castView((View) finder.findRequiredView(source, R.id.tv_change_style, "field 'tv_change_style'"), R.id.tv_change_style, "field 'tv_change_style'");
        // iv_cancle gets no listener here; its close action is attached in the activity's
        // initViewAndEvent.
        target.iv_cancle = finder.castView((View) finder.findRequiredView(source, R.id.iv_cancle, "field 'iv_cancle'"), R.id.iv_cancle, "field 'iv_cancle'");
    }

    @Override
    public void unbind(T target) {
        target.iv_content = null;
        target.tv_door_name = null;
        target.tv_open_style = null;
        target.tv_change_style = null;
        target.iv_cancle = null;
    }
}
