/*
 * Highlight shape that draws a TextStyle's text in black at the top-left of its bounds, using the
 * view's baseline when a view is attached.
 */
package com.cymevik.android.lib.thirdparty.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.cymevik.android.lib.thirdparty.highlight.model.Padding;
import com.cymevik.android.lib.thirdparty.highlight.model.TextStyle;

/**
 * 在高亮区域绘制文字标签
 */

public class TextShape extends Shape {
    private TextStyle label;

    public TextShape(View v, TextStyle label) {
        super(v);
        this.label = label;
    }

    /**
     * 根据padding设置的label
     */
    public TextShape(View v, Padding padding, TextStyle label) {
        super(v, padding);
        this.label = label;
    }


    /**
     * 没有附着于View上的label
     */
    public TextShape(TextStyle label, boolean fullScreen) {
        // Passes neither view nor padding, so updateBounds leaves bounds at 0,0,0,0.
        super(null, fullScreen);
        this.label = label;
    }

    public TextShape(View v, TextStyle label, boolean fullScreen) {
        super(v, fullScreen);
        this.label = label;
    }

    public TextShape(View v, Padding padding, TextStyle label, boolean fullScreen) {
        super(v, padding, fullScreen);
        this.label = label;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (bounds != null) {
            // Changes the caller's Paint colour and text size; these stay on the Paint for
            // whatever is drawn with it next.
            paint.setColor(Color.parseColor("#000000"));
            // view must be a TextView or null; any other View type throws ClassCastException here.
            TextView textView = (TextView) view;
            paint.setTextSize(label.getTextSize());
            // Without a view the baseline is top minus the negative ascent: top 100 and ascent
            // -28.4 give y 128.
            int y = bounds.top + (textView != null ? textView.getBaseline() : Math.round(-paint.ascent()));
            canvas.drawText(label.getText(), bounds.left, y, paint);
        }
    }
}
