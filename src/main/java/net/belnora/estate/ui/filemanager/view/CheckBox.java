/*
 * Draws a circular, animated check box whose look is driven by a single progress value, where 0 is
 * unchecked and 1 is checked. setChecked either jumps progress to its end value or, when the view
 * is attached, animates it over 300 ms with an ObjectAnimator. That animator calls getProgress and
 * setProgress through the property name. onDraw optionally draws a background circle with a
 * border, then a coloured disc that fills inward during the first half of progress. It then draws
 * a text or icon mark, revealed from the centre outward during the second half. The paints are
 * static and shared by every instance, while each instance owns two bitmaps sized from size.
 */
package net.belnora.estate.ui.filemanager.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cwj.imageselect.utils.DensityUtil;

import net.belnora.estate.R;

public class CheckBox extends View {

    /**
     * Created once, on the first construction, and then reused by every instance. Colours that
     * differ per instance are set on them again before each use.
     */
    private static Paint fillPaint;
    private static Paint maskPaint;
    private static Paint clearPaint;
    private static Paint borderPaint;
    private static TextPaint textPaint;
    /**
     * Sets the span of progress over which the border radius shrinks. It also sets the span over
     * which the radius grows back, ending at 0.4.
     */
    private static final float CHECK_OFFSET_RATIO = 0.2f;

    private int backgroundColor;
    private int checkColor;
    private int normalColor;
    private int disabledColor;
    private boolean shrinkCircle;
    private boolean hideWhenUnchecked;
    private Drawable icon;
    private boolean isChecked;
    /**
     * Records which way the last animation ran. onDraw uses it so the border shrinks at the start
     * of both checking and unchecking.
     */
    private boolean animatingToChecked = true;

    /**
     * Set by the animator through setProgress. It stays in the range 0 to 1 because the only
     * targets ever used are 0 and 1.
     */
    private float progress;
    private boolean attachedToWindow;
    private boolean drawBackground;
    private ObjectAnimator animator;

    private Bitmap bitmap;
    private Bitmap maskBitmap;
    private Canvas bitmapCanvas;
    private Canvas maskCanvas;

    /**
     * Vertical shift in pixels applied to the icon's bounds.
     */
    private int checkOffset;
    /**
     * Edge length in pixels of both bitmaps; it defaults to 22 dp.
     */
    private int size;

    private StaticLayout textLayout;
    private float textWidth;
    private float textBottom;
    private float textLeft;

