package net.belnora.estate.shared;

import static org.junit.Assert.assertTrue;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An uncaught exception is recorded in the app's log and the app keeps running.
 * AppApplication installs the handler on a device; here the test installs it the same way (its main-thread
 * part, a nested main loop, cannot run on Robolectric's main looper, so the main looper is not run meanwhile).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {
    @Test
    public void uncaughtExceptionIsRecorded() throws Exception {
        AppApplication.installCrashHandler();
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("meter read failed");
            }, "meter-worker");
            worker.start();
            worker.join();
        } finally {
            CrashHandler.uninstall();
        }
        String log = String.join("\n", LogUtils.getLines());
        assertTrue(log, log.contains("uncaught in meter-worker") && log.contains("meter read failed"));
    }
}
