/*
 * Wires EnterpriseNewsDetailActivity's views and click handlers through ButterKnife. bind looks up
 * each required view by id in the source and casts it into the matching target field. It also
 * attaches debounced click listeners that call the target's back and share methods. unbind nulls
 * the four view fields again.
 */
package net.belnora.estate.ui.enterprisenews.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class EnterpriseNewsDetailActivity$$ViewBinder<T extends EnterpriseNewsDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The progress bar is found under the id actAgreementPb, which differs from the field
        // name. findRequiredView fails when an id is absent from the inflated layout, so every id
        // used here must exist in it.
        target.pb = finder.castView((View) finder.findRequiredView(source, R.id.actAgreementPb, "field 'pb'"), R.id.actAgreementPb, "field 'pb'");
        target.webview_detail = finder.castView((View) finder.findRequiredView(source, R.id.webview_detail, "field 'webview_detail'"), R.id.webview_detail, "field 'webview_detail'");
        target.tv_title_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
        target.root = finder.castView((View) finder.findRequiredView(source, R.id.activity_community_news_detail, "field 'root'"), R.id.activity_community_news_detail, "field 'root'");
        View backView;
        backView = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_title_back();

            }
        });
        View shareView;
        shareView = (View) finder.findRequiredView(source, R.id.title_right_tv, "method 'share'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();

            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay attached to
     * their views.
     */
    @Override
    public void unbind (T target){
        target.pb = null;
        target.webview_detail = null;
        target.tv_title_middle = null;
        target.root = null;
    }
}
