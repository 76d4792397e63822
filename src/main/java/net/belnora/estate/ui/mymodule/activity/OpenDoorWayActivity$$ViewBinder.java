/*
 * Connects OpenDoorWayActivity to its layout. bind finds each required view by id in source and
 * stores the title, the two switch images and the tip row and text in the activity's fields. It
 * also makes taps on the two switches and the back button call the activity's methods. unbind
 * clears the five fields afterwards.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class OpenDoorWayActivity$$ViewBinder<T extends OpenDoorWayActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        // Each switch is looked up once and used both as a field and as a click target. The
        // description names both uses for the error raised when the id is missing.
        view = finder.findRequiredView(source, R.id.switch_shark, "field 'switch_shark' and method 'switch_shark'");
        target.switch_shark = finder.castView(view, R.id.switch_shark, "field 'switch_shark'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.switch_shark();
            }
        });
        view = finder.findRequiredView(source, R.id.switch_sidle, "field 'switch_sidle' and method 'switch_sidle'");
        target.switch_sidle = finder.castView(view, R.id.switch_sidle, "field 'switch_sidle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.switch_sidle();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_tip, "field 'll_tip'");
        target.ll_tip = finder.castView(view, R.id.ll_tip, "field 'll_tip'");
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
        target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
        // The back button has no field, only a click listener, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.iv_title_back();
            }
        });
    }

    @Override public void unbind(T target) {
        target.tv_title_middle = null;
        target.switch_shark = null;
        target.switch_sidle = null;
        target.ll_tip = null;
        target.tv_tip = null;
    }
}
