/*
 * Implements a hold-to-record voice button: a press on the record image starts AudioRecorderUtils,
 * starts a background sampler that feeds clamped loudness values into VoiceView, and starts a
 * looping pulse animation. Dragging upward arms or disarms cancellation, and release or a system
 * cancel stops everything. The registered OnChatKeyBoardListener then gets a RecordingAction, the
 * recorder URL and a rounded-up length. The touch handler, the sampler and the animation listeners
 * share isStart, mSampleThread, isCanceled, downY and the two animation fields. Two nested
 * receivers only log Home, recent-apps and screen-off events together with whether the audio
 * directory exists.
 */
package net.belnora.estate.view.SuggestDetailLayout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.utils.AudioDeviceChecker;
import net.belnora.estate.view.audioplayer.AudioRecorderUtils;
import net.belnora.estate.view.audioplayer.VoiceView;

/**
 * 意见反馈：录音功能
 */

public class RecordLayout extends RelativeLayout {

    /**
     * Y position of the ACTION_DOWN that started the current gesture; ACTION_MOVE measures the
     * upward drag from here.
     */
    private float downY;

    public enum RecordingAction {
        START,//开始录音
        COMPLETE,//录音完成
        CANCELED,//录音取消
        WILLCANCEL,//等待取消
        RESTORE//重新录音
    }

    /**
     * 录音状态改变
     */
    public interface OnChatKeyBoardListener {
        /**
         * recordTime is always passed as the recorder length divided by 1000.0 and rounded up, so
         * a length of 2300 is reported as 3 and a length of 0 as 0.
         */
        void onRecordingAction(RecordingAction recordingAction, String recordUrlString, int recordTime);
    }

    Context mContext;
    private ImageView mIvVoice, mIvRecord, mIvVoiceAnim;
    private TextView mTvNotice;
    /**
     * Volatile because the sampler thread reads it in its loop condition while the UI thread sets
     * and clears it.
     */
    private volatile boolean isStart = false;
    /**
     * Holds the most recently started sampler so that an older sampler thread sees it is no longer
     * current and leaves its loop.
     */
    private volatile Thread mSampleThread;
    private boolean isStop = false;
    //录音取消标记 false:不取消 true:取消
    private boolean isCanceled = false;
    /**
     * Built once from the external storage root; the receivers only test whether this directory
     * exists.
     */
    private static final String DefAudioPath = Environment.getExternalStorageDirectory() + "/dzsh/pms/Audio/audio/";
    private ScaleAnimation mScaleBigAnimation;
    private ScaleAnimation mScaleLittleAnimation;
    private AudioRecorderUtils mAudioRecorderUtils;
    private AnimationDrawable mImageAnim;
    private VoiceView voiceView;
    private float recodeTime = 0.0f;//录音时长
    private MyReceiver mHomeRecentReceiver;
    private PowerKeyBroadcastReceiver mPowerKeyBroadcastReceiver;

