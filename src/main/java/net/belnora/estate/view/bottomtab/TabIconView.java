/*
 * Holds two icon drawables and a blend offset. init supplies the drawables, either at once from
 * resources or later from Glide callbacks that each trigger a redraw. transformPage sets the
 * offset, and onDraw paints the unselected icon and then the selected one over it, with alphas
 * taken from the offset. Until a URL image arrives, that icon is skipped.
 */
package net.belnora.estate.view.bottomtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Bottom tab icon that cross-fades between its unselected and selected images. transformPage(0)
 * shows the selected image, transformPage(1) the unselected one, values between blend them as the
 * pager scrolls. The images come from drawable resources or, for server-configured tabs, URLs.
 */
public class TabIconView extends View {

    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    /**
     * 0 fully selected, 1 fully unselected.
     */
    private float offset = 1;

    public TabIconView(Context context) {
        this(context, null);
    }

    public TabIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int normalRes, int selectedRes) {
        // A resource id of 0 means no image for that state, and drawIcon then skips it.
        normalDrawable = normalRes == 0 ? null : getResources().getDrawable(normalRes);
        selectedDrawable = selectedRes == 0 ? null : getResources().getDrawable(selectedRes);
        invalidate();
    }

    public void init(String normalUrl, String selectedUrl) {
        Glide.with(getContext()).load(normalUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                normalDrawable = resource;
                invalidate();
            }
        });
        Glide.with(getContext()).load(selectedUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                selectedDrawable = resource;
                invalidate();
            }
        });
    }

    public void transformPage(float offset) {
        // The value is clamped to 0..1, so the alphas stay within 0..255; for example, 1.3 becomes
        // 1.
        this.offset = Math.max(0, Math.min(1, offset));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The two alphas always add up to 255: an offset of 0.4 gives 102 for the unselected icon
        // and 153 for the selected one. The cast truncates, so 0.999 gives 254.
        int normalAlpha = (int) (255 * offset);
        drawIcon(canvas, normalDrawable, normalAlpha);
        drawIcon(canvas, selectedDrawable, 255 - normalAlpha);
    }

    private void drawIcon(Canvas canvas, Drawable drawable, int alpha) {
        // A missing icon or one that is fully transparent is not drawn at all.
        if (drawable == null || alpha <= 0) {
            return;
        }
        // The icon is a square the size of the shorter side of the padded area, centred in it. A
        // content area of 100x60 gives size 60, left at paddingLeft+20 and top at paddingTop.
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // mutate() gives this drawable its own state, so setting its alpha does not change other
        // drawables loaded from the same resource.
        drawable.mutate().setAlpha(alpha);
        drawable.setBounds(left, top, left + size, top + size);
        drawable.draw(canvas);
    }
}
