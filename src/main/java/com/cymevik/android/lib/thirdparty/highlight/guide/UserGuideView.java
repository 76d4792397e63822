/*
 * Overlay view that fills its canvas with a background colour and cuts each highlight shape out of
 * it. The owner supplies shapes through setHighLight and must invalidate for a new list to appear;
 * onDraw recomputes each shape's bounds with the inverted flag before drawing it. With no shapes
 * it draws nothing, leaving the screen undimmed.
 */
package com.cymevik.android.lib.thirdparty.highlight.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.cymevik.android.lib.thirdparty.highlight.shape.Shape;

import java.util.List;

public class UserGuideView extends View{
    private int backgroundColor = Color.parseColor("#CC262626");
    private Paint paint;
    private List<Shape> highlights;
    /**
     * Passed to every shape's updateBounds on each draw; only the constructor taking a boolean
     * sets it, the others leave it false.
     */
    private boolean inverted;
    public UserGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UserGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    /**
     * Chains through the AttributeSet constructors, so initPaint runs before the flag is set.
     */
    public UserGuideView(Context context,boolean inverted) {
        this(context, null);
        this.inverted = inverted;
    }

    public UserGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public void setHighLight(List<Shape> items) {
        this.highlights = items;
    }

    public void setDefaultBackgroundColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string, and the
        // view must be invalidated to show the change.
        backgroundColor = Color.parseColor(colorString);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (highlights == null || highlights.size() == 0) {
            return;
        }
        // The offscreen layer confines the XOR to this view's own background, and restoreToCount
        // composites the result onto the window.
        int saved = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(backgroundColor);
        // XOR cuts the highlighted shapes out of the dimmed background
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        for (Shape shape : highlights) {
            shape.updateBounds(inverted);
            shape.draw(canvas, paint);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(saved);
    }
}
