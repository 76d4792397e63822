/*
 * Binds the notice list screen's layout views into the activity's fields and wires its back
 * button. bind looks up each required view by id in the source, casts it to the field's type, and
 * stores it on the target. It then puts a debounced click listener on the back view that calls the
 * target's back method. unbind clears the same six fields that bind set.
 */
package net.belnora.estate.ui.announcement.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class NoticeListActivity$$ViewBinder<T extends NoticeListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView reports the given field description when the id is absent from the
        // layout, so binding stops at the first missing view.
        target.mNoticeRefresh = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.notice_refresh, "field 'mNoticeRefresh'"), R.id.notice_refresh, "field 'mNoticeRefresh'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.notice_list, "field 'mRecyclerView'"), R.id.notice_list, "field 'mRecyclerView'");
        target.tv_publish_notice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_notice, "field 'tv_publish_notice'"), R.id.tv_publish_notice, "field 'tv_publish_notice'");
        target.tv_garden = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_garden, "field 'tv_garden'"), R.id.tv_garden, "field 'tv_garden'");
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title'"), R.id.tv_title_middle, "field 'tv_title'");
        target.ll_notice_list = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_notice_list, "field 'll_notice_list'"), R.id.ll_notice_list, "field 'll_notice_list'");
        ((View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        target.iv_title_back();
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        // Only the six view fields are nulled here; the click listener set in bind stays on the
        // back view.
        target.mNoticeRefresh = null;
        target.mRecyclerView = null;
        target.tv_publish_notice = null;
        target.tv_garden = null;
        target.tv_title = null;
        target.ll_notice_list = null;
    }
}
