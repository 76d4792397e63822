/*
 * Plays an audio URL through the SDK AudioPlayer on the music stream. Each player callback is
 * relayed to one PlayListener, which the caller can set or replace at any time. When no listener
 * is set, callbacks are dropped.
 */
package net.belnora.estate.utils;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

/**
 * Wraps AudioPlayer and forwards its callbacks to a single PlayListener.
 */
public class VoicePlayer {
    //audioSession 音频服务实例
    private com.netease.nimlib.sdk.media.player.AudioPlayer player;
    /**
     * 语音播放对外扩展的回调接口
     */
    public PlayListener listener;

    public interface PlayListener {
        void onPrepared();

        void onPlaying(long currentPosition);

        void onError(String error);

        void onCompletion();

        void onInterrupt();

    }

    public VoicePlayer(Context context) {
        player = new AudioPlayer(context);
    }

    /**
     * The relaying listener is attached only after start is called.
     */
    public void play(String url) {
        player.setDataSource(url);
        player.start(AudioManager.STREAM_MUSIC);
        player.setOnPlayListener(playListener);
    }

    public void stop() {
        if (player != null) {
            // stop acts only while audio is playing; release stops unconditionally.
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    public boolean isPlaying() {
        if (player.isPlaying())
            return true;
        else
            return false;
    }

    /**
     * After release the player field is null. stop checks for that, but play and isPlaying do not,
     * so they must not be called afterwards.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player = null;
        }
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Created once per instance. It reads listener at callback time, so a later setListener call
     * takes effect for subsequent callbacks.
     */
    public OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPrepared() {
            if (listener != null)
                listener.onPrepared();
        }

        @Override
        public void onCompletion() {
            if (listener != null)
                listener.onCompletion();
        }

        @Override
        public void onInterrupt() {
            if (listener != null)
                listener.onInterrupt();
        }

        @Override
        public void onError(String error) {
            if (listener != null)
                listener.onError(error);
        }

        @Override
        public void onPlaying(long currentPosition) {
            if (listener != null)
                listener.onPlaying(currentPosition);
        }
    };


}
