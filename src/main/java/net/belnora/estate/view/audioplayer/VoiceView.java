/*
 * Producer threads append levels to a bounded queue, and onDraw reads that queue under the same
 * lock. The recording flag decides whether levels are accepted, and both start and stop empty the
 * queue. Drawing walks from the newest level at the right edge toward the left, one bar per level.
 */
package net.belnora.estate.view.audioplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Live level meter of a recording: vertical bars, newest on the right, each bar's height the
 * level (0 to 100) passed to addElement. Levels may be added from any thread. Bars are kept only
 * between startRecording() and stopRecord().
 */
public class VoiceView extends View {

    private final LinkedList<Integer> levels = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private final float barGap;
    /**
     * The flag is volatile, so a change made on the UI thread is seen by threads calling
     * addElement without taking the lock.
     */
    private volatile boolean recording;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 2 * density;
        barGap = 2 * density;
        paint.setColor(Color.parseColor("#48BAF3"));
    }

    public void startRecording() {
        synchronized (levels) {
            levels.clear();
        }
        recording = true;
        // postInvalidate is used here because these methods may run off the main thread.
        postInvalidate();
    }

    public void stopRecord() {
        recording = false;
        synchronized (levels) {
            levels.clear();
        }
        postInvalidate();
    }

    public void addElement(int level) {
        if (!recording) {
            return;
        }
        // This is the number of bars that fit, plus one for a partial bar at the left. At density
        // 3 and a width of 300 px: 300/12 = 25, plus 1 gives 26. Before layout the width is 0, so
        // one bar is kept.
        int maxBars = (int) (getWidth() / (barWidth + barGap)) + 1;
        synchronized (levels) {
            levels.addLast(Math.max(0, Math.min(100, level)));
            while (levels.size() > maxBars) {
                levels.removeFirst();
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() - barWidth;
        synchronized (levels) {
            // The loop stops once x goes below 0, so levels that no longer fit are not drawn.
            for (int i = levels.size() - 1; i >= 0 && x >= 0; i--) {
                // The half-height scales with the level: a height of 200 and a level of 50 give a
                // half-height of 50 px. A level of 0 still gets barWidth/2, so a small square
                // stays visible.
                float half = Math.max(barWidth / 2, getHeight() / 2f * levels.get(i) / 100f);
                canvas.drawRect(x, centerY - half, x + barWidth, centerY + half, paint);
                x -= barWidth + barGap;
            }
        }
    }
}
