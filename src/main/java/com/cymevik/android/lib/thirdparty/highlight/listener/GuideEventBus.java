/*
 * Process-wide list of finish listeners: notifyListeners passes a guide name to each registered
 * OnFinishListener in registration order, and each listener decides whether the name is its own.
 */
package com.cymevik.android.lib.thirdparty.highlight.listener;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GuideEventBus {
    private static GuideEventBus instance;

    /**
     * Created on the first call and kept for the rest of the process.
     */
    public static GuideEventBus getInstance() {
        if (instance == null) {
            instance = new GuideEventBus();
        }
        return instance;
    }

    private List<OnFinishListener> listeners = new ArrayList<>();

    private GuideEventBus() {
    }

    /**
     * Duplicates are allowed; removeListener drops one occurrence per call.
     */
    public void addListener(OnFinishListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnFinishListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(String pageName) {
        if (listeners == null) {
            Log.d("xxx", "listeners == null");
        } else {
            Log.d("xxx", "size:" + listeners.size());
            for (OnFinishListener listener : listeners) {
                listener.onFinish(pageName);
            }
        }
    }

    public interface OnFinishListener {
        void onFinish(String pageName);
    }
}
