/*
 * Highlight shape that paints a circle centred on the bounds computed by Shape.updateBounds.
 */
package com.cymevik.android.lib.thirdparty.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.cymevik.android.lib.thirdparty.highlight.model.Padding;

/**
 * 圆形高亮区域
 */

public class CircleShape extends Shape {
    public CircleShape(View v) {
        super(v);
    }

    public CircleShape(View v, Padding padding) {
        super(v, padding);
    }

    public CircleShape(View v, boolean fullScreen) {
        super(v, fullScreen);
    }

    public CircleShape(View v, Padding padding, boolean fullScreen) {
        super(v, padding, fullScreen);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // bounds stays null until updateBounds runs, so nothing is drawn before that.
        if (bounds != null) {
            int width = bounds.width();
            int height = bounds.height();
            int radius;
            // Radius is half the longer side, so the circle covers the whole box: bounds 100 by 40
            // give radius 50, reaching 30 past top and bottom; width 101 also gives 50.
            if (width > height) {
                radius = width / 2;
            } else {
                radius = height / 2;
            }
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        }
    }
}
