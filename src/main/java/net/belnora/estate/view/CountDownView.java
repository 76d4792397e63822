/*
 * Draws a circular countdown: a filled circle, a border arc that grows clockwise from the top as
 * time passes, an optional skip label, and the remaining seconds. start() launches two
 * CountDownTimers over the same span. One ticks each second and updates the seconds text; the
 * other ticks every 100 ms, updates the arc progress and notifies the listener when it finishes.
 * Nothing is drawn until start() sets is_ready. Both timers are cancelled on restart and when the
 * view is detached.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.R;

public class CountDownView extends View {

    private static final int BACKGROUND_COLOR = 0x50555555;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    /**
     * Fallback size and border width are raw pixels, because getDimension returns pixels and these
     * defaults are not scaled.
     */
    private static final float TEXT_SIZE = 70;
    private static final int BORDER_COLOR = 0xFF6ADBFE;
    private static final float BORDER_WIDTH = 10;
    private static final String TEXT = "跳过";

    private Paint circlePaint;

    /**
     * Percentage of the run already elapsed, from 0 to 100; onDraw turns it into the arc's sweep
     * angle.
     */
    private float progress = 0;
    private int backgroundColor;

    private float textSize;
    private int textColor;
    private String text_string; //跳过
    private TextPaint textPaint;
    private float countSize;
    private int countColor;
    private String count = 3 + ""; //倒计时
    private TextPaint countPaint;

    private Paint borderPaint;
    private float borderWidth;
    private int borderColor;
    private CountDownTimerListener listener;
    private CountDownTimer mTimer;
    private CountDownTimer mTimer2;

    /**
     * Controls whether the skip label is drawn and whether setOnCountClickListener accepts a
     * listener; start() overwrites it.
     */
    private boolean is_show_skip = true;
    private boolean is_ready = false;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index, so each index must match the position of its attribute in
        // the CountDownView styleable: 0 border colour, 1 background, 2 border width, 3 label, 4
        // label size, 5 label colour, 6 count size, 7 count colour.
        TypedArray ts = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        backgroundColor = ts.getColor(1, BACKGROUND_COLOR);
        borderWidth = ts.getDimension(2, BORDER_WIDTH);
        borderColor = ts.getColor(0, BORDER_COLOR);

        text_string = ts.getString(3);
        if (text_string == null) {
            text_string = TEXT;
        }
        textSize = ts.getDimension(4, TEXT_SIZE);
        textColor = ts.getColor(5, TEXT_COLOR);
        countSize = ts.getDimension(6, TEXT_SIZE);
        countColor = ts.getColor(7, TEXT_COLOR);
        ts.recycle();
        init();

        // Setting any click listener makes the view clickable, so taps are consumed even before a
        // real listener is installed.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public CountDownView(Context context) {
        this(context, null);
    }

    /**
     * When the skip label is hidden, the call only logs, and the listener installed earlier stays
     * in place. After start(false, ...) this rejects new listeners.
     */
    public void setOnCountClickListener(OnClickListener l) {
        if (is_show_skip) {
            this.setOnClickListener(l);
        } else {
            LogUtils.loge("显示跳过按钮才有点击事件");
        }
    }

    private void init() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(backgroundColor);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        countPaint = new TextPaint();
        countPaint.setAntiAlias(true);
        countPaint.setDither(true);
        countPaint.setColor(countColor);
        countPaint.setTextSize(countSize);
        countPaint.setTextAlign(Paint.Align.CENTER);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Takes the full size offered by both specs whatever their mode, so wrap_content fills the
     * available space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (is_ready) {
            //画背景圆和进度圆弧
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            // r is the smaller side and serves as the circle's diameter, centred in the view.
            int r = Math.min(width, height);
            RectF rectF;
            canvas.drawCircle(width / 2, height / 2, r / 2, circlePaint);

            // The arc rectangle is an r-by-r square inset by half the stroke, so the stroke stays
            // inside the circle. For example, 200x100 with border 10 gives r=100 and a rectangle
            // from (55,5) to (145,95).
            if (width > height) {
                rectF = new RectF(width / 2 - r / 2 + borderWidth / 2, 0 + borderWidth / 2, width / 2 + r / 2 - borderWidth / 2, height - borderWidth / 2);
            } else {
                rectF = new RectF(0 + borderWidth / 2, height / 2 - r / 2 + borderWidth / 2, width - borderWidth / 2, height / 2 + r / 2 - borderWidth / 2);
            }

            // Starts at -90 degrees, the top of the circle. A progress of 25 sweeps 90 degrees
            // clockwise.
            canvas.drawArc(rectF, -90, 360 * progress / 100, false, borderPaint);
            if (is_show_skip) {
                // The label sits slightly above the centre and the seconds 40 px below it; both
                // offsets are fixed pixels.
                canvas.drawText(text_string, width / 2, height / 2 - 10, textPaint);
                canvas.drawText(count + "s", width / 2, height / 2  + 40, countPaint);
            } else {
                // With no label, the seconds baseline is shifted by half the label paint's text
                // size minus its descent, so the number sits near the vertical centre.
                canvas.drawText(count + "s", width / 2, height / 2  - textPaint.descent() + (textPaint.getTextSize()/2) , countPaint);

            }

        }
    }

    public void start() {
        start(true, 3000);
    }

    public void start(boolean is_show_skip, int COUNT_DOWN) {
        // Cancels any earlier run so that two pairs of timers are never updating count and
        // progress together.
        cancelTimers();
        is_ready = true;
        // Adds one second, so the default 3000 ms runs for 4000 ms. The first tick, just under
        // 4000 ms remaining, then shows 3 instead of 2.
        final int COUNT_DOWN_DATA = COUNT_DOWN + 1000;
        this.is_show_skip = is_show_skip;

        //显示
        mTimer = new CountDownTimer(COUNT_DOWN_DATA, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the result, so 2999 ms remaining shows as 2.
                count = (millisUntilFinished / 1000) + "";
                LogUtils.loge("CountDownTimer：：：：：：：：：：：：progress:" + progress + "count:" + count);
                invalidate();
            }

            @Override
            public void onFinish() {
                count = 0 + "";
                invalidate();
            }
        };
        mTimer.start();

        //进度
        mTimer2 = new CountDownTimer(COUNT_DOWN_DATA, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Dividing by a Float forces floating-point division. With 4000 ms total and 3000
                // ms left, this gives 1000/4000*100 = 25.
                progress = (COUNT_DOWN_DATA - millisUntilFinished) / Float.valueOf(COUNT_DOWN_DATA) * 100;
                invalidate();
            }

            @Override
            public void onFinish() {
                // Only this timer notifies the listener, so the callback fires once the arc is
                // full.
                progress = 100;
                invalidate();
                if (listener != null) {
                    listener.onFinishCount();
                }
            }
        };
        mTimer2.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops both timers so they no longer invalidate the view or call the listener after it
        // leaves the window.
        cancelTimers();
        super.onDetachedFromWindow();
    }

    private void cancelTimers() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
        }
    }

    public void setCountDownTimerListener(CountDownView.CountDownTimerListener listener) {
        this.listener = listener;
    }

    public interface CountDownTimerListener {
        void onFinishCount();
    }

}
