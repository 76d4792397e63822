/*
 * Cuts a bitmap Glide has loaded down to the area a shape drawable paints, and returns a new
 * bitmap the same size as the source. Glide calls transform with a bitmap from its pool. equals,
 * hashCode and updateDiskCacheKey all depend only on ID and shapeRes, so two instances with the
 * same shape resource count as one transformation in Glide's memory and disk caches.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that cuts an image to the shape of a drawable, e.g. a chat bubble: the
 * drawable is stretched over the image and only the image pixels under its opaque parts are kept.
 */
public class CustomShapeTransformation extends BitmapTransformation {

    /**
     * Prefix of the cache key string. Changing it makes Glide treat results it cached before as
     * different ones.
     */
    private static final String ID = "net.belnora.estate.view.CustomShapeTransformation";

    private final Context context;
    private final int shapeRes;

    public CustomShapeTransformation(Context context, int shapeRes) {
        // Holding the application context instead of the given one avoids keeping an activity
        // alive for as long as this object lives.
        this.context = context.getApplicationContext();
        this.shapeRes = shapeRes;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output takes the source bitmap's own size, so a 300x200 input gives a 300x200 result
        // whatever outWidth and outHeight say.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // A pooled bitmap may still hold old pixels. Clearing it to transparent makes everything
        // outside the shape transparent in the result.
        result.eraseColor(0);
        Canvas canvas = new Canvas(result);
        Drawable shape = context.getResources().getDrawable(shapeRes);
        shape.setBounds(0, 0, width, height);
        shape.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps each image pixel only where the destination already has alpha, scaled by
        // that alpha. The shape must therefore be drawn first, and a half-transparent shape edge
        // gives a half-transparent image edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomShapeTransformation && ((CustomShapeTransformation) o).shapeRes == shapeRes;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the disk key, so equal instances, which match on shapeRes
        // alone, hash alike.
        return (ID + shapeRes).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + shapeRes).getBytes(Charset.forName("UTF-8")));
    }
}
