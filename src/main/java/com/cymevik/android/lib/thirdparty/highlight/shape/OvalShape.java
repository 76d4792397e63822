/*
 * Highlight shape that paints an oval inscribed in the bounds from Shape.updateBounds, so a square
 * box gives a circle that stays inside it.
 */
package com.cymevik.android.lib.thirdparty.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.cymevik.android.lib.thirdparty.highlight.model.Padding;

public class OvalShape extends Shape {
    public OvalShape(View v) {
        super(v);
    }

    public OvalShape(View v, Padding padding) {
        super(v, padding);
    }

    public OvalShape(View v, boolean fullScreen) {
        super(v, fullScreen);
    }

    public OvalShape(View v, Padding padding, boolean fullScreen) {
        super(v, padding, fullScreen);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Skipped until updateBounds has set bounds; the int Rect is copied into a new RectF on
        // every draw.
        if (bounds != null) {
            RectF rectF = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
            canvas.drawOval(rectF, paint);
        }
    }
}
