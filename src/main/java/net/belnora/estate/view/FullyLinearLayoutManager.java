/*
 * Measures a vertical RecyclerView by building and measuring every adapter row up front, then
 * reports the summed height as the view's own height. With vertical scrolling turned off the
 * RecyclerView never moves its rows, so an enclosing scroller does all the scrolling.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical LinearLayoutManager that makes a list inside a ScrollView as tall as all of its rows,
 * so the page scrolls and the list itself never does.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
        // Turned off so that the size this class works out in onMeasure is the one that gets used.
        setAutoMeasureEnabled(false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Each row is fetched from the recycler, measured and handed back. The cost grows with the
        // item count: a list of 200 rows creates or rebinds 200 views on every measure pass.
        for (int i = 0; i < state.getItemCount(); i++) {
            View child;
            try {
                child = recycler.getViewForPosition(i);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin, p.width);
            // The height spec is UNSPECIFIED, so each row reports its full wrapped height whatever
            // limit the parent sets.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin, p.height);
            child.measure(childWidthSpec, childHeightSpec);
            Rect decor = new Rect();
            calculateItemDecorationsForChild(child, decor);
            // Heights add up and the width takes the widest row. For example, rows of 80 and 120
            // px with 8 px top and bottom decoration each give 80+16+120+16 = 232.
            height += child.getMeasuredHeight() + p.topMargin + p.bottomMargin + decor.top + decor.bottom;
            width = Math.max(width, child.getMeasuredWidth() + p.leftMargin + p.rightMargin + decor.left + decor.right);
            recycler.recycleView(child);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // An EXACTLY spec overrides the computed size, so the summing only matters for
        // wrap_content or unspecified dimensions.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }
}
