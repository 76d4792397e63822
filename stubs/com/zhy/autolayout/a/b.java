/*
 * Stand-in for the AutoLayout library's attribute base (the library is not served by any registry).
 * One attribute holds a px value from the design and scales it to the screen: by width or by height,
 * as the view's layout_auto_basewidth / layout_auto_baseheight flags say, else by the attribute's
 * own default. Subclasses (minified names c_2 ... s) say which flag they are and how they set the view.
 */
package com.zhy.autolayout.a;

import android.view.View;

import com.zhy.autolayout.b.a_2;

public abstract class b {

    /** Flag bits, in the order of the attribute indices of com.zhy.autolayout.c.a_2. */
    public static final int TEXT_SIZE = 1;
    public static final int PADDING = TEXT_SIZE << 1;
    public static final int PADDING_LEFT = TEXT_SIZE << 2;
    public static final int PADDING_TOP = TEXT_SIZE << 3;
    public static final int PADDING_RIGHT = TEXT_SIZE << 4;
    public static final int PADDING_BOTTOM = TEXT_SIZE << 5;
    public static final int WIDTH = TEXT_SIZE << 6;
    public static final int HEIGHT = TEXT_SIZE << 7;
    public static final int MARGIN = TEXT_SIZE << 8;
    public static final int MARGIN_LEFT = TEXT_SIZE << 9;
    public static final int MARGIN_TOP = TEXT_SIZE << 10;
    public static final int MARGIN_RIGHT = TEXT_SIZE << 11;
    public static final int MARGIN_BOTTOM = TEXT_SIZE << 12;
    public static final int MAX_WIDTH = TEXT_SIZE << 13;
    public static final int MAX_HEIGHT = TEXT_SIZE << 14;
    public static final int MIN_WIDTH = TEXT_SIZE << 15;
    public static final int MIN_HEIGHT = TEXT_SIZE << 16;

    protected final int pxVal;
    protected final int baseWidth;
    protected final int baseHeight;

    public b(int pxVal, int baseWidth, int baseHeight) {
        this.pxVal = pxVal;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    /** This attribute's flag bit. */
    protected abstract int flag();

    /** Whether the attribute scales by the screen width when no flag says otherwise. */
    protected abstract boolean defaultBaseWidth();

    /** Sets the scaled value on the view. */
    protected abstract void execute(View view, int value);

    public void apply(View view) {
        execute(view, scaled());
    }

    private boolean useWidth() {
        if ((baseWidth & flag()) != 0) {
            return true;
        }
        if ((baseHeight & flag()) != 0) {
            return false;
        }
        return defaultBaseWidth();
    }

    private int scaled() {
        a_2 config = a_2.c();
        int screen = useWidth() ? config.getScreenWidth() : config.getScreenHeight();
        int design = useWidth() ? config.getDesignWidth() : config.getDesignHeight();
        if (design <= 0) {
            return pxVal;
        }
        return Math.round((float) pxVal * screen / design);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{pxVal=" + pxVal + ", baseWidth=" + useWidth() + '}';
    }
}