    /**
     * Each constructor keeps the context because unregisterReceiver needs it later, then builds
     * the same child views through init.
     */
    public RecordLayout(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public RecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public RecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    //设置录音信息回调
    OnChatKeyBoardListener mOnChatKeyBoardListener;

    public void setOnKeyBoardBarListener(OnChatKeyBoardListener onKeyBoardBarListener) {
        this.mOnChatKeyBoardListener = onKeyBoardBarListener;
    }

    private Runnable mRunnable;

    /**
     * Inflates the record layout into this view, wires the touch listener to the record image and
     * prepares the sampler Runnable; a new Thread is built around that same Runnable on each
     * press.
     */
    private void init(Context cx) {
        //初始化数据
        LayoutInflater mInflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.keyboard_bottom_record, this);
        voiceView = view.findViewById(R.id.voiceView);
        mIvVoice = view.findViewById(R.id.iv_voice_image);
        mIvVoiceAnim = view.findViewById(R.id.iv_voice_image_anim);
        mAudioRecorderUtils = new AudioRecorderUtils(cx);
        mIvRecord = (ImageView) view.findViewById(R.id.chat_record);
        mTvNotice = (TextView) view.findViewById(R.id.chat_tv_sound_notice);
        mIvRecord.setOnTouchListener(new VoiceTouch());
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread about ten times a second and ends when isStart turns
                // false or a newer press has started another sampler.
                while (isStart && Thread.currentThread() == mSampleThread) {
                    // Integer division by 100 then a clamp at 100, so a getMaxDB of 5000 adds 50
                    // and 12000 would give 120 and adds 100.
                    int vice = mAudioRecorderUtils.getMaxDB() / 100;
                    if (vice > 100) {//控制数据
                        voiceView.addElement(100);
                    } else {
                        voiceView.addElement(vice);
                    }
                    // An interrupted sleep is only logged; the loop then rechecks its condition
                    // and carries on.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Creates fresh scale animations for each press, one from 1 to 1.2 and one back, both around
     * the view's centre and 700 ms each, so one pulse cycle takes 1.4 s.
     */
    public void initScaleAnim() {
        mScaleBigAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画执行的时间
        mScaleBigAnimation.setDuration(700);
        mScaleLittleAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleLittleAnimation.setDuration(700);
    }

    /**
     * 录音结束
     */
    private void setCompleteAudio() {
        // Applies the same teardown as ACTION_UP but always reports COMPLETE, without checking the
        // too-short or cancel cases.
        isStart = false;
        mAudioRecorderUtils.completeRecord();
        voiceView.stopRecord();
        mIvRecord.clearAnimation();
        // Nulling both animations stops the pulse loop, because each animation's end listener
        // restarts the other only while it is non-null.
        mScaleBigAnimation = null;
        mScaleLittleAnimation = null;
        mTvNotice.setText("录音成功");
        mIvRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
        if (mOnChatKeyBoardListener != null) {
            mOnChatKeyBoardListener.onRecordingAction(RecordingAction.COMPLETE, mAudioRecorderUtils.getUrl(), (int) Math.ceil(mAudioRecorderUtils.getAudioLength() / 1000.0));
        }

    }

    /**
     * Logs each key code delivered to this view and otherwise keeps the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.loge("keyCode:::" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听Home，recentTask 按键信息
     */
    private class MyReceiver extends BroadcastReceiver {
        /**
         * The extra key and its two values that the close-system-dialogs broadcast is compared
         * against.
         */
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";  //key
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";  //Home key reason
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";  //recent apps

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the reason values for Home and recent apps are logged; any other reason, or a
            // missing one, is ignored.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    // Home key
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        LogUtils.loge("MyReceiver::按了Home键::是否存在：：" + new File(RecordLayout.DefAudioPath).exists());
                    }
                    // Recent task key
                    if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        LogUtils.loge("MyReceiver:::按了最近任务列表::是否存在：：" + new File(RecordLayout.DefAudioPath).exists());
                    }
                }
            }
        }
    }

    /**
     * 按电源键进行监听
     */
    private class PowerKeyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen-off is used as the power-key signal and is only logged.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                LogUtils.loge("MyReceiver:::按了电源键::是否存在：：" + new File(RecordLayout.DefAudioPath).exists());
            }
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so both receivers must already be registered on mContext before this is called.
     */
    private void unregisterReceiver() {
        mContext.unregisterReceiver(mHomeRecentReceiver);
        mContext.unregisterReceiver(mPowerKeyBroadcastReceiver);
    }

    /**
     * 按住说话的监听
     */
    class VoiceTouch implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Starts recording only when AudioDeviceChecker.checkMicrophone returns 1; any
                // other result shows the permission toast instead.
                case MotionEvent.ACTION_DOWN:
                    if (AudioDeviceChecker.checkMicrophone() == 1) {
                        // If playback is running, the playback icon is shown again and its frame
                        // animation stopped; the null check covers the case where mImageAnim was
                        // never assigned.
                        if (mAudioRecorderUtils.isPlaying()) {
                            mIvVoice.setVisibility(VISIBLE);
                            mIvVoiceAnim.setVisibility(GONE);
                            if (mImageAnim != null) {
                                mImageAnim.stop();
                            }
                        }
                        downY = event.getY();
                        mIvRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
                        mTvNotice.setText("向上滑动取消发送");
                        // isStart must be true before the sampler thread starts, or its loop
                        // condition fails at once and it exits without sampling.
                        isStart = true;
                        mAudioRecorderUtils.startRecord();
                        voiceView.startRecording();
                        // Assigning the new thread to mSampleThread before starting it lets any
                        // sampler from an earlier press see it is no longer current and stop.
                        mSampleThread = new Thread(mRunnable);
                        mSampleThread.start();
                        //创建动画
                        initScaleAnim();
                        if (mOnChatKeyBoardListener != null) {
                            mOnChatKeyBoardListener.onRecordingAction(RecordingAction.START, mAudioRecorderUtils.getUrl(), (int) Math.ceil(mAudioRecorderUtils.getAudioLength() / 1000.0));
                        }
                        // Together with the listener on the shrinking animation this forms an
                        // endless grow-shrink loop that runs until a release or cancel nulls the
                        // fields.
                        mScaleBigAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (mScaleLittleAnimation != null) {
                                    mIvRecord.startAnimation(mScaleLittleAnimation);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        mScaleLittleAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (mScaleBigAnimation != null) {
                                    mIvRecord.startAnimation(mScaleBigAnimation);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        mIvRecord.startAnimation(mScaleBigAnimation);

                    } else {
                        ToastUitl.showShort("请打开存储、录音权限");
                        // Returning false declines this gesture here and hands the event on to the
                        // view's own touch handling.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = event.getY();
                    // Uses two thresholds with a gap between them: from a downY of 500, moving to
                    // 390 (drag 110) arms cancel, moving back to 470 (drag 30) keeps it armed, and
                    // only 485 (drag 15) disarms it.
                    if ((downY - moveY) > 100) {
                        isCanceled = true;//取消此次语音评论
                        mTvNotice.setText("松开手指可取消录音");
                        mIvRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
                    }
                    if ((downY - moveY) < 20) {
                        isCanceled = false;//不取消此次语音评论
                        mIvRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
                        mTvNotice.setText("向上滑动取消发送");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isStop) {
                        isStart = false;
                        // The recording is completed before the URL and length are read, so the
                        // listener gets the values of the finished recording.
                        mAudioRecorderUtils.completeRecord();
                        voiceView.stopRecord();
                        mIvRecord.clearAnimation();
                        mScaleBigAnimation = null;
                        mScaleLittleAnimation = null;
                        mTvNotice.setText("按住录音");
                        if (isCanceled) {
                            if (mOnChatKeyBoardListener != null) {
                                mOnChatKeyBoardListener.onRecordingAction(RecordingAction.CANCELED, mAudioRecorderUtils.getUrl(), (int) Math.ceil(mAudioRecorderUtils.getAudioLength() / 1000.0));
                            }
                            mTvNotice.setText("录音取消");
                            mIvRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
                        } else {
                            // A length of 100 or less reports RESTORE with the too-short notice
                            // instead of COMPLETE, so the listener can ask for another recording.
                            if (mAudioRecorderUtils.getAudioLength() <= 100) {
                                mTvNotice.setText("录音太短了");
                                if (mOnChatKeyBoardListener != null) {
                                    mOnChatKeyBoardListener.onRecordingAction(RecordingAction.RESTORE, mAudioRecorderUtils.getUrl(), (int) Math.ceil(mAudioRecorderUtils.getAudioLength() / 1000.0));
                                }
                            } else {
                                LogUtils.loge("录音长度：：：ceil：" + (int) Math.ceil(mAudioRecorderUtils.getAudioLength() / 1000.0) + "::AudioLength::" + mAudioRecorderUtils.getAudioLength());
                                if (mOnChatKeyBoardListener != null) {
                                    mOnChatKeyBoardListener.onRecordingAction(RecordingAction.COMPLETE, mAudioRecorderUtils.getUrl(), (int) Math.ceil(mAudioRecorderUtils.getAudioLength() / 1000.0));
                                }
                            }
                            mIvRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
                        }
                    } else {
                        if (mAudioRecorderUtils.getAudioLength() <= 100) {
                            mTvNotice.setText("录音太短了");
                            if (mOnChatKeyBoardListener != null) {
                                mOnChatKeyBoardListener.onRecordingAction(RecordingAction.RESTORE, mAudioRecorderUtils.getUrl(), (int) Math.ceil(mAudioRecorderUtils.getAudioLength() / 1000.0));
                            }
                        } else {
                            if (mOnChatKeyBoardListener != null) {
                                mOnChatKeyBoardListener.onRecordingAction(RecordingAction.COMPLETE, mAudioRecorderUtils.getUrl(), (int) Math.ceil(mAudioRecorderUtils.getAudioLength() / 1000.0));
                            }
                        }
                        mTvNotice.setText("按住录音");
                        mIvRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
                    }
                    // Cleared only after every callback above has read the length, so the next
                    // gesture starts from a reset value.
                    mAudioRecorderUtils.clearAudioLength();
                    isStart = false;
                    isCanceled = false;
                    break;
                // A gesture cancelled by the system gets the same teardown as a release but always
                // reports CANCELED, whatever the drag distance.
                case MotionEvent.ACTION_CANCEL:
                    mIvRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
                    mIvRecord.clearAnimation();
                    voiceView.stopRecord();
                    mAudioRecorderUtils.completeRecord();
                    mTvNotice.setText("按住录音");
                    isStart = false;
                    isCanceled = false;
                    mScaleBigAnimation = null;
                    mScaleLittleAnimation = null;
                    if (mOnChatKeyBoardListener != null) {
                        mOnChatKeyBoardListener.onRecordingAction(RecordingAction.CANCELED, mAudioRecorderUtils.getUrl(), (int) Math.ceil(mAudioRecorderUtils.getAudioLength() / 1000.0));
                    }
                    mAudioRecorderUtils.clearAudioLength();
                    break;
            }
            // Every branch that does not return earlier consumes the event, which keeps later MOVE
            // and UP events of the gesture coming to this listener.
            return true;
        }
    }

}
