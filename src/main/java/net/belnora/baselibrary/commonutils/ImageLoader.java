package net.belnora.baselibrary.commonutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.belnora.baselibrary.R;

/**
 * 图片加载（Glide）。图片可以是地址、本地路径或资源id。
 * 没有图片或加载失败时显示默认图（头像为def_user）。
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
        Glide.with(context)
                .load(image)
                .apply(defaultImage(R.drawable.img_default))
                .into(imageView);
    }

    /**
     * 圆形图片
     */
    public void displayCircleImageView(Context context, Object image, ImageView imageView) {
        Glide.with(context)
                .load(image)
                .apply(RequestOptions.circleCropTransform())
                .apply(defaultImage(R.drawable.def_user))
                .into(imageView);
    }

    private static RequestOptions defaultImage(int resId) {
        return new RequestOptions().placeholder(resId).error(resId).fallback(resId);
    }

    /**
     * 圆形图片，与displayCircleImageView相同
     */
    public void displayCricleImage(Context context, String image, ImageView imageView) {
        displayCircleImageView(context, image, imageView);
    }
}
