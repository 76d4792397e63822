// Stand-in for iFlytek speech (com.iflytek.cloud, a speech-cloud host SDK): no speech cloud here; a session begins and ends through the callbacks and, with nothing recognised, ends with MSP_ERROR_NO_DATA.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private boolean listening;
    private int session;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /** PARAMS with null clears every parameter; a null value removes one. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * No audio is recorded, and onVolumeChanged and onResult are never called, unlike the SDK,
     * which records from the microphone and reports volume and recognised text.
     */
    public int startListening(final RecognizerListener l) {
        listener = l;
        listening = true;
        final int current = ++session;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listening && current == session && l != null) {
                    l.onBeginOfSpeech();
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        final int current = session;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // a cancel() right after stopListening() drops the session's last callbacks
                if (current != session) {
                    return;
                }
                l.onEndOfSpeech();
                // Every stopped session ends with this no-speech error, whatever was said or set
                // with setParameter.
                l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
            }
        });
    }

    public void cancel() {
        listening = false;
        session++;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        cancel();
        listener = null;
        return true;
    }
}
