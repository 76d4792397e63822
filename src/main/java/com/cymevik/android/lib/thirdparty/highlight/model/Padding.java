/*
 * Four int edge offsets that Shape.updateBounds adds to the matching sides of a shape's bounds.
 */
package com.cymevik.android.lib.thirdparty.highlight.model;

public class Padding {
    private int left;
    private int right;
    private int top;
    private int bottom;

    /**
     * Order is left, right, top, bottom. Each value is added to its edge, not inset: to grow a box
     * by 10 on every side pass (-10, 10, -10, 10).
     */
    public Padding(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
