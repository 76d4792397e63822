/*
 * Keeps the app running after uncaught exceptions by sending them to one listener. install posts a
 * task that re-runs the main looper inside a catch loop, so a throw on the main thread is reported
 * and message handling resumes. Other threads go through a replacement default handler. uninstall
 * restores the saved default handler and posts an AppRuntimeException that ends the loop. Both
 * methods are synchronized and check the installed flag, so repeated calls do nothing.
 */
package net.belnora.estate.utils;

import android.os.Handler;
import android.os.Looper;

public final class CrashHandler {
    private static ExceptionListener listener;
    private static boolean installed = false;
    private static Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() { /* cannot be instantiated */}

    public static synchronized void install(final ExceptionListener exceptionListener) {
        if (!installed) {
            installed = true;

            listener = exceptionListener;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Each time Looper.loop() throws, control returns here and the loop starts it
                    // again, so the main thread keeps handling messages after a crash.
                    while (true) {
                        try {
                            Looper.loop();
                        } catch (Throwable e) {
                            // Only the exception posted by uninstall leaves this loop. Returning
                            // hands control back to the looper that first dispatched this task.
                            if (e instanceof AppRuntimeException) {
                                // Quitting Application
                                return;
                            }
                            if (listener != null) {
                                listener.onUncaughtException(Looper.getMainLooper().getThread(), e);
                            }
                        }
                    }
                }
            });

            // The previous handler is saved only so that uninstall can restore it; the replacement
            // handler never calls it.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    if (listener != null) {
                        listener.onUncaughtException(thread, ex);
                    }
                }
            });
        }
    }

    public static synchronized void uninstall() {
        if (installed) {
            installed = false;
            listener = null;
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The sentinel is thrown from inside the nested Looper.loop(), so it is caught by the
            // catch loop above and stops it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Quit the application
                    throw new AppRuntimeException("Quit Cockroach.....");
                }
            });
        }
    }

    public interface ExceptionListener {
        /**
         * called when uncaught exception happened
         *
         * @param t the thread
         * @param e the exception
         */
        void onUncaughtException(Thread t, Throwable e);
    }

}
