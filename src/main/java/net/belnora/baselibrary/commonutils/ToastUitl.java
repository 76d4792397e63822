/*
 * Shows toasts from any thread by sending every display through runOnMain, which runs the work at
 * once on the main thread or posts it to a main-looper Handler. Each show first cancels the toast
 * kept in the static field, so a new message replaces the previous one instead of queueing behind
 * it. Text toasts use the platform layout, while showToastWithImg inflates a custom layout and
 * centres it.
 */
package net.belnora.baselibrary.commonutils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.belnora.baselibrary.R;
import net.belnora.baselibrary.base.BaseApplication;

/**
 * Toast统一管理类，可在任意线程调用
 */
public class ToastUitl {

    /**
     * The last toast shown. It is read and written only inside runnables that run on the main
     * thread, so it needs no locking.
     */
    private static Toast toast;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 短时间显示Toast
     */
    public static void showShort(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showShort(int strResId) {
        // The resource text is looked up on the calling thread; only the display moves to the main
        // thread.
        show(BaseApplication.getAppContext().getText(strResId), Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(CharSequence message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void showLong(int strResId) {
        show(BaseApplication.getAppContext().getText(strResId), Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence message, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Cancelling first means rapid calls show only the newest message rather than a
                // queue of toasts.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(BaseApplication.getAppContext(), message, duration);
                toast.show();
            }
        });
    }

    /**
     * 显示带图片的Toast，居中
     */
    public static void showToastWithImg(final String tvStr, final int imageResource) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                View view = LayoutInflater.from(BaseApplication.getAppContext())
                        .inflate(R.layout.toast_custom_base, null);
                TextView tv = (TextView) view.findViewById(R.id.toast_custom_tv);
                // A null text is shown as an empty string.
                tv.setText(tvStr == null ? "" : tvStr);
                ImageView iv = (ImageView) view.findViewById(R.id.toast_custom_iv);
                // Zero or negative ids count as no image and hide the icon, so the text is shown
                // alone.
                if (imageResource > 0) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(imageResource);
                } else {
                    iv.setVisibility(View.GONE);
                }
                toast = new Toast(BaseApplication.getAppContext());
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the toast is shown before the call returns; from any other thread it
        // appears once the main looper handles the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
