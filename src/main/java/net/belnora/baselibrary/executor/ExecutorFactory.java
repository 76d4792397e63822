/*
 * Builds thread pools whose threads drop to Android background priority before running their work;
 * PriorityThreadFactory wraps each Runnable the pool hands it in a PriorityThread.
 */
package net.belnora.baselibrary.executor;

import android.os.Process;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    static class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new PriorityThread(r);
        }
    }

    static class PriorityThread extends Thread {

        private Runnable task;

        public PriorityThread(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The task is held here rather than passed to Thread, so super.run() finds no target.
            // The task runs only through the call below, after this thread has lowered its own
            // priority.
            super.run();
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            task.run();
        }
    }


    public static ExecutorService newNetworkExecutor() {
        // 3 core threads start first, then up to 10 tasks queue, then the pool grows to 5 threads.
        // While 15 tasks are running or queued, the next one is rejected by the default policy's
        // exception.
        return new ThreadPoolExecutor(
                3,
                5,
                5,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(10),
                new PriorityThreadFactory()
        );
    }

    public static ExecutorService newSingleExecutor() {
        return new ThreadPoolExecutor(
                1,
                1,
                0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory()
        );
    }
}
