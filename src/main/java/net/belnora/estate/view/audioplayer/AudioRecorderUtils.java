/*
 * Wraps one AudioRecorder and one AudioPlayer per instance. startRecord and completeRecord drive
 * the recorder, and its callbacks save the file path and a clamped length before forwarding to an
 * optional AudioRecordCallback. Once a recording has started, play() plays that file and forwards
 * the player's events to an optional PlayListener. Both listeners can be set or replaced at any
 * time, because each forwarder checks for null on every event.
 */
package net.belnora.estate.view.audioplayer;

import android.content.Context;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

/**
 * 录音相关
 */

public class AudioRecorderUtils {
    /**
     * Length in milliseconds; it is never below 100, whether as the initial value, after
     * clearAudioLength or after a short recording.
     */
    private long maudioLength=100;
    private AudioRecordCallback mAudioRecordCallback;
    private PlayListener mOnPlayListener;
    private Context mContext;
    AudioRecorder recorder;
    AudioPlayer player;
    /**
     * Path of the file being recorded, set when the recorder reports its start; it stays null
     * until then, so calling play() before any recording passes null to the player.
     */
    String sdkPath;

    AudioRecorderUtils(Context context, RecordType recordType,int maxduration){
        this.mContext=context;
        // callback is already set here because field initializers run before the constructor body,
        // even though that field is declared further down.
        recorder=new AudioRecorder(mContext,recordType,maxduration,callback);
    }

    public AudioRecorderUtils(Context context){
        // Defaults to AAC with a maximum duration of 120.
        this(context, RecordType.AAC,120);
    }

    public AudioRecorderUtils(Context context,int maxdutation){
        this(context, RecordType.AAC,maxdutation);
    }

    public void setAudioRecordCallbackListener(AudioRecordCallback mAudioRecordCallback) {
        this.mAudioRecordCallback = mAudioRecordCallback;
    }
    public void setPlayCallbackListener(PlayListener mOnPlayListener) {
        this.mOnPlayListener = mOnPlayListener;
    }
    public boolean isPlaying(){
        boolean isplaying=false;
        if (player!=null){
            isplaying= player.isPlaying();
        }
        return isplaying;
    }
    public void stopPlay(){
        if (player!=null){
            player.stop();
        }
    }

    /**
     * 毫秒
     */
    public long getAudioLength() {
        return maudioLength;
    }

    /**
     * 秒
     */
    public int getAudioLengthInt() {

        // Rounds up to whole seconds, so 100 ms gives 1, 2500 ms gives 3 and 3000 ms gives 3.
        return (int) Math.ceil(maudioLength/1000.0);
    }

    public void clearAudioLength() {
        maudioLength=100;
    }

    public void startRecord(){

        recorder.startRecord();
    }

    public void completeRecord(){
        recorder.completeRecord(false);
    }

    public String getUrl(){
        return sdkPath;
    }

    public void play(){
        // Stops any clip still playing from this instance before replacing the player, so only one
        // of its clips plays at a time.
        stopPlay();
        player=new AudioPlayer(mContext,sdkPath,listener);
        player.start(3);
    }

    public void close(){
        if (player!=null){
            player.stop();
        }
    }

    public int getMaxDB(){
       // Returns the recorder's current maximum amplitude unchanged.
       return recorder.getCurrentRecordMaxAmplitude();
    }

    public interface AudioRecordCallback{
        void onRecordReady();

        void onRecordStart(File audioFile, RecordType recordType);

        void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

        void onRecordFail();

        void onRecordCancel();

        void onRecordReachedMaxTime(final int maxTime);
    }

    public interface PlayListener{
        void onPrepared();

        void onCompletion();

        void onInterrupt();

        void onError(String errorMsg);

        void onPlaying(long left_time);
    }

    OnPlayListener listener=new OnPlayListener() {
        @Override
        public void onPrepared() {
            if (mOnPlayListener !=null){
                mOnPlayListener.onPrepared();
            }
        }

        @Override
        public void onCompletion() {
            if (mOnPlayListener !=null){
                mOnPlayListener.onCompletion();
            }
        }

        @Override
        public void onInterrupt() {
            if (mOnPlayListener !=null){
                mOnPlayListener.onInterrupt();
            }
        }

        @Override
        public void onError(String s) {
            if (mOnPlayListener !=null){
                mOnPlayListener.onError(s);
            }
        }

        @Override
        public void onPlaying(long l) {
            if (mOnPlayListener !=null){
                mOnPlayListener.onPlaying(l);
            }
        }
    };

    IAudioRecordCallback callback=new IAudioRecordCallback() {
        @Override
        public void onRecordReady() {
            if (mAudioRecordCallback !=null){
                mAudioRecordCallback.onRecordReady();
            }
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
            // Saving the path here, before forwarding, lets play() and getUrl reach the file as
            // soon as recording begins.
            sdkPath=audioFile.getPath();
            if (mAudioRecordCallback !=null){
                mAudioRecordCallback.onRecordStart(audioFile,recordType);
            }
        }

        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            // Lengths at or below 100 ms are stored as 100, so 40 becomes 100; the listener still
            // receives the unclamped value.
            if (audioLength<=100){
                maudioLength=100;
            }else {
                maudioLength=audioLength;
            }
            if (mAudioRecordCallback !=null){
                mAudioRecordCallback.onRecordSuccess(audioFile,audioLength,recordType);
            }
        }

        @Override
        public void onRecordFail() {
            if (mAudioRecordCallback !=null){
                mAudioRecordCallback.onRecordFail();
            }
        }

        @Override
        public void onRecordCancel() {
            if (mAudioRecordCallback !=null){
                mAudioRecordCallback.onRecordCancel();
            }
        }

        @Override
        public void onRecordReachedMaxTime(int i) {
            if (mAudioRecordCallback !=null){
                mAudioRecordCallback.onRecordReachedMaxTime(i);
            }
        }
    };

    /**
     * Plays any path with a null listener, so the PlayListener set on this instance gets no events
     * for this clip; the new player still replaces the one that isPlaying and stopPlay act on.
     */
    public void play(Context context,String sdkPath){
        stopPlay();
        player=new AudioPlayer(context,sdkPath,null);
        player.start(3);
    }



}
