/*
 * Draws a ring progress indicator: a gray full circle as the track, then two colored arcs that
 * both start at the top of the ring, then round dots that cap the arc ends. Data arrives through
 * setmData as a list of sweep angles in degrees. Index 0 is drawn as given, and index 1 is also
 * drawn as given, so a negative value sweeps counterclockwise. Each onDraw rereads the view size,
 * moves the origin to the center and sizes the ring from the smaller side. onMeasure falls back to
 * 400 px when the parent leaves a dimension open.
 */
package net.belnora.estate.ui.announcement.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 甜甜圈效果
 */

public class DoughnutProgress extends View {

    /**
     * Sweep angles in degrees. onDraw reads entries 0 and 1, so a non-null list needs at least two
     * entries, and null means nothing is drawn.
     */
    private List<Float> progressData;                              //数据
    /**
     * One Paint serves every pass of onDraw, so each pass sets what it needs and resetPaint clears
     * stroke, color and shader before the next pass.
     */
    private Paint paint = new Paint();                            //画笔


    //圆颜色
    private static final int RING_RED = 56;
    private static final int RING_GREEN = 173;
    private static final int RING_BLUE = 255;
    private static final int ALPHA = 255;
    private static final int MAX_CHANNEL = 0xFF;

    //默认大小
    private static final int DEFAULT_SIZE = 400;


    //甜圈半径占圆半径的比例
    private static final float ARC_RATIO = 0.6F;

    //甜圈粗细占圆半径的比例
    private static final float STROKE_RATIO = 0.12F;
    //起始角度
    private static final float START_ANGLE = -170;
    private static final float END_ANGLE = 170;

    //渐变
    private static int[] GRADIENT_COLORS = new int[]{
            Color.argb(ALPHA, RING_RED, RING_GREEN, RING_BLUE),
            Color.argb(ALPHA, RING_RED, RING_GREEN, RING_BLUE),
            Color.argb(ALPHA, RING_RED, RING_GREEN, RING_BLUE)};

    private float viewWidth;   //控件宽度和长度
    private float viewHeight;
    /**
     * Half of the smaller side, so the ring fits both dimensions; a 400 by 300 view gives 150.
     */
    private float radius;      //半径

    public DoughnutProgress(Context context) {
        super(context);
    }


    public DoughnutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoughnutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Called from onDraw rather than on a size change, so the values always match the size at draw
     * time.
     */
    private void updateDimensions() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        radius = Math.min(viewWidth, viewHeight) / 2;
    }


    /**
     * 重置paint的设置
     */
    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }


    /**
     * Layers are painted as gray track, then colored arcs, then end caps, so each later layer
     * covers the earlier one.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //数据为空的，不画
        if (progressData == null) {
            return;
        }


        //画圆环
        //获取控件宽度和长度进行计算
        updateDimensions();
        //坐标从中心算
        canvas.translate(viewWidth / 2, viewHeight / 2);


        //画甜甜圈
        //甜圈的粗细
        float strokeWidth = radius * STROKE_RATIO;
        //甜圈的半径
        float dnutRadius = radius * ARC_RATIO;
        //甜圈矩阵
        RectF rectF = new RectF(-dnutRadius, -dnutRadius, dnutRadius, dnutRadius);

        //甜圈灰底
        paint.setStrokeWidth(strokeWidth);
        // With the canvas centered, the rectangle spans plus and minus the ring radius around the
        // origin. In a 400 px square view the radius is 200, so the stroke is 24 px and the ring
        // radius is 120.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#DDDDDD"));
        // A 360 degree sweep from 0 draws the whole gray track behind the colored arcs. The
        // resetPaint that follows drops the gray so it cannot tint the next pass.
        canvas.drawArc(rectF, 0, 360, false, paint);
        resetPaint();


        //空心
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        //设置颜色渐变效果
        SweepGradient mSweepGradient = new SweepGradient(0f, 0f, GRADIENT_COLORS, null);
        // The gradient is centered at 0,0, which is the view center after the translate. Its three
        // stops are the same color, so the arcs come out in that one solid color.
        paint.setShader(mSweepGradient);

        //画甜甜圈，-90，从上往下画，顺时针，所以是数据为正和负的两段
        canvas.drawArc(rectF, -90, progressData.get(0), false, paint);
        // A list with fewer than two entries makes this get throw IndexOutOfBoundsException.
        canvas.drawArc(rectF, -90, progressData.get(1), false, paint);
        resetPaint();

        //甜甜圈两头的实心圆

        paint.setStyle(Paint.Style.FILL);
        // The caps use the gradient's color and a radius of half the stroke width, so each dot
        // rounds off an arc end flush with the ring.
        paint.setColor(Color.argb(ALPHA, RING_RED, RING_GREEN, RING_BLUE));
        //有数据才画
        if (progressData.get(0) > 0) {
            // Caps are drawn only when the first value is positive. This point is (r·sin a,
            // -r·cos a), because sin(π/2 − a) = cos a. With a = 90 and r = 120 it lands at (120,
            // 0).
            canvas.drawCircle(
                    (dnutRadius * (float) Math.sin((progressData.get(0) * Math.PI) / 180)),
                    -(dnutRadius * (float) Math.sin((Math.PI / 2) - (progressData.get(0) * Math.PI) / 180)),
                    strokeWidth / 2, paint);


            //0-90度之间，cos为正，90-170之间，为负
            float dy = dnutRadius * (float) Math.cos(Math.abs(progressData.get(1)) * Math.PI / 180);

            // The sign of the second value is dropped, giving (-r·sin|b|, -r·cos|b|), because
            // cos(π/2 − x) = sin x.
            canvas.drawCircle(
                    -(float) Math.cos((Math.PI / 2) - Math.abs(progressData.get(1)) * Math.PI / 180) * dnutRadius,
                    -dy,
                    strokeWidth / 2, paint);
        }
    }


    /**
     * 设置实时数据数据
     *
     * @param data
     */
    public void setmData(List<Float> data)  {
        // Only the reference is stored, so later changes to the caller's list show on the next
        // redraw. invalidate schedules that redraw, and null makes onDraw skip drawing.
        progressData = data;
        invalidate();
    }


    /**
     * Width and height are measured separately, so the view can end up non-square; onDraw then
     * uses the smaller side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int finalWidth = measureSize(widthMeasureSpec);
        int finalHeight = measureSize(heightMeasureSpec);


        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * 测量view大小的方法
     *
     * @param measureSpec MeasureSpec 的<code>SpecMode</code>和<code>SpecSize</code>
     */
    private int measureSize(int measureSpec) {
        int finalSize = DEFAULT_SIZE;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // For example, AT_MOST 300 gives 300, AT_MOST 600 gives 400, EXACTLY 600 gives 600, and
        // UNSPECIFIED always gives 400.
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                finalSize = DEFAULT_SIZE;
                break;
            case MeasureSpec.AT_MOST:
                finalSize = Math.min(DEFAULT_SIZE, specSize);
                break;
            case MeasureSpec.EXACTLY:
                finalSize = specSize;
                break;
        }
        return finalSize;
    }


}
