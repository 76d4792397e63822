package net.belnora.estate.view.audioplayer;

import com.netease.nimlib.sdk.media.player.OnPlayListener;

/**
 * Player callback for callers that only care about the end of playback: every other callback of
 * OnPlayListener is answered with nothing.
 */
public abstract class PlayListener implements OnPlayListener {

    @Override
    public void onPrepared() {
    }

    @Override
    public abstract void onCompletion();

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onPlaying(long curPosition) {
    }
}
