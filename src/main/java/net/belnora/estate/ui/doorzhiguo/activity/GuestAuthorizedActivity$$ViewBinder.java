/*
 * ButterKnife binder for GuestAuthorizedActivity. bind finds each required view in source and
 * casts it into the matching activity field. It also attaches debouncing click listeners that call
 * the activity's handler methods. unbind nulls only the view fields, so the click listeners stay
 * on the views.
 */
package net.belnora.estate.ui.doorzhiguo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class GuestAuthorizedActivity$$ViewBinder<T extends GuestAuthorizedActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // title_right_tv is both a bound field and a click handler, so one lookup serves both. The
        // description string is used in the error raised if the view is not found.
        view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
        target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        // The debouncing listener suppresses rapid repeat clicks before forwarding them to the
        // activity's method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.title_right_tv();
            }
        });
        target.tv_title_middle = finder.castView(finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        target.check_mode_bottom = finder.castView(finder.findRequiredView(source, R.id.check_mode_bottom, "field 'check_mode_bottom'"), R.id.check_mode_bottom, "field 'check_mode_bottom'");
        target.rlv_door_list = finder.castView(finder.findRequiredView(source, R.id.rlv_door_list, "field 'rlv_door_list'"), R.id.rlv_door_list, "field 'rlv_door_list'");
        target.ll_content = finder.castView(finder.findRequiredView(source, R.id.ll_content, "field 'll_content'"), R.id.ll_content, "field 'll_content'");
        // The back, cancel and share views are bound only for clicks and have no field, so unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_title_back();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'tv_cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_cancel();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_share, "method 'tv_share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_share();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Fields are nulled in the same set bind filled. Calling target methods after unbind would
        // hit null views.
        target.title_right_tv = null;
        target.tv_title_middle = null;
        target.check_mode_bottom = null;
        target.rlv_door_list = null;
        target.ll_content = null;
    }
}
