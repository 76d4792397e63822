/*
 * Base class for highlight areas: it ties an optional view and an optional Padding to a bounds
 * Rect that subclasses paint in draw. updateBounds must run before draw, because bounds is null
 * until then and every subclass checks for that. detachView drops the view while keeping the last
 * bounds.
 */
package com.cymevik.android.lib.thirdparty.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.cymevik.android.lib.thirdparty.highlight.ScreenUtils;
import com.cymevik.android.lib.thirdparty.highlight.model.Padding;

/**
 * 高亮区域的形状
 */

public abstract class Shape {
    protected Padding padding;
    protected View view;
    protected Rect bounds;

    private boolean fullScreen;

    public Shape(View v) {
        view = v;
        fullScreen = false;
    }

    public Shape(View v, Padding padding) {
        this.padding = padding;
        view = v;
        fullScreen = false;
    }

    public Shape(View v, boolean fullScreen) {
        this(v, null, fullScreen);
        this.fullScreen = fullScreen;
    }

    public Shape(View v, Padding padding, boolean fullScreen) {
        view = v;
        this.padding = padding;
        this.fullScreen = fullScreen;
    }

    /**
     * The fullScreen argument, not the field, decides the status-bar shift. bounds is replaced by
     * a new empty Rect on each call, so with neither view nor padding it stays at 0,0,0,0.
     */
    public void updateBounds(boolean fullScreen) {
        bounds = new Rect();
        if (view == null && padding == null) {
            return;
        }
        if (view != null) {
            view.getGlobalVisibleRect(bounds);
            // Global coordinates include the status bar, so outside full screen the rect moves up
            // by its height. Example: view top 300, status bar 60 and padding top -10 give top
            // 230.
            if (!fullScreen) {
                int diff = ScreenUtils.getStatusBarHeight(view.getContext());
                bounds.top -= diff;
                bounds.bottom -= diff;
            }
        }
        if (padding != null) {
            bounds.left += padding.getLeft();
            bounds.right += padding.getRight();
            bounds.top += padding.getTop();
            bounds.bottom += padding.getBottom();
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    public void detachView() {
        view = null;
    }

    /**
     * 具体的绘图子类实现
     */
    public abstract void draw(Canvas canvas, Paint paint);

    public boolean isFullScreen() {
        return fullScreen;
    }

    public View getView() {
        return view;
    }
}
