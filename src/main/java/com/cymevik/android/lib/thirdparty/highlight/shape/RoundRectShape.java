/*
 * Highlight shape that paints the bounds rectangle with rounded corners.
 */
package com.cymevik.android.lib.thirdparty.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.cymevik.android.lib.thirdparty.highlight.model.Padding;

public class RoundRectShape extends Shape {
    public RoundRectShape(View v) {
        super(v);
    }

    public RoundRectShape(View v, Padding padding) {
        super(v, padding);
    }

    public RoundRectShape(View v, boolean fullScreen) {
        super(v, fullScreen);
    }

    public RoundRectShape(View v, Padding padding, boolean fullScreen) {
        super(v, padding, fullScreen);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Skipped while bounds is null; a fresh RectF is made from the int bounds on each draw.
        if (bounds != null) {
            RectF rectF = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
            // Corner radii are a fixed 8 on both axes in canvas units, not scaled by density or
            // box size.
            canvas.drawRoundRect(rectF, 8, 8, paint);
        }
    }
}
