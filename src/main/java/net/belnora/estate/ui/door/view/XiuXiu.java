/*
 * A circular press button with a ripple effect. It inflates a layout holding a button image, an
 * outer circle and a container for moving rings. Each touch becomes a Handler message: 1 for
 * press, 2 for release or cancel. Each message clears the current rings, picks the pressed or
 * normal drawables and restarts the ripple. startWave adds one ring and reposts itself every 1000
 * ms until the next message or stopWave, so several rings expand at once. Lifting the finger also
 * notifies the optional listener.
 */
package net.belnora.estate.ui.door.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import net.belnora.estate.R;

public class XiuXiu extends FrameLayout {

    private ImageView btnImage, outerCircle;
    private FrameLayout moveCircleLayout;
    private OnBtnPressListener listener;
    /**
     * Life of each ring in ms. It is 3200 only until the first touch message, because the handler
     * sets it to 3000 on every message.
     */
    private int animDuration = 3200;
    /**
     * Drawable for rings created from now on. The handler swaps it between the normal and pressed
     * variants, so rings already on screen keep their old look.
     */
    private int waveRes = R.drawable.bg_circle_wave_normal;

    public XiuXiu(Context context) {
        this(context, null, 0);
    }

    public interface OnBtnPressListener {
        void onBtnPress();
    }

    public void setOnBtnPressListener(OnBtnPressListener listener) {
        this.listener = listener;
    }

    public XiuXiu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XiuXiu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.xiu_view, null, false);
        // -1, -1 is MATCH_PARENT for both width and height, so the inflated layout fills this
        // view.
        addView(view, -1, -1);

        btnImage = (ImageView) findViewById(R.id.iv_btn);
        outerCircle = (ImageView) findViewById(R.id.iv_out_circle);
        moveCircleLayout = (FrameLayout) findViewById(R.id.fl_move_circle);

        // Returning true claims the whole gesture, so this listener keeps getting the later UP and
        // CANCEL events. MOVE events are ignored.
        btnImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.sendEmptyMessage(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        handler.sendEmptyMessage(2);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release restores the normal look first and then calls the listener.
                        // CANCEL restores the look without calling it.
                        handler.sendEmptyMessage(2);
                        if (listener!=null){
                            listener.onBtnPress();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Field initializers run after super() and before initViews, so this exists before the touch
     * listener can post to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops the pending repost before startWave schedules a new one. Without this, every
            // touch would add another repost chain and multiply the ring rate.
            handler.removeCallbacks(waveRunnable);
            moveCircleLayout.removeAllViews();
            outerCircle.setVisibility(View.INVISIBLE);
            animDuration = 3000;
            if (msg.what == 1) {
                btnImage.setImageResource(R.drawable.ic_door_press);
                waveRes = R.drawable.bg_circle_wave_press;
                outerCircle.setImageResource(waveRes);
            } else if (msg.what == 2) {
                btnImage.setImageResource(R.drawable.ic_door_normal);
                waveRes = R.drawable.bg_circle_wave_normal;
                outerCircle.setImageResource(waveRes);
            }
            startWave();
        }
    };

    /**
     * Adds a 100dp ring at the center and grows it five times, to 500dp, while its alpha falls
     * from 0.5 to 0. Scaling is linear, but alpha keeps the animator's default interpolator. With
     * a 3000 ms life and a new ring every 1000 ms, about three rings overlap.
     */
    public void startWave() {
        final ImageView wave = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(getContext(),100), dpToPx
                (getContext(),100));
        params.gravity = Gravity.CENTER;
        wave.setLayoutParams(params);
        wave.setImageResource(waveRes);
        moveCircleLayout.addView(wave);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(wave, "scaleX", 1f, 5f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(wave, "scaleY", 1f, 5f);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(wave, "alpha", 0.5f, 0f);
        objectAnimatorScaleX.setDuration(animDuration);
        objectAnimatorScaleY.setDuration(animDuration);
        objectAnimatorAlpha.setDuration(animDuration);
        objectAnimatorScaleX.setInterpolator(new LinearInterpolator());
        objectAnimatorScaleY.setInterpolator(new LinearInterpolator());
        set.playTogether(objectAnimatorScaleX, objectAnimatorScaleY, objectAnimatorAlpha);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each ring removes itself when its animation ends, so the container holds only
                // live rings.
                moveCircleLayout.removeView(wave);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Self-reposting loop: waveRunnable calls startWave again, which posts again. Only
        // removeCallbacks in the handler or in stopWave breaks the chain.
        handler.postDelayed(waveRunnable, 1000);
    }

    /**
     * Rounds to the nearest pixel. At density 2.0, 100dp gives 100*2+0.5=200.5, which truncates to
     * 200. At density 1.5, 3dp gives 4.5+0.5=5.
     */
    public static int dpToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dip * scale + 0.5f);
        return px;
    }

    Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            startWave();
        }
    };

    /**
     * Stops future rings and removes the visible ones. It leaves the button and ring drawables in
     * whatever state the last message set.
     */
    public void stopWave() {
        moveCircleLayout.removeAllViews();
        handler.removeCallbacks(waveRunnable);
    }
}
