/*
 * Switches call audio between speakerphone and earpiece through the platform AudioManager.
 * openSpeaker records the voice-call volume in savedVolume before raising it to the maximum, and
 * closeSpeaker writes that stored value back, so the two are meant to be called as a pair.
 * setAudioRoute instead changes the audio mode and, for the earpiece route, calls
 * AudioSystem.setForceUse by reflection. Every method prints and swallows its exceptions.
 */
package net.belnora.estate.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import java.lang.reflect.Method;

public class AudioRouteUtils {
    /**
     * Only assigned by setAudioRoute; openSpeaker and closeSpeaker use their own local manager.
     */
    private static AudioManager audioManager;
    /**
     * Voice-call volume captured by openSpeaker; it stays 0 until openSpeaker has run, so calling
     * closeSpeaker first restores a volume of 0.
     */
    private static int savedVolume = 0;
    public static void openSpeaker(Context mContext){

        try {
            AudioManager audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            // Read before the speakerphone check, so each call overwrites the saved value, even
            // when the speaker is already on.
            savedVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (!audioManager.isSpeakerphoneOn()) { // 判断扬声器是否在使用；
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(true); // 打开扬声器
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        AudioManager.STREAM_VOICE_CALL);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeSpeaker(Context mContext){
        try {
            AudioManager audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            savedVolume,
                            AudioManager.STREAM_VOICE_CALL);//恢复通话音量
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAudioRoute(Activity context,boolean useSpeaker) {

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try
        {
            context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            final Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
            // Looked up before the branch, so if the class or method can't be found, neither route
            // is applied.
            final Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);

            if (useSpeaker) {
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                // Invoked while the mode is MODE_NORMAL, after the speaker is turned off and
                // before the switch to MODE_IN_COMMUNICATION.
                setForceUse.invoke(null, 0, 0);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
