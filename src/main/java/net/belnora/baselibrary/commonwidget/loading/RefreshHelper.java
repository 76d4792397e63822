/*
 * Swaps one child of the content view's parent among the content, loading, error and empty views.
 * The swap keeps the child's index and the content's layout params, so each state takes the
 * content's place. The three state views are inflated on first use and reused afterwards, and
 * currentView tracks which one is attached. Every alias method ends in showContent, showLoading,
 * showError or showEmpty.
 */
package net.belnora.baselibrary.commonwidget.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.belnora.baselibrary.R;

/**
 * 页面状态切换：在内容控件的位置上换成加载中、失败（点击重试）或空数据的视图，
 * showContent时换回内容控件。内容控件需已有父布局。
 */
public class RefreshHelper {

    private final View contentView;
    /**
     * The view now in the parent. It starts as the content, so the first switch replaces the
     * content.
     */
    private View currentView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private OnRetryListener listener;

    public RefreshHelper(View contentView) {
        this.contentView = contentView;
        this.currentView = contentView;
    }

    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }

    /**
     * 显示内容
     */
    public void showContent() {
        switchTo(contentView);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = inflate(R.layout.view_state_loading_base);
        }
        switchTo(loadingView);
    }

    /**
     * 显示失败页，点击重试
     */
    public void showError() {
        if (errorView == null) {
            errorView = inflate(R.layout.view_state_error_base);
            // The listener is read at click time, so setListener may be called before or after the
            // first showError.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
        }
        switchTo(errorView);
    }

    /**
     * 显示空数据
     */
    public void showEmpty() {
        if (emptyView == null) {
            emptyView = inflate(R.layout.view_state_empty_base);
        }
        switchTo(emptyView);
    }

    // Other names the pages use for the same four states.

    /** 与showContent相同 */
    public void showContentView() {
        showContent();
    }

    /** 与showContent相同 */
    public void restore() {
        showContent();
    }

    /** 与showContent相同：数据加载完成 */
    public void finishLoading() {
        showContent();
    }

    /** 与showContent相同：数据加载完成 */
    public void finishRefresh() {
        showContent();
    }

    /** 与showContent相同：数据加载完成 */
    public void stopLoading() {
        showContent();
    }

    /** 与showContent相同：数据加载完成 */
    public void stopRefreshing() {
        showContent();
    }

    /** 与showLoading相同 */
    public void startRefresh() {
        showLoading();
    }

    /** 与showError相同 */
    public void showErrorView() {
        showError();
    }

    /** 与showError相同 */
    public void showRetry() {
        showError();
    }

    /** 与showError相同 */
    public void showRetryView() {
        showError();
    }

    /** 与showError相同：加载失败时结束加载并显示重试 */
    public void hideLoading() {
        showError();
    }

    /** 与showError相同：加载失败时结束加载并显示重试 */
    public void cancelLoading() {
        showError();
    }

    /** 与showError相同：首次加载失败时显示重试 */
    public void startLoading() {
        showError();
    }

    /** 与showEmpty相同 */
    public void markEmpty() {
        showEmpty();
    }

    private View inflate(int layoutId) {
        // With a null root the layout's own root params are dropped; switchTo supplies the
        // content's params instead.
        return LayoutInflater.from(contentView.getContext()).inflate(layoutId, null);
    }

    private void switchTo(View view) {
        // Switching to the state already shown does nothing.
        if (view == currentView) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentView.getParent();
        // Nothing happens while the current view has no parent, for example before the content is
        // added to a layout.
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(currentView);
        // The content's params are used for every state, so a loading view gets the same size and
        // weights as the content.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeViewAt(index);
        // addView rejects a child that already has a parent, so such a view is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Using the same index keeps the sibling order: content at index 2 is replaced by the
        // state view at index 2.
        parent.addView(view, index, params);
        currentView = view;
    }
}
