/*
 * Connects NewMessageActivity to its layout. bind finds each required view by id in source and
 * stores the title, item text, item container and sound switch in the activity's fields. It then
 * routes taps on the switch, the back button and the item row to the matching activity methods.
 * unbind later clears only those four fields.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class NewMessageActivity$$ViewBinder<T extends NewMessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = finder.findRequiredView(source, R.id.tv_new_message, "field 'tv_new_message'");
        target.tv_new_message = finder.castView(view, R.id.tv_new_message, "field 'tv_new_message'");
        view = finder.findRequiredView(source, R.id.ll_my_new_message, "field 'll_my_new_message'");
        target.ll_my_new_message = finder.castView(view, R.id.ll_my_new_message, "field 'll_my_new_message'");
        // The sound switch is both stored and clickable, so one lookup serves the field and the
        // listener. The description names both uses for the error text raised if the id is
        // missing.
        view = finder.findRequiredView(source, R.id.switch_sound, "field 'switch_sound' and method 'switch_sound'");
        target.switch_sound = finder.castView(view, R.id.switch_sound, "field 'switch_sound'");
        // DebouncingOnClickListener drops a click that follows right after another, so a quick
        // double tap reaches switch_sound once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.switch_sound();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.iv_title_back();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_my_new_message, "method 'rl_my_new_message'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.rl_my_new_message();
            }
        });
    }

    /**
     * Views that only carry a click method have no field to clear, and their listeners stay on the
     * views.
     */
    @Override public void unbind(T target) {
        target.tv_title_middle = null;
        target.tv_new_message = null;
        target.ll_my_new_message = null;
        target.switch_sound = null;
    }
}
