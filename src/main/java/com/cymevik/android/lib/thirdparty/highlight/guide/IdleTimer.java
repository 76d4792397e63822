/*
 * Fires OnIdleListener.onIdle once activity stops: callers call increment for each event, and
 * start launches a thread that wakes every delayMillis (600 by default) and compares count with
 * threshold. The listener runs on that background thread.
 */
package com.cymevik.android.lib.thirdparty.highlight.guide;

public class IdleTimer {
    private boolean running;
    private OnIdleListener callback;
    private int delayMillis = 600;
    private int threshold = 0;
    private volatile int count = 0;

    public IdleTimer(OnIdleListener callback) {
        this.callback = callback;
    }

    public IdleTimer(OnIdleListener callback, int delayMillis) {
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    public void increment() {
        count++;
    }


    public void start() {
        new IdleThread().start();
    }

    // Calls the listener once a whole delay period passes without a new increment.
    class IdleThread extends Thread {
        @Override
        public void run() {
            super.run();
            running = true;
            while (running) {
                try {
                    Thread.sleep(delayMillis);
                    // count below threshold means no increment since the last check: count 3 sets
                    // threshold to 4, and if count is still 3 after the next delay the listener
                    // fires; if it reached 4, threshold becomes 5 and the wait repeats.
                    if (count == 0 || count < threshold) {
                        if (callback != null) {
                            callback.onIdle();
                        }
                        running = false;
                    } else {
                        threshold = count + 1;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public interface OnIdleListener {
        void onIdle();
    }
}
