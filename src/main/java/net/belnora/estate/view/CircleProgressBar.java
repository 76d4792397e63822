/*
 * Draws the ring in onDraw from startAngle, which start() drives through a ValueAnimator and
 * stop() resets. Each animation frame updates the angle and calls invalidate(), so the arc moves
 * only while the animator runs. Detaching from the window calls stop(), so no animator keeps
 * running for a view that is gone.
 */
package net.belnora.estate.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Busy ring shown around the open-door button: a faint full circle with a bright arc that turns
 * once a second between start() and stop().
 */
public class CircleProgressBar extends View {

    /**
     * Length of the bright arc in degrees, a quarter of the ring.
     */
    private static final int SWEEP_ANGLE = 90;
    private static final int TURN_DURATION = 1000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    /**
     * Android measures angles clockwise from three o'clock, so -90 puts the arc's start at twelve
     * o'clock.
     */
    private float startAngle = -90;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp; at density 2 that is 6 px for both paints.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#3348BAF3"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#48BAF3"));
    }

    public void start() {
        // Cancels any running animator first, so calling start() twice never leaves two animators
        // updating the angle.
        stop();
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value 0..360 is added to -90; at 90 the arc starts at three
                // o'clock, at 360 it is back at twelve.
                startAngle = -90 + (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting the angle and redrawing leaves the stopped arc at twelve o'clock.
        startAngle = -90;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = arcPaint.getStrokeWidth() / 2;
        // The ring fits the shorter side and is centred in the longer one.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // The oval is inset by half the stroke so the stroke stays inside the view: with a 100x80
        // view and a 6 px stroke, size is 80 and the oval runs from (13, 3) to (87, 77).
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        canvas.drawArc(oval, startAngle, SWEEP_ANGLE, false, arcPaint);
    }
}
