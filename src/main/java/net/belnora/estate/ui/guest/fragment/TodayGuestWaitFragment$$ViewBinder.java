/*
 * Generated binder that finds the fragment's RecyclerView and SwipeRefreshLayout by id in the
 * given source and assigns them to its two fields. unbind sets both fields back to null.
 */
package net.belnora.estate.ui.guest.fragment;

import butterknife.ButterKnife;

import net.belnora.estate.R;

public class TodayGuestWaitFragment$$ViewBinder<T extends TodayGuestWaitFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is absent, so the layout must contain both views.
        target.rlv_today_guest = finder.castView(finder.findRequiredView(source, R.id.rlv_today_guest_wait, "field 'rlv_today_guest'"), R.id.rlv_today_guest_wait, "field 'rlv_today_guest'");
        target.srl_today_guest = finder.castView(finder.findRequiredView(source, R.id.srl_today_guest_wait, "field 'srl_today_guest'"), R.id.srl_today_guest_wait, "field 'srl_today_guest'");
    }

    @Override
    public void unbind(T target) {
        target.rlv_today_guest = null;
        target.srl_today_guest = null;
    }
}
