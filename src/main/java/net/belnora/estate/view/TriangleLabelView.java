/*
 * Draws a filled right triangle with corners at the view's top-left, top-right and bottom-right,
 * so its slanted edge runs from the top-left to the bottom-right corner. The paint starts as a
 * grey fill, and setTriangleBackgroundColor swaps only its colour and asks for a redraw.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Corner label: a right triangle filling the view's top-right half, in the colour set with
 * setTriangleBackgroundColor.
 */
public class TriangleLabelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#6f6f6f"));
    }

    public void setTriangleBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is a reused field, so it is cleared first; without reset each draw would add
        // another triangle. The size is read on every draw, so the shape follows layout changes: a
        // 40x40 view gives (0,0), (40,0), (40,40).
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
