/*
 * Connects SelectSexActivity to its layout. bind finds each required view by id in source and
 * stores the title and the two check images in the activity's fields. It also makes taps on the
 * back button and on the two choice rows call the activity's methods.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class SelectSexActivity$$ViewBinder<T extends SelectSexActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = finder.findRequiredView(source, R.id.iv_man, "field 'iv_man'");
        target.iv_man = finder.castView(view, R.id.iv_man, "field 'iv_man'");
        view = finder.findRequiredView(source, R.id.iv_woman, "field 'iv_woman'");
        target.iv_woman = finder.castView(view, R.id.iv_woman, "field 'iv_woman'");
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.iv_title_back();
            }
        });
        // The rows are click targets only; the images that show the choice are separate views
        // bound above.
        view = finder.findRequiredView(source, R.id.ll_man, "method 'll_man'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.ll_man();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_woman, "method 'll_woman'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.ll_woman();
            }
        });
    }

    /**
     * Only the three fields are cleared, and the listeners on the back button and both rows stay
     * set.
     */
    @Override public void unbind(T target) {
        target.tv_title_middle = null;
        target.iv_man = null;
        target.iv_woman = null;
    }
}
