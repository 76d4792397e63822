// Stand-in for the image selector library (cwj.imageselect): the square-crop screen; the user moves the square, the crop is saved as JPEG and returned under "outputPath" for request 69.
package cwj.imageselect.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends Activity {
    public static final int REQUEST_CROP = 69;
    public static final String OUTPUT_PATH = "outputPath";

    private static final String EXTRA_PATH = "path";
    private static final int SOURCE_MAX = 2048;
    private static final int OUTPUT_MAX = 800;

    private CropView cropView;
    private Bitmap source;

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        source = path == null ? null : ThumbnailLoader.decode(path, SOURCE_MAX);
        if (source == null) {
            Toast.makeText(this, "图片无法打开", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        cropView = new CropView(this, source);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView done = button("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (52 * density)));
        setContentView(root);
    }

    private TextView button(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void saveAndFinish() {
        RectF area = cropView.cropInSource();
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int side = Math.min(Math.round(area.width()), Math.min(source.getWidth() - left, source.getHeight() - top));
        if (side <= 0) {
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(source, left, top, side, side);
        if (side > OUTPUT_MAX) {
            cropped = Bitmap.createScaledBitmap(cropped, OUTPUT_MAX, OUTPUT_MAX, true);
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } finally {
                stream.close();
            }
        } catch (IOException ex) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(OUTPUT_PATH, out.getAbsolutePath()));
        finish();
    }

    /** The image fitted in the view, with a square frame the user drags. */
    private static final class CropView extends View {
        private final Bitmap bitmap;
        private final RectF imageRect = new RectF();
        private final RectF frame = new RectF();
        private final Paint shade = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            shade.setColor(Color.parseColor("#99000000"));
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            float iw = bitmap.getWidth() * scale;
            float ih = bitmap.getHeight() * scale;
            imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            float side = Math.min(iw, ih) * 0.9f;
            frame.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                    imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, imageRect, null);
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(frame, Path.Direction.CW);
            canvas.drawPath(path, shade);
            canvas.drawRect(frame, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
                    dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
                    frame.offset(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        /** The frame in the bitmap's pixels; before layout, the centred largest square. */
        RectF cropInSource() {
            if (imageRect.width() <= 0) {
                float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                return new RectF((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                        (bitmap.getWidth() + side) / 2, (bitmap.getHeight() + side) / 2);
            }
            float scale = bitmap.getWidth() / imageRect.width();
            return new RectF((frame.left - imageRect.left) * scale, (frame.top - imageRect.top) * scale,
                    (frame.right - imageRect.left) * scale, (frame.bottom - imageRect.top) * scale);
        }
    }
}
