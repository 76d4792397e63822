/*
 * Finds the progress bar, WebView and header title by id and stores them in the activity's fields,
 * and makes a click on the back arrow call iv_title_back. unbind clears the three fields; the
 * click listener stays on the view.
 */
package net.belnora.estate.ui.webview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class WebviewCommonActivity$$ViewBinder<T extends WebviewCommonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actAgreementPb, "field 'pb'");
    target.pb = finder.castView(view, R.id.actAgreementPb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.webview_detail, "field 'webview_detail'");
    target.webview_detail = finder.castView(view, R.id.webview_detail, "field 'webview_detail'");
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // After one click, further clicks are ignored until the main thread has run once more, so a
    // fast double tap calls iv_title_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.pb = null;
    target.webview_detail = null;
    target.tv_title_middle = null;
  }
}
