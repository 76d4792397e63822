/*
 * A custom View that draws a track with six evenly spaced ticks and a white round thumb, and turns
 * touches into a selected step. stepX() maps a step to an x coordinate and is shared by drawing
 * and by hit testing, so the thumb and the touch targets line up. Touches go through nearestStep()
 * and setSelectPosition(), which stores the step, redraws the view and calls the listener. The
 * stored step starts at 1.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Font size slider with six steps (0 to 5) on a line with a tick per step. A tap or drag moves the
 * round thumb to the nearest step, and each step reached is reported to OnRangeBarListener.
 */
public class TextSizeRangeBar extends View {

    private static final int STEP_COUNT = 6;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * The step the thumb is drawn at. Only setSelectPosition writes it, which keeps it within 0 to
     * 5.
     */
    private int selectPosition = 1;
    private OnRangeBarListener listener;

    public TextSizeRangeBar(Context context) {
        this(context, null);
    }

    public TextSizeRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setStrokeWidth(density);
        thumbPaint.setColor(Color.WHITE);
        thumbBorderPaint.setColor(Color.parseColor("#DDDDDD"));
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(density);
    }

    public void setOnRangeBarListener(OnRangeBarListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to position and reports it like a tap would.
     */
    public void setSelectPosition(int position) {
        // Out-of-range values are ignored and not reported. A call with the current value still
        // notifies the listener, whereas a touch skips unchanged steps.
        if (position < 0 || position >= STEP_COUNT) {
            return;
        }
        selectPosition = position;
        invalidate();
        if (listener != null) {
            listener.onClick(position);
        }
    }

    private float thumbRadius() {
        return 12 * density;
    }

    private float stepX(int step) {
        float start = getPaddingLeft() + thumbRadius();
        float end = getWidth() - getPaddingRight() - thumbRadius();
        // The track is inset by the thumb radius so the thumb stays inside the padding at either
        // end. For width 300px, no padding and density 2, the radius is 24, start is 24 and end is
        // 276, so step 2 sits at 24 + 252 * 2 / 5 = 124.8.
        return start + (end - start) * step / (STEP_COUNT - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the thumb diameter plus 4dp, plus padding, which is 48 + 8 = 56px
        // at density 2. resolveSize lets an exact or smaller parent spec override it.
        int height = (int) (thumbRadius() * 2 + 4 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float tick = 5 * density;
        canvas.drawLine(stepX(0), cy, stepX(STEP_COUNT - 1), cy, linePaint);
        for (int i = 0; i < STEP_COUNT; i++) {
            float x = stepX(i);
            canvas.drawLine(x, cy - tick, x, cy + tick, linePaint);
        }
        float x = stepX(selectPosition);
        canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
        canvas.drawCircle(x, cy, thumbRadius(), thumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag. DOWN then falls through to
                // the shared MOVE and UP handling, so the first tap already selects a step.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int nearest = nearestStep(event.getX());
                if (nearest != selectPosition) {
                    setSelectPosition(nearest);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Scans the six tick positions. A touch exactly halfway between two ticks keeps the lower one,
     * because only a strictly smaller distance replaces it, and touches past either end snap to 0
     * or 5.
     */
    private int nearestStep(float x) {
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < STEP_COUNT; i++) {
            float d = Math.abs(stepX(i) - x);
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }

    public interface OnRangeBarListener {
        void onClick(int position);
    }
}
