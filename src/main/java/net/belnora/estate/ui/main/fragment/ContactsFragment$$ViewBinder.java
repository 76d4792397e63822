/*
 * Connects ContactsFragment's layout views to its fields and wires the invitation row's click to
 * the fragment. bind looks up each id in source, checks and casts it to the field's type, and
 * assigns it, so a missing id or a wrong view type fails at bind time. unbind nulls the same nine
 * fields so the fragment stops holding the views once they are torn down.
 */
package net.belnora.estate.ui.main.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.SearchView;

public class ContactsFragment$$ViewBinder<T extends ContactsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The string names the field in the error that findRequiredView or castView raises when
        // the id is absent or the view has another type.
        target.rlv_path = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rlv_path, "field 'rlv_path'"),
                R.id.rlv_path, "field 'rlv_path'");
        target.line = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
        target.rlv_section = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rlv_section, "field 'rlv_section'"),
                R.id.rlv_section, "field 'rlv_section'");
        target.rlv_contacts = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rlv_contacts, "field 'rlv_contacts'"),
                R.id.rlv_contacts, "field 'rlv_contacts'");
        target.ll_search = (SearchView) finder.castView((View) finder.findRequiredView(source, R.id.ll_search, "field 'll_search'"),
                R.id.ll_search, "field 'll_search'");
        target.rlv_search = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rlv_search, "field 'rlv_search'"),
                R.id.rlv_search, "field 'rlv_search'");
        target.scrollView = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"),
                R.id.scrollView, "field 'scrollView'");
        target.tv_title_middle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"),
                R.id.tv_title_middle, "field 'tv_title_middle'");
        target.ll_data = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_data, "field 'll_data'"),
                R.id.ll_data, "field 'll_data'");
        View invitationJoinView;
        // This view is kept only in a local variable because it is needed just to attach the
        // listener, not as a fragment field.
        invitationJoinView = (View) finder.findRequiredView(source, R.id.rl_invitation_join, "method 'rl_invitation_join'");
        // DebouncingOnClickListener ignores a second click that arrives before the first one has
        // been handled, so a double tap calls rl_invitation_join once.
        invitationJoinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.rl_invitation_join();
                return;
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here. The click listener stays on the view and still refers
        // to target.
        target.rlv_path = null;
        target.line = null;
        target.rlv_section = null;
        target.rlv_contacts = null;
        target.ll_search = null;
        target.rlv_search = null;
        target.scrollView = null;
        target.tv_title_middle = null;
        target.ll_data = null;
    }
}
