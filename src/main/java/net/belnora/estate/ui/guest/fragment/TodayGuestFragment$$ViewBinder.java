/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout fields by id when bind runs. It also
 * wires a debounced click on the search bar to the fragment's ll_search_guest method. unbind
 * clears only the two view fields.
 */
package net.belnora.estate.ui.guest.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class TodayGuestFragment$$ViewBinder<T extends TodayGuestFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description if the id is absent, so the layout
        // must contain both views.
        target.rlv_today_guest = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rlv_today_guest, "field 'rlv_today_guest'"), R.id.rlv_today_guest, "field 'rlv_today_guest'");
        target.srl_today_guest = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_today_guest, "field 'srl_today_guest'"), R.id.srl_today_guest, "field 'srl_today_guest'");
        ((View) finder.findRequiredView(source, R.id.ll_search_guest, "method 'll_search_guest'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_search_guest();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rlv_today_guest = null;
        target.srl_today_guest = null;
    }
}
