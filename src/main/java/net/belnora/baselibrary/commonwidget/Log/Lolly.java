/*
 * Overlays a log panel on the bottom third of an activity's decor view and feeds it lines from
 * LogUtils. The lines already collected are appended first, then a listener posts each new line to
 * the main thread. Each line passes through the tag filter, and the panel text is trimmed to its
 * newest MAX_CHARS characters. hideLogWindow removes the panel and clears the LogUtils listener,
 * and saveLog writes the same collected lines to a UTF-8 file.
 */
package net.belnora.baselibrary.commonwidget.Log;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import net.belnora.baselibrary.commonutils.LogUtils;

/**
 * 日志窗口：在页面底部浮层显示LogUtils输出的日志（按标签过滤，空标签显示全部），
 * 并可把最近的日志保存成文件。
 */
public class Lolly {

    /**
     * Upper bound on the characters kept in the panel; once it is exceeded, older text is cut from
     * the front.
     */
    private static final int MAX_CHARS = 20000;

    /**
     * Moves lines from the log listener to the main thread, where the TextView may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView logView;
    private String[] tags;

    /**
     * 在页面上显示日志窗口
     *
     * @param tags 要显示的日志标签，含空字符串时显示全部
     */
    public void showLogWindow(Activity activity, String[] tags) {
        // Removing any earlier panel first stops a second call from stacking two panels on the
        // page.
        hideLogWindow(activity);
        this.tags = tags;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        logView = new TextView(activity);
        logView.setBackgroundColor(0xCC000000);
        logView.setTextColor(Color.GREEN);
        logView.setTextSize(10);
        logView.setPadding(8, 8, 8, 8);
        logView.setGravity(Gravity.BOTTOM);
        logView.setMovementMethod(new ScrollingMovementMethod());
        // The height is a third of the screen height in pixels, so 2400 px gives an 800 px panel
        // pinned to the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().heightPixels / 3,
                Gravity.BOTTOM);
        decor.addView(logView, params);
        // Past lines are appended before the listener is set so that they appear above new ones.
        for (String line : LogUtils.getLines()) {
            append(line);
        }
        LogUtils.setLogListener(new LogUtils.LogListener() {
            @Override
            public void onLog(final String line) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        append(line);
                    }
                });
            }
        });
    }

    /**
     * 关闭日志窗口
     */
    public void hideLogWindow(Context context) {
        // Cleared first so that no further lines are posted toward a view that is being removed.
        LogUtils.setLogListener(null);
        if (logView != null) {
            ViewGroup parent = (ViewGroup) logView.getParent();
            if (parent != null) {
                parent.removeView(logView);
            }
            logView = null;
        }
    }

    /**
     * 把最近的日志写入文件
     *
     * @param user 写在文件开头的用户标识
     * @param path 文件路径
     */
    public void saveLog(Context context, String user, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created so that a path inside a new folder can be written.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        List<String> lines = LogUtils.getLines();
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            // The file starts with the given user, followed by the log lines.
            writer.write("user: " + user + "\n");
            for (String line : lines) {
                writer.write(line);
                writer.write("\n");
            }
        } catch (IOException e) {
            // Write failures are printed to the stack trace output and are not passed to the
            // caller.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void append(String line) {
        // Lines that arrive after hideLogWindow has cleared the view are dropped here.
        if (logView == null || !matches(line)) {
            return;
        }
        logView.append(line + "\n");
        CharSequence text = logView.getText();
        if (text.length() > MAX_CHARS) {
            // Keeps only the last MAX_CHARS characters: with 20050 characters, the first 50 are
            // removed.
            logView.setText(text.subSequence(text.length() - MAX_CHARS, text.length()));
        }
    }

    /**
     * A line passes when no tags are set, when any tag is null or empty, or when it contains
     * "/tag:". For example, tag "Net" matches a line holding "D/Net: done".
     */
    private boolean matches(String line) {
        if (tags == null || tags.length == 0) {
            return true;
        }
        for (String tag : tags) {
            if (tag == null || tag.isEmpty() || line.contains("/" + tag + ":")) {
                return true;
            }
        }
        return false;
    }
}
