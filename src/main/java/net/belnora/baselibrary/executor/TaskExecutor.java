/*
 * Process-wide wrapper around one network executor from ExecutorFactory, created on the first
 * synchronized getInstance call.
 */
package net.belnora.baselibrary.executor;

import java.util.concurrent.ExecutorService;

public class TaskExecutor {

    private ExecutorService executor;
    private static TaskExecutor instance;

    private TaskExecutor() {
        executor = ExecutorFactory.newNetworkExecutor();
    }

    /**
     * 获取单例
     *
     * @return instance
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void shutdownNow(){
        if (executor!=null){
            executor.shutdownNow();
            executor=null;
            // Clearing the singleton lets the next getInstance build a new TaskExecutor with a
            // fresh pool. shutdownNow also interrupts running tasks and drops queued ones, which
            // shutdown does not.
            instance=null;
        }
    }

    public void shutdown(){
        if (executor!=null){
            executor.shutdown();
            executor=null;
            instance=null;
        }
    }
}
