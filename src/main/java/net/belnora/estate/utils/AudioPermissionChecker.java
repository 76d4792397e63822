/*
 * Tests whether audio can be recorded by opening a stereo, 16-bit, 44.1 kHz microphone recorder
 * with its minimum buffer, starting it and checking its state. It returns false only when the
 * recorder starts but does not reach the recording state. A thrown IllegalStateException is
 * printed, the recorder is released and the method still returns true.
 */
package net.belnora.estate.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioPermissionChecker {

    public static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    public static int SAMPLE_RATE = 44100;
    public static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;
    public static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Reset and recomputed on each call to canRecordAudio, so it holds the minimum buffer size
     * from the latest call.
     */
    public static int bufferSize = 0;

    public static boolean canRecordAudio(Context context) {

        bufferSize = 0;
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        AudioRecord audioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT,
                bufferSize);
        if (audioRecord != null) {
            try {
                audioRecord.startRecording();
                // 状态监测
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.release();
                    return false;
                }
                audioRecord.stop();
                audioRecord.release();
            } catch (IllegalStateException illegalException) {
                illegalException.printStackTrace();
                audioRecord.release();
            }
        }
        return true;
    }
}
