/*
 * Dialog on top of BasePickerView that shows a looping frame animation and two buttons during
 * dictation. The pause button flips its own isPause, relabels itself, reports the new state
 * through OnPickerDismissListener.onStop and starts or stops the animation. The submit button and
 * a tap outside the content dismiss the dialog, and every dismissal is forwarded through
 * onDismiss. show() resets the pause state and the label on each opening.
 */
package net.belnora.estate.view.voice;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.belnora.estate.R;
import net.belnora.estate.view.CityView.listener.OnDismissListener;
import net.belnora.estate.view.CityView.view.BasePickerView;

public class VoicePickerView extends BasePickerView {

    private OnPickerDismissListener mOnPickerDismissListener;
    /**
     * Local pause state, passed to the listener on every toggle; show() resets it to false.
     */
    private boolean isPause = false;
    private AnimationDrawable mAnim;
    private final TextView mBtnContinue;

    public void setOnPickerDismissListener(OnPickerDismissListener mOnPickerDismissListener) {
        this.mOnPickerDismissListener = mOnPickerDismissListener;
    }

    /**
     * onDismiss fires whenever the dialog closes; onStop(true) means pause and onStop(false) means
     * resume.
     */
    public interface OnPickerDismissListener {
        void onDismiss();

        void onStop(boolean isStop);
    }

    /**
     * 开启播放动画
     */
    public void startAnim() {
        if (mAnim != null && !mAnim.isRunning()) {
            mAnim.start();
        }
    }

    /**
     * 停止播放动画
     */
    public void stopAnim() {
        if (mAnim != null && mAnim.isRunning()) {
            mAnim.stop();
        }
    }

    public VoicePickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_voice, contentContainer);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final ImageView ivAnim = (ImageView) findViewById(R.id.iv_anim);
        mBtnContinue = (TextView) findViewById(R.id.tv_speech);
        mBtnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first tap turns false into true, the label becomes "继续听写",
                // onStop(true) is sent and the animation stops. A second tap reverses all of this.
                isPause = !isPause;
                mBtnContinue.setText(isPause ? "继续听写" : "暂停听写");
                if (mOnPickerDismissListener != null) {
                    mOnPickerDismissListener.onStop(isPause);
                }
                if (!isPause) {
                    startAnim();
                } else {
                    stopAnim();
                }
            }
        });
        // The empty listener makes the image clickable, so taps on it are consumed and do nothing.
        ivAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mAnim = new AnimationDrawable();
        // Each drawable id in R.array.voice_anim becomes a 200 ms frame, and the animation loops
        // because oneShot is false.
        TypedArray array = context.getResources().obtainTypedArray(R.array.voice_anim);
        int size = array.length();
        for (int i = 0; i < size; i++) {
            mAnim.addFrame(context.getResources().getDrawable(array.getResourceId(i, 0)), 200);
        }
        // The TypedArray is recycled once all ids have been read.
        array.recycle();
        mAnim.setOneShot(false);
        ivAnim.setImageDrawable(mAnim);
        // Covers every way the dialog closes, including dismissal by the submit button, an outside
        // tap and onDestory.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (mOnPickerDismissListener != null) {
                    mOnPickerDismissListener.onDismiss();
                }
                stopAnim();
            }
        });
    }

    @Override
    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The cast requires an Activity context; the root view is inflated for the activity's
        // content frame.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decorView = (ViewGroup) decorView.findViewById(android.R.id.content);
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.layout_basepickerview, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The outer container is transparent and fills the parent, so a tap anywhere outside the
        // content dismisses the dialog.
        rootView.findViewById(R.id.outmost_container).setBackgroundColor(context.getResources().getColor(R.color.transparent));
        rootView.findViewById(R.id.outmost_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(params);
    }

    @Override
    public void show() {
        super.show();
        startAnim();
        // Clearing isDismissing lets a dialog that was dismissed before open again, and the label
        // goes back to "暂停听写" to match the running animation.
        isDismissing = false;
        isPause = false;
        mBtnContinue.setText("暂停听写");
    }

    /**
     * mAnim is set to null, so later startAnim and stopAnim calls do nothing. The dismiss still
     * notifies the listener.
     */
    public void onDestory() {
        if (mAnim != null) {
            if (mAnim.isRunning()) {
                mAnim.stop();
            }
            mAnim = null;
        }
        dismiss();
    }
}
