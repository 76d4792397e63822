// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie/donut chart view drawn from its PieData; a tap selects a slice; b() animates it in.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends View {
    private PieData data;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private boolean drawEntryLabels = true;
    private boolean usePercentValues;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private OnChartValueSelectedListener listener;
    private Description description = new Description();
    private final Legend legend = new Legend();

    private float phaseY = 1f;
    private ValueAnimator animator;
    private int highlighted = -1;
    private final RectF circle = new RectF();
    private final RectF sliceBox = new RectF();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat percentFormat = new DecimalFormat("###,###,##0.0");
    private float downX;
    private float downY;
    private float lastTouchAngle;
    private boolean dragged;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    /** How quickly a flung rotation stops; kept, as a drag here rotates without a fling. */
    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
        invalidate();
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
        invalidate();
    }

    /** Radius of the translucent ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadiusPercent = percent;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
        invalidate();
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        this.rotationAngle = normalize(angle);
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setDescription(Description description) {
        this.description = description == null ? new Description() : description;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** animateY: the slices grow in over durationMillis along the easing. */
    public void b(int durationMillis, final Easing.EasingOption easing) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return easing == null ? input : easing.ease(input);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            phaseY = 1f;
        }
        super.onDetachedFromWindow();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private PieDataSet dataSet() {
        return data == null ? null : data.getDataSet();
    }

    private boolean legendShown() {
        PieDataSet set = dataSet();
        return legend.isEnabled() && set != null && !set.getEntries().isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = dataSet();
        if (set == null || set.getEntries().isEmpty()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float legendHeight = legendShown() ? dp(24) : 0f;
        float shift = dp(set.getSelectionShift());
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        float radius = Math.max(0f, Math.min(width, height) / 2f - shift);
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);

        drawSlices(canvas, set, cx, cy, radius, shift);
        if (drawHole) {
            drawHole(canvas, cx, cy, radius);
        }
        drawSliceTexts(canvas, set, cx, cy, radius);
        if (drawCenterText && centerText.length() > 0) {
            drawCenterText(canvas, cx, cy, radius);
        }
        if (description.isEnabled() && description.getText().length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(8));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5),
                    getHeight() - getPaddingBottom() - legendHeight - dp(5), textPaint);
        }
        if (legendHeight > 0) {
            drawLegend(canvas, set, getHeight() - getPaddingBottom() - legendHeight);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float cx, float cy, float radius, float shift) {
        float sum = set.getValueSum();
        if (sum <= 0f) {
            return;
        }
        List<PieEntry> entries = set.getEntries();
        float gap = radius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float angle = rotationAngle;
        slicePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / sum * 360f * phaseY;
            float drawn = entries.size() > 1 ? Math.max(0f, sweep - gap) : sweep;
            if (drawn > 0f) {
                slicePaint.setColor(set.getColor(i));
                sliceBox.set(circle);
                if (i == highlighted) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    sliceBox.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
                }
                if (drawn >= 360f) {
                    canvas.drawOval(sliceBox, slicePaint);
                } else {
                    canvas.drawArc(sliceBox, angle + (sweep - drawn) / 2f, drawn, true, slicePaint);
                }
            }
            angle += sweep;
        }
    }

    private void drawHole(Canvas canvas, float cx, float cy, float radius) {
        float ring = radius * transparentCircleRadiusPercent / 100f;
        float hole = radius * holeRadiusPercent / 100f;
        if (ring > hole) {
            holePaint.setColor(transparentCircleColor);
            holePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, ring, holePaint);
        }
        holePaint.setColor(holeColor);
        holePaint.setAlpha(Color.alpha(holeColor));
        canvas.drawCircle(cx, cy, hole, holePaint);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float cx, float cy, float radius) {
        if (!set.isDrawValues() && !drawEntryLabels) {
            return;
        }
        float sum = set.getValueSum();
        if (sum <= 0f) {
            return;
        }
        float textRadius = drawHole ? radius - (radius - radius * holeRadiusPercent / 100f) / 2f : radius * 0.7f;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float angle = rotationAngle;
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.abs(entry.getValue()) / sum * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * textRadius;
            float y = cy + (float) Math.sin(mid) * textRadius;
            if (set.isDrawValues()) {
                String value = usePercentValues
                        ? percentFormat.format(Math.abs(entry.getValue()) / sum * 100f) + " %"
                        : percentFormat.format(entry.getValue());
                canvas.drawText(value, x, y, textPaint);
                y += textPaint.getTextSize() * 1.2f;
            }
            if (drawEntryLabels && entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), x, y, textPaint);
            }
            angle += sweep;
        }
    }

    private void drawCenterText(Canvas canvas, float cx, float cy, float radius) {
        float inner = drawHole ? radius * holeRadiusPercent / 100f : radius;
        int boxWidth = Math.max(1, (int) (inner * 2f * 0.9f));
        textPaint.setColor(centerTextColor);
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.LEFT);
        StaticLayout layout = new StaticLayout(centerText, textPaint, boxWidth, Layout.Alignment.ALIGN_CENTER,
                1f, 0f, false);
        canvas.save();
        canvas.translate(cx - boxWidth / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private void drawLegend(Canvas canvas, PieDataSet set, float top) {
        float box = dp(8);
        float x = getPaddingLeft() + dp(5);
        float baseline = top + dp(16);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dp(10));
        textPaint.setTextAlign(Paint.Align.LEFT);
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, baseline - box, x + box, baseline, slicePaint);
            x += box + dp(4);
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + dp(10);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PieDataSet set = dataSet();
        if (set == null || set.getEntries().isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastTouchAngle = angleOf(event.getX(), event.getY());
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(rotationEnabled);
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragged = true;
                }
                if (rotationEnabled && dragged) {
                    float now = angleOf(event.getX(), event.getY());
                    setRotationAngle(rotationAngle + (now - lastTouchAngle));
                    lastTouchAngle = now;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    onTap(set, event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float angleOf(float x, float y) {
        return normalize((float) Math.toDegrees(Math.atan2(y - circle.centerY(), x - circle.centerX())));
    }

    private void onTap(PieDataSet set, float x, float y) {
        if (!highlightPerTapEnabled) {
            return;
        }
        int index = -1;
        double distance = Math.hypot(x - circle.centerX(), y - circle.centerY());
        float sum = set.getValueSum();
        if (distance <= circle.width() / 2f && sum > 0f) {
            float tapped = normalize(angleOf(x, y) - rotationAngle);
            float angle = 0f;
            List<PieEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                angle += Math.abs(entries.get(i).getValue()) / sum * 360f;
                if (tapped < angle) {
                    index = i;
                    break;
                }
            }
        }
        if (index < 0 || index == highlighted) {
            highlighted = -1;
            invalidate();
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            highlighted = index;
            invalidate();
            if (listener != null) {
                listener.onValueSelected(set.getEntries().get(index), new Highlight(index, 0));
            }
        }
    }

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }
}
