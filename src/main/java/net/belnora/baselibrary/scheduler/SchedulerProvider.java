/*
 * Static accessors for RxJava schedulers: the Android main thread for UI work, and the io pool for
 * blocking work.
 */
package net.belnora.baselibrary.scheduler;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程调度
 */
public class SchedulerProvider {

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
