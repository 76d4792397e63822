/*
 * Loads images into ImageViews through Glide, using one fallback image for the placeholder, error
 * and missing-source cases. For ordinary images the fallback is whatever the ImageView showed
 * before its first load, or img_default if it showed nothing. Circular images always fall back to
 * def_user.
 */
package net.belnora.baselibrary.commonutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.belnora.baselibrary.R;

/**
 * 图片加载（Glide）。图片可以是地址、本地路径或资源id。
 * 没有图片或加载失败时显示默认图：圆形头像为def_user，其它为布局给的图（如头像的def_user），布局没给时为img_default。
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(Context context, Object image, ImageView imageView) {
        // layoutImage runs before the request is built, so the drawable from the layout is
        // recorded before Glide replaces it.
        Glide.with(context)
                .load(image)
                .apply(defaultImage(layoutImage(imageView)))
                .into(imageView);
    }

    /**
     * 布局给的图（第一次加载前记下），布局没给时为img_default
     */
    private static Drawable layoutImage(ImageView imageView) {
        // The drawable is saved only on the first call. Later calls would otherwise read the image
        // Glide loaded last and use it as the default.
        if (imageView.getTag(R.id.image_default) == null) {
            Drawable given = imageView.getDrawable();
            imageView.setTag(R.id.image_default, given != null ? given
                    : ContextCompat.getDrawable(imageView.getContext(), R.drawable.img_default));
        }
        return (Drawable) imageView.getTag(R.id.image_default);
    }

    /**
     * 圆形图片
     */
    public void displayCircleImageView(Context context, Object image, ImageView imageView) {
        Glide.with(context)
                .load(image)
                .apply(RequestOptions.circleCropTransform())
                .apply(defaultImage(ContextCompat.getDrawable(imageView.getContext(), R.drawable.def_user)))
                .into(imageView);
    }

    private static RequestOptions defaultImage(Drawable image) {
        // The same drawable is used while loading, on failure, and when the source is null.
        return new RequestOptions().placeholder(image).error(image).fallback(image);
    }

    /**
     * 圆形图片，与displayCircleImageView相同
     */
    public void displayCricleImage(Context context, String image, ImageView imageView) {
        // Only accepts a String source, whereas displayCircleImageView accepts any source type.
        displayCircleImageView(context, image, imageView);
    }
}
