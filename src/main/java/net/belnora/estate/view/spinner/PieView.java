package net.belnora.estate.view.spinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Small pie chart: each PieData gets a slice in proportion to its value, starting at 12 o'clock
 * and going clockwise, coloured in turn from COLORS.
 */
public class PieView extends View {

    private static final int[] COLORS = {Color.parseColor("#48BAF3"), Color.parseColor("#E5E5E5"),
            Color.parseColor("#FDB2B2"), Color.parseColor("#6F6F6F")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ArrayList<PieData> datas = new ArrayList<>();

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setData(ArrayList<PieData> datas) {
        this.datas = datas == null ? new ArrayList<PieData>() : datas;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int total = 0;
        for (PieData data : datas) {
            total += Math.max(0, data.getValue());
        }
        if (total == 0) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        float start = -90;
        for (int i = 0; i < datas.size(); i++) {
            float sweep = 360f * Math.max(0, datas.get(i).getValue()) / total;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
