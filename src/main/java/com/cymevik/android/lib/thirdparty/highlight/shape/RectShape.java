/*
 * Highlight shape that paints exactly the rectangle stored in bounds, with square corners.
 */
package com.cymevik.android.lib.thirdparty.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.cymevik.android.lib.thirdparty.highlight.model.Padding;

/**
 * 矩形高亮区域.
 */
public class RectShape extends Shape {
    public RectShape(View v) {
        super(v);
    }

    public RectShape(View v, Padding padding) {
        super(v, padding);
    }

    public RectShape(View v, boolean fullScreen) {
        super(v, fullScreen);
    }

    public RectShape(View v, Padding padding, boolean fullScreen) {
        super(v, padding, fullScreen);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Nothing is drawn while bounds is null, that is before the first updateBounds call;
        // afterwards the rect is drawn exactly as stored.
        if (bounds != null) {
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
        }
    }
}
