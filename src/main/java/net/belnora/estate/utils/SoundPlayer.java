/*
 * Plays the new-message notification sound through a SoundPool held by a lazily created singleton.
 * playNotice ignores its arguments and goes through a throttle whose last-play time is the static
 * field JPushReceiver.lastNoticePlayTime. Each allowed play releases the current pool, builds a
 * new one, loads the new_message resource into it and plays that sample from the load-complete
 * callback.
 */
package net.belnora.estate.utils;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.R;
import net.belnora.estate.receiver.JPushReceiver;

public class SoundPlayer {
	private SoundPool soundPool;
	int soundSeq;
	private boolean enabled = true;
	private boolean active = true;
	private HashMap<Integer, Integer> soundIds;
	private SoundPlayer() {
		if (soundPool == null) {
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			soundIds = new HashMap<Integer, Integer>();
		}
	}

	public static SoundPlayer getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		/**
		 * Created on the first getInstance call; class initialisation guarantees a single instance
		 * even with concurrent callers.
		 */
		private static final SoundPlayer instance = new SoundPlayer();
	}

	/***
	 * <b>功能描述：载入声音文件</b><br>
	 */
	public void loadSound(int resId, int soundId) {
		// The caller's soundId is passed to load as its priority argument and also used as the map
		// key for the returned sample ID.
		soundIds.put(soundId, soundPool.load(
				BaseApplication.getAppContext(), resId, soundId));
	}

	/***
	 * <b>功能描述：播放提醒音</b><br>
	 */
	public void playNotice(int soundId, int repeat) {
		// Both arguments are ignored.
		playNewMessageThrottled();
	}

	private int newMessageSoundId;
	// 新消息提示音：距上次播放超过6.2秒才再次播放。
	private void playNewMessageThrottled() {
		long time = System.currentTimeMillis();
		LogUtils.loge("运行的Activity名字===time==="+time+"===本地存储的==="+JPushReceiver.lastNoticePlayTime
				+"====相差==="+(time-JPushReceiver.lastNoticePlayTime));
		// The 6200 ms window is shared through JPushReceiver.lastNoticePlayTime. For example, with a
		// last play at 10000 a request at 16000 (gap 6000) is dropped and one at 16201 plays.
		if (time - JPushReceiver.lastNoticePlayTime > 6200) {
			// The timestamp is taken before the sound loads, so a slow or failed load still starts
			// a new 6200 ms window.
			JPushReceiver.lastNoticePlayTime = time;
			if (soundPool != null) {
				// Replacing the pool discards every sample loaded earlier through loadSound or
				// loadNewMessage.
				soundPool.release();
			}
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			SoundPool.OnLoadCompleteListener completeListener = new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					// Plays each sample once as soon as it finishes loading, at full left and
					// right volume and normal rate; status is not checked.
					soundPool.play(sampleId, 1, 1, 0, 0, 1);
				}
			};
			soundPool.setOnLoadCompleteListener(completeListener);
			newMessageSoundId = soundPool.load(
					BaseApplication.getAppContext(), R.raw.new_message,
					0);
		}
	}

	public void loadNewMessage() {
		loadSound(R.raw.new_message, 1);
	}

}
