// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, a camera host SDK): the white mask with a round window the face goes into; its ring turns red on a warning.
package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FaceDetectRoundView extends View {
    /** Round window radius as a share of the width; its centre is the view's centre. */
    private static final float RADIUS_RATIO = 0.33f;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final Rect faceRoundRect = new Rect();
    private float round;
    private boolean warning;

    public FaceDetectRoundView(Context context) {
        this(context, null);
    }

    public FaceDetectRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceDetectRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** The area of a preview frame (previewHeight x previewWidth once rotated upright) that the round window covers. */
    public static Rect getPreviewDetectRect(int screenWidth, int previewHeight, int previewWidth) {
        int radius = (int) (previewHeight * RADIUS_RATIO);
        int cx = previewHeight / 2;
        int cy = previewWidth / 2;
        return new Rect(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    /** true draws the warning ring. */
    public void processDrawState(boolean warning) {
        this.warning = warning;
        postInvalidate();
    }

    public float getRound() {
        return round;
    }

    public Rect getFaceRoundRect() {
        return faceRoundRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        round = w * RADIUS_RATIO;
        int cx = w / 2;
        int cy = h / 2;
        faceRoundRect.set((int) (cx - round), (int) (cy - round), (int) (cx + round), (int) (cy + round));
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        maskPath.addCircle(cx, cy, round, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(maskPath, maskPaint);
        ringPaint.setColor(warning ? Color.parseColor("#F06060") : Color.parseColor("#2BC26B"));
        canvas.drawCircle(faceRoundRect.exactCenterX(), faceRoundRect.exactCenterY(), round, ringPaint);
    }
}