    public CheckBox(Context context) {
        this(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by their position in the styleable array, so reordering that
        // declaration changes which value each field receives.
        TypedArray resources = context.obtainStyledAttributes(attrs, R.styleable.CheckBox);
        normalColor = resources.getColor(0, getResources().getColor(R.color.color_48baf3));
        backgroundColor = resources.getColor(1, getResources().getColor(R.color.transparent_70_black));
        disabledColor = resources.getColor(2, getResources().getColor(R.color.divider));
        checkColor = resources.getColor(9, 0xffffffff);
        size = resources.getDimensionPixelSize(4, DensityUtil.dp2px(22));
        hideWhenUnchecked = resources.getBoolean(5, false);
        // Null when the attribute is absent. In that case no mark is drawn unless setText supplies
        // one.
        icon = resources.getDrawable(6);
        shrinkCircle = resources.getBoolean(8, false);
        resources.recycle();

        initPaints();
    }

    private void initPaints() {
        // Only fillPaint is tested because all the static paints are created together in this
        // block.
        if (fillPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            textPaint.setColor(0xffffffff);
            textPaint.setTextSize(DensityUtil.dp2px(16));

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            clearPaint.setColor(0);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            maskPaint.setColor(0);
            maskPaint.setStyle(Paint.Style.STROKE);
            // The 28 dp width is only an initial value; onDraw resets the stroke width to the
            // radius before each use.
            maskPaint.setStrokeWidth(DensityUtil.dp2px(28));
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(DensityUtil.dp2px(2));
        }
        // borderPaint is shared, so this instance's checkColor is applied here and again in
        // onDraw, in case another instance has changed it.
        borderPaint.setColor(checkColor);
        setCheckOffset(DensityUtil.dp2px(1));
        setDrawBackground(true);

        // Both bitmaps are sized from size at construction. A later setSize recreates them.
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        // All drawing in onDraw goes into these canvases, and the results are copied onto the view
        // canvas afterward.
        bitmapCanvas = new Canvas(bitmap);
        maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        maskCanvas = new Canvas(maskBitmap);
    }

    /**
     * The animator calls this by the property name "progress". The invalidate call makes each
     * animation frame redraw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setDrawBackground(boolean draw) {
        drawBackground = draw;
    }

    public void setCheckOffset(int offset) {
        checkOffset = offset;
    }

    /**
     * Rebuilds both bitmaps at the new size. It only invalidates and does not request a new
     * layout.
     */
    public void setSize(int value) {
        size = value;
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        bitmapCanvas = new Canvas(bitmap);
        maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        maskCanvas = new Canvas(maskBitmap);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void startAnimation(boolean check) {
        animatingToChecked = check;
        // With a single value, ObjectAnimator reads the start value from getProgress. An
        // interrupted animation therefore continues from wherever progress currently is.
        animator = ObjectAnimator.ofFloat(this, "progress", new float[]{check ? 1 : 0});
        animator.setDuration(300);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("attachedToWindow", ":onAttachedToWindow::");
        // startAnimation is used only while this flag is true; see updateCheckedState.
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("attachedToWindow", ":onDetachedFromWindow::");
        attachedToWindow = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Does nothing when the state is unchanged. Checking always makes the view visible, while
     * unchecking hides it only when hideWhenUnchecked is set.
     */
    public void setChecked(boolean checked, boolean animated) {
        if (checked != isChecked) {
            isChecked = checked;
            if (!isChecked) {
                if (hideWhenUnchecked) {
                    setVisibility(View.INVISIBLE);
                }
            } else {
                setVisibility(View.VISIBLE);
            }
            updateCheckedState(animated);
        }
    }

    public void updateCheckedState(boolean animated) {
        Log.e("attachedToWindow", "attachedToWindow:" + attachedToWindow);
        // When the view is detached or the change is not animated, any running animator is
        // cancelled first. Otherwise it would keep overwriting progress after the jump to 0 or 1.
        if (!attachedToWindow || !animated) {
            cancelAnimation();
            setProgress(isChecked ? 1f : 0);
        } else {
            startAnimation(isChecked);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This check happens before any bitmap work, so a hidden view skips all drawing.
        if (getVisibility() != View.VISIBLE)
            return;
        // With the background off and progress at 0 there is nothing visible to draw.
        if (!drawBackground && progress == 0) {
            return;
        }

        // 绘制背景
        bitmap.eraseColor(Color.TRANSPARENT);

        // Half of the inner width and height. The int subtraction divides before the result
        // becomes a float. For an inner area of 60 by 44, w is 30, h is 22 and radius is 22.
        // paddingLeft then becomes 8 plus the left padding, which centres the square in the wider
        // direction.
        float w = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        float h = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float radius = Math.min(w, h);
        float paddingLeft = w - radius + getPaddingLeft();
        float paddingTop = h - radius + getPaddingTop();

        // progressCircle runs from 0 to 1 over the first half of progress, and progressBounce does
        // the same over the second half. For example, progress 0.25 gives 0.5 and 0, while
        // progress 0.75 gives 1 and 0.5.
        float progressCircle = progress >= 0.5f ? 1f : progress / 0.5f;
        float progressBounce = progress < 0.5f ? 0f : (progress - 0.5f) / 0.5f;

        // 背景圈半径在动画前段先收缩再恢复
        float progressForBorderAnimation = animatingToChecked ? progress : 1 - progress;
        float borderRadius = radius;
        // With D equal to 2 dp, the shrink is 0.5D at progress 0.1, D at 0.2 and 0.5D at 0.3. From
        // 0.4 onward there is no shrink.
        if (progressForBorderAnimation < CHECK_OFFSET_RATIO) {
            borderRadius -= progressForBorderAnimation * (DensityUtil.dp2px(2)) / CHECK_OFFSET_RATIO;
        } else if (progressForBorderAnimation < 0.4f) {
            borderRadius -= DensityUtil.dp2px(2) - (progressForBorderAnimation - CHECK_OFFSET_RATIO) * DensityUtil.dp2px(2) / CHECK_OFFSET_RATIO;
        }

        if (drawBackground) {
            fillPaint.setColor(backgroundColor);
            canvas.drawCircle(paddingLeft + radius, paddingTop + radius, borderRadius - DensityUtil.dp2px(1), fillPaint);
            borderPaint.setColor(checkColor);
            canvas.drawCircle(paddingLeft + radius, paddingTop + radius, borderRadius - DensityUtil.dp2px(1), borderPaint);
        }
        // 绘制背景圈
        fillPaint.setColor(isEnabled() ? normalColor : disabledColor);
        // Paints the full disc into the bitmap at the radius. The next line then clears its centre
        // with radius (1 - progressCircle) times radius. At progress 0 the whole disc is cleared,
        // at 0.25 a ring half the radius wide remains, and from 0.5 onward the disc is solid.
        bitmapCanvas.drawCircle(radius, radius, shrinkCircle ? radius - DensityUtil.dp2px(1.2f) : radius, fillPaint);
        bitmapCanvas.drawCircle(radius, radius, shrinkCircle ? (1f - progressCircle) * (radius - DensityUtil.dp2px(1.2f)) : (1f - progressCircle) * radius, clearPaint);
        canvas.drawBitmap(bitmap, paddingLeft, paddingTop, null);

        // The mask bitmap is erased every frame, so the mark is redrawn from scratch.
        maskBitmap.eraseColor(Color.TRANSPARENT);
        // 绘制勾
        if (textLayout != null) {
            maskCanvas.save();
            // Centres the first text line horizontally by its width and vertically by half its
            // bottom.
            maskCanvas.translate(radius - textWidth / 2f, radius - textBottom / 2f);
            textLayout.draw(maskCanvas);
            maskCanvas.restore();
        } else if (icon != null) {
            int w2 = icon.getIntrinsicWidth();
            int h2 = icon.getIntrinsicHeight();
            int x = (int) (radius - w2 / 2f);
            int y = (int) (radius - h2 / 2f);
            // Centres the icon in the circle and then moves it down by checkOffset.
            icon.setBounds(x, y + checkOffset, x + w2, y + h2 + checkOffset);
            icon.draw(maskCanvas);
        }
        // The stroke is one radius wide and centred at radius times progressBounce plus half the
        // radius. It therefore clears the band from radius times progressBounce out to that value
        // plus the radius. At bounce 0 the whole mark is hidden, at 0.5 the inner half-radius is
        // visible, and at 1 nothing inside the circle is cleared.
        maskPaint.setStrokeWidth(radius);
        maskCanvas.drawCircle(radius, radius, radius * progressBounce + radius / 2f, maskPaint);

        canvas.drawBitmap(maskBitmap, paddingLeft, paddingTop, null);
    }

    public void setText(String text) {
        // Null or empty text returns early and leaves any earlier text layout in place.
        if (TextUtils.isEmpty(text))
            return;
        // Lays the text out 100 dp wide, but only its first line is measured and drawn.
        textLayout = new StaticLayout(text, textPaint, DensityUtil.dp2px(100), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        if (textLayout.getLineCount() > 0) {
            textLeft = textLayout.getLineLeft(0);
            textWidth = textLayout.getLineWidth(0);
            textBottom = textLayout.getLineBottom(0);
            invalidate();
        } else {
            // With no lines, the layout is dropped so that onDraw falls back to the icon.
            textLayout = null;
        }
    }
}
