/*
 * Generated ButterKnife binder that connects the approval web view activity's title text and web
 * view fields to its layout and routes back button clicks to iv_title_back.
 */
package net.belnora.estate.ui.approval.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.smtt.sdk.WebView;

import net.belnora.estate.R;

public class ApprovalWebViewActivity$$ViewBinder<T extends net.belnora.estate.ui.approval.activity.ApprovalWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the layout lacks the id, so a
        // layout change that drops one of these views fails at bind time.
        view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = finder.findRequiredView(source, R.id.webview_detail, "field 'webview_detail'");
        target.webview_detail = finder.castView(view, R.id.webview_detail, "field 'webview_detail'");
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        // DebouncingOnClickListener ignores a second click arriving before the first is handled,
        // so a double tap on back calls iv_title_back once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View v
                ) {
                    target.iv_title_back();
                }
            }
        );
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared here; the back button listener set in bind stays on its
        // view.
        target.tv_title_middle = null;
        target.webview_detail = null;
    }
}
