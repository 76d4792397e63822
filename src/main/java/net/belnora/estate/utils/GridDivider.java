/*
 * Draws grid lines between cells. getItemOffsets reserves a band of lineWidth pixels at each
 * cell's right and bottom, and onDraw paints that band light grey for every visible child. Both
 * use the same lineWidth, so the paint fills exactly the reserved space.
 */
package net.belnora.estate.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines for a grid list: a 1px line along the right and the bottom edge of every cell.
 */
public class GridDivider extends RecyclerView.ItemDecoration {
    private static final int LINE_COLOR = 0xFFEEEEEE;
    private final Paint paint;
    private final int lineWidth;

    public GridDivider(Context context) {
        // Half the screen density, truncated, never below 1: density 3.0 gives 1.5, cut to 1;
        // density 4.0 gives 2.
        lineWidth = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(LINE_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left and top stay 0 because the neighbouring cell's right and bottom band fills that
        // gap.
        outRect.set(0, 0, lineWidth, lineWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Edges are widened by the margins so the lines sit outside any margin, not over it.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // right edge
            c.drawRect(right, top, right + lineWidth, bottom + lineWidth, paint);
            // bottom edge
            c.drawRect(left, bottom, right + lineWidth, bottom + lineWidth, paint);
        }
    }
}
