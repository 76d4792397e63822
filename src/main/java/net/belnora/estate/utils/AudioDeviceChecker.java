/*
 * Probes the microphone by opening a mono, 16-bit, 44.1 kHz recorder, starting it and reading one
 * buffer of samples. It reports the outcome as one of three status codes. Every exit path after
 * the recorder is built releases it.
 */
package net.belnora.estate.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioDeviceChecker {
    public static final int STATUS_NOT_RECORDING = -1;
    public static final int STATUS_FAILED = -2;
    public static final int STATUS_OK = 1;

    public static int checkMicrophone() {
        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        // The recorder gets an internal buffer 100 times the minimum size, while only one
        // minimum-size block of shorts is read below.
        int minBufferSizeNew = bufferSize * 100;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    44100,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSizeNew);
        } catch (Exception e) {
            return STATUS_FAILED;
        }
        final short[] buffer = new short[bufferSize];
        try {
            audioRecord.startRecording();
        } catch (Exception e) {

            if (audioRecord != null) {
                audioRecord.release();
            }
            return STATUS_FAILED;
        }
        // Starting can fail without throwing, so the state is checked here. A recorder that is not
        // recording yields STATUS_NOT_RECORDING rather than STATUS_FAILED.
        if (audioRecord.getRecordingState() !=
                AudioRecord.RECORDSTATE_RECORDING) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            return STATUS_NOT_RECORDING;
        }
        // A count of zero or less means no samples arrived or an error code came back, so the
        // device counts as failed even though recording started.
        int read = audioRecord.read(buffer, 0, buffer.length);
        if (read <= 0) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            return STATUS_FAILED;
        } else {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            return STATUS_OK;
        }
    }
}
