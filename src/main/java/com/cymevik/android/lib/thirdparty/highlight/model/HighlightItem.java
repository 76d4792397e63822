/*
 * Describes one highlight step: a list of shapes to cut out, a tip text, an int shape type and
 * optional horizontal, vertical and view-anchor placement. Items are made only through the nested
 * Builder, whose calls reach the package-private setters on a single item created in the Builder
 * constructor. build hands back that same item, so later builder calls still change it, and
 * calling build twice returns the same object.
 */
package com.cymevik.android.lib.thirdparty.highlight.model;

import com.cymevik.android.lib.thirdparty.highlight.shape.Shape;

import java.util.ArrayList;
import java.util.List;

public class HighlightItem {
    private String tipText;
    private List<Shape> shapes;
    private int shapeType;
    private HorizontalPosition horizontalPosition;
    private VerticalPosition verticalPosition;
    private ViewAnchor viewAnchor;

    /**
     * Private so that items come from Builder; the shapes list is created here, so getShapes never
     * returns null.
     */
    private HighlightItem() {
        shapes = new ArrayList<>();
    }

    public String getTipText() {
        return tipText;
    }

    /**
     * Returns the live list, not a copy; HighlightRequest.reset detaches and clears shapes through
     * it.
     */
    public List<Shape> getShapes() {
        return shapes;
    }

    public HorizontalPosition getHorizontalPosition() {
        return horizontalPosition;
    }

    public VerticalPosition getVerticalPosition() {
        return verticalPosition;
    }

    public ViewAnchor getViewAnchor() {
        return viewAnchor;
    }

    /**
     * Public, unlike the other setters, so the anchor can be replaced after build.
     */
    public void setViewAnchor(ViewAnchor viewAnchor) {
        this.viewAnchor = viewAnchor;
    }

    public int getShapeType() {
        return shapeType;
    }

    void setTipText(String tipText) {
        this.tipText = tipText;
    }

    void addShape(Shape shape) {
        shapes.add(shape);
    }

    void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    void setHorizontalPosition(HorizontalPosition horizontalPosition) {
        this.horizontalPosition = horizontalPosition;
    }

    void setVerticalPosition(VerticalPosition verticalPosition) {
        this.verticalPosition = verticalPosition;
    }

    public static class Builder {
        private HighlightItem item;

        public Builder() {
            item = new HighlightItem();
        }

        /**
         * Shapes are appended in call order; duplicates and null are not rejected.
         */
        public Builder addShape(Shape shape) {
            item.addShape(shape);
            return this;
        }

        public Builder setShapeType(int shapeType) {
            item.setShapeType(shapeType);
            return this;
        }

        public Builder setTipText(String tipText) {
            item.setTipText(tipText);
            return this;
        }

        public Builder setHorizontalPosition(HorizontalPosition position) {
            item.setHorizontalPosition(position);
            return this;
        }

        public Builder setVerticalPosition(VerticalPosition position) {
            item.setVerticalPosition(position);
            return this;
        }

        public Builder setViewAnchor(ViewAnchor viewAnchor) {
            item.setViewAnchor(viewAnchor);
            return this;
        }

        public HighlightItem build() {
            return item;
        }
    }

}
