/*
 * Writes debug and error lines to logcat and keeps the last 500 formatted lines in memory. A
 * listener is told about each new line. Both the buffer and the listener are guarded by a lock on
 * the line list, so logging can happen on any thread.
 */
package net.belnora.baselibrary.commonutils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 日志工具。logInit(false)后不再输出；输出的日志同时保留最近的若干条，供日志窗口查看和保存。
 */
public class LogUtils {

    public static final String DEFAULT_TAG = "baselibrary";

    /**
     * 保留的日志条数
     */
    private static final int MAX_LINES = 500;

    /**
     * Starts on; logInit(false) stops both the logcat output and the in-memory buffer.
     */
    private static boolean logEnabled = true;

    private static final LinkedList<String> lines = new LinkedList<>();

    private static LogListener listener;

    /**
     * 新日志的监听（日志窗口）
     */
    public interface LogListener {
        void onLog(String line);
    }

    /**
     * 开关日志输出
     */
    public static void logInit(boolean enabled) {
        logEnabled = enabled;
    }

    public static void logd(String message) {
        logd(DEFAULT_TAG, message);
    }

    public static void logd(String tag, String message) {
        if (logEnabled) {
            // String.valueOf turns a null message into "null", because logcat does not accept
            // null.
            Log.d(tag, String.valueOf(message));
            keep("D", tag, message);
        }
    }

    public static void loge(String message) {
        loge(DEFAULT_TAG, message);
    }

    public static void loge(String tag, String message) {
        if (logEnabled) {
            Log.e(tag, String.valueOf(message));
            keep("E", tag, message);
        }
    }

    private static void keep(String level, String tag, String message) {
        // A new formatter is created for each line, since SimpleDateFormat cannot be shared
        // between threads.
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        String line = time + " " + level + "/" + tag + ": " + message;
        LogListener current;
        synchronized (lines) {
            lines.add(line);
            if (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
            // The listener is read inside the lock but called outside it, so a slow listener never
            // holds up other threads that are logging.
            current = listener;
        }
        if (current != null) {
            current.onLog(line);
        }
    }

    /**
     * 最近的日志
     */
    public static List<String> getLines() {
        synchronized (lines) {
            // Returns a copy, so callers can read it while new lines keep arriving.
            return new ArrayList<>(lines);
        }
    }

    public static void setLogListener(LogListener logListener) {
        synchronized (lines) {
            listener = logListener;
        }
    }
}
