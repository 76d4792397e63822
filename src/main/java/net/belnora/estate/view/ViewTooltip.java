/*
 * The builder methods only store settings in fields. show() reads them all at once: it wraps the
 * content view in a padded bubble, places a PopupWindow from the anchor's screen position, and may
 * post a delayed close on the anchor. Settings can be given in any order, but customView must be
 * set before show(), which reads its parent. Each show() builds a new bubble and window.
 */
package net.belnora.estate.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import net.belnora.estate.R;

/**
 * Tooltip bubble for a view: ViewTooltip.on(anchor).customView(content)...show(). The bubble
 * holds the given content view and is placed against the anchor as set with position() and
 * align(). It may close by itself after a delay (autoHide) or on a tap (clickToHide).
 */
public class ViewTooltip {

    /**
     * TOP is the only value; with it, show() lifts the bubble by its own measured height.
     */
    public enum Position {
        TOP
    }

    public enum ALIGN {
        CENTER
    }

    private final View anchor;
    private View customView;
    private boolean autoHide;
    private long duration;
    private boolean clickToHide;
    private ALIGN align = ALIGN.CENTER;
    private Position position = Position.TOP;

    private ViewTooltip(View anchor) {
        this.anchor = anchor;
    }

    public static ViewTooltip on(View anchor) {
        return new ViewTooltip(anchor);
    }

    public ViewTooltip customView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * The duration is in milliseconds, because it goes to postDelayed, and it is used only when
     * autoHide is true.
     */
    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        this.clickToHide = clickToHide;
        return this;
    }

    public ViewTooltip align(ALIGN align) {
        this.align = align;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    /**
     * Shows the bubble; returns the window so the caller may close it early.
     */
    public PopupWindow show() {
        // A view can have only one parent, so the content is detached from any earlier parent,
        // such as the bubble of a previous show() with the same view. Without this, addView would
        // throw IllegalStateException.
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        FrameLayout bubble = new FrameLayout(anchor.getContext());
        bubble.setBackgroundResource(R.drawable.bg_tooltip_view);
        // The padding is 8 dp in pixels: at density 3.0 this gives 24 px on every side.
        int padding = (int) (8 * anchor.getResources().getDisplayMetrics().density);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.addView(customView);

        final PopupWindow window = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background drawable, together with setOutsideTouchable, lets a touch
        // outside the bubble close the window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        if (clickToHide) {
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
        }

        // The bubble is measured before it is shown, so its size is known for placement;
        // UNSPECIFIED lets it take its natural size.
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Centring example: an anchor at x=100 that is 200 wide and a bubble 120 wide give x = 100
        // + (200-120)/2 = 140. A bubble wider than the anchor shifts to the left of it.
        if (align == ALIGN.CENTER) {
            x += (anchor.getWidth() - bubble.getMeasuredWidth()) / 2;
        }
        // The bubble's bottom edge meets the anchor's top: an anchor at y=500 and a bubble 80 high
        // give y=420.
        if (position == Position.TOP) {
            y -= bubble.getMeasuredHeight();
        }
        // The coordinates are absolute screen positions, and with NO_GRAVITY they are the window's
        // top-left corner.
        window.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, y);

        if (autoHide) {
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The window may already be closed by a tap or through the returned
                    // PopupWindow, so it is only dismissed if it is still showing.
                    if (window.isShowing()) {
                        window.dismiss();
                    }
                }
            }, duration);
        }
        return window;
    }
}
