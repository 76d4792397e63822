/*
 * Connects AllGuestActivity's view fields and click handling to an inflated layout through
 * ButterKnife. bind looks up each id in the source, casts the view to the field's declared type
 * and stores it on the target. Thirteen views also get a DebouncingOnClickListener whose doClick
 * passes the clicked view to target.onclick, which switches on the view id. unbind clears only the
 * seventeen field references that bind filled. A field or click id added to the activity needs a
 * matching line here, and each new field also needs one in unbind.
 */
package net.belnora.estate.ui.guest.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * Typed on T extends AllGuestActivity so it can write the activity's package-private fields and
 * call its package-private onclick directly, since both classes share a package.
 */
public class AllGuestActivity$$ViewBinder<T extends AllGuestActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through the same Finder and source, so one binder serves whatever source
     * the caller passes in, here the activity's content view.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the source and puts the quoted
        // description in the message, so a layout missing any of these ids fails at bind time
        // instead of leaving a null field for later code.
        target.tv_title_middle = finder.castView(finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        // Reused for every view that needs both a field and a listener, so the cast and the
        // listener are applied to the same looked-up instance.
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'onclick'");
        target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        // The debouncing wrapper drops a repeat click that arrives before the previous one's
        // re-enable has run on the main thread, so a quick double tap reaches onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.srl_all_guest = finder.castView(finder.findRequiredView(source, R.id.srl_all_guest, "field 'srl_all_guest'"), R.id.srl_all_guest, "field 'srl_all_guest'");
        target.rlv_all_guest = finder.castView(finder.findRequiredView(source, R.id.rlv_all_guest, "field 'rlv_all_guest'"), R.id.rlv_all_guest, "field 'rlv_all_guest'");
        target.drawer_layout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer_layout'"), R.id.drawer_layout, "field 'drawer_layout'");
        target.ll_search = finder.castView(finder.findRequiredView(source, R.id.ll_search, "field 'll_search'"), R.id.ll_search, "field 'll_search'");
        target.tv_guest_project = finder.castView(finder.findRequiredView(source, R.id.tv_guest_project, "field 'tv_guest_project'"), R.id.tv_guest_project, "field 'tv_guest_project'");
        target.tv_guest_status = finder.castView(finder.findRequiredView(source, R.id.tv_guest_status, "field 'tv_guest_status'"), R.id.tv_guest_status, "field 'tv_guest_status'");
        target.tv_visit_time = finder.castView(finder.findRequiredView(source, R.id.tv_visit_time, "field 'tv_visit_time'"), R.id.tv_visit_time, "field 'tv_visit_time'");
        target.tv_visit_person = finder.castView(finder.findRequiredView(source, R.id.tv_visit_person, "field 'tv_visit_person'"), R.id.tv_visit_person, "field 'tv_visit_person'");
        target.iv_visit_img = finder.castView(finder.findRequiredView(source, R.id.iv_visit_img, "field 'iv_visit_img'"), R.id.iv_visit_img, "field 'iv_visit_img'");
        view = (View) finder.findRequiredView(source, R.id.iv_visit_del, "field 'iv_visit_del' and method 'onclick'");
        target.iv_visit_del = finder.castView(view, R.id.iv_visit_del, "field 'iv_visit_del'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.tv_visit_door = finder.castView(finder.findRequiredView(source, R.id.tv_visit_door, "field 'tv_visit_door'"), R.id.tv_visit_door, "field 'tv_visit_door'");
        target.rl_home = finder.castView(finder.findRequiredView(source, R.id.rl_home, "field 'rl_home'"), R.id.rl_home, "field 'rl_home'");
        target.rl_bottom = finder.castView(finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'"), R.id.rl_bottom, "field 'rl_bottom'");
        view = (View) finder.findRequiredView(source, R.id.tv_main_sure, "field 'tv_main_sure' and method 'onclick'");
        target.tv_main_sure = finder.castView(view, R.id.tv_main_sure, "field 'tv_main_sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The description names the field llGuestProject while the id is ll_guest_project; the two
        // differ only in the text shown in error messages.
        view = (View) finder.findRequiredView(source, R.id.ll_guest_project, "field 'llGuestProject' and method 'onclick'");
        target.llGuestProject = finder.castView(view, R.id.ll_guest_project, "field 'llGuestProject'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_title_back, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            // From here down each view is bound for clicks only, with no field kept, and forwards
            // to the same onclick, so all thirteen click ids meet in that one switch.
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.all_guest_search, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_guest_status, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_select_time, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_visit_person, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_visit_door, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_clear, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_del, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_sure, "method 'onclick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields assigned in bind, in the same order; click listeners set in
        // bind are not removed here.
        target.tv_title_middle = null;
        target.title_right_tv = null;
        target.srl_all_guest = null;
        target.rlv_all_guest = null;
        target.drawer_layout = null;
        target.ll_search = null;
        target.tv_guest_project = null;
        target.tv_guest_status = null;
        target.tv_visit_time = null;
        target.tv_visit_person = null;
        target.iv_visit_img = null;
        target.iv_visit_del = null;
        target.tv_visit_door = null;
        target.rl_home = null;
        target.rl_bottom = null;
        target.tv_main_sure = null;
        target.llGuestProject = null;
    }
}
