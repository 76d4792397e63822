/*
 * Runs file downloads on a three-thread pool and reports to each task's listener through a
 * main-looper Handler. start records the task and its OkHttp Call in the calls map, posts onStart
 * and hands the call to a worker. The worker streams the body into savePath.tmp and renames it to
 * savePath when done. Pause and stop remove the task from the map and cancel the call; the worker
 * checks the map before every write, so it stops writing and leaves the report to the method that
 * cancelled it. The readLength kept on the task is sent as a Range start on the next start, which
 * is how a paused download resumes.
 */
package net.belnora.baselibrary.commonwidget.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：在后台线程下载到 savePath（先写入 savePath.tmp，完成后改名），
 * 回调在主线程。暂停后再次开始时从已下载的位置继续（服务器支持Range时）。
 */
public class DownloadManager {

    /**
     * Created lazily by the synchronized getInstance. HttpDownManager keeps its own separate
     * instance with its own pool and map.
     */
    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each running task to the call it uses. DownloadTask does not override equals, so keys
     * match by identity. All access is synchronized on this map.
     */
    private final Map<DownloadTask, Call> calls = new HashMap<>();

    /**
     * Protected so that a subclass can exist, as HttpDownManager does.
     */
    protected DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 开始（或继续）下载，正在下载的任务不会重复开始
     */
    public void start(final DownloadTask task) {
        if (task == null) {
            return;
        }
        final Call call;
        synchronized (calls) {
            // A task already in the map is running, so a second start is ignored rather than
            // opening a second call on the same file.
            if (calls.containsKey(task)) {
                return;
            }
            Request.Builder builder = new Request.Builder().url(task.getRequestUrl());
            // Resumes from the saved count: a readLength of 1000 sends "bytes=1000-", asking only
            // for the rest of the file.
            if (task.getReadLength() > 0) {
                builder.header("Range", "bytes=" + task.getReadLength() + "-");
            }
            call = client.newCall(builder.build());
            // Registered inside the same lock as the check, so two threads starting one task
            // cannot both get past it.
            calls.put(task, call);
        }
        task.setState(DownloadTask.STATE_DOWNLOADING);
        post(new Runnable() {
            @Override
            public void run() {
                if (task.getListener() != null) {
                    task.getListener().onStart();
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task, call);
            }
        });
    }

    /** 与start相同 */
    public void startDown(DownloadTask task) {
        start(task);
    }

    /** 与start相同 */
    public void startDownload(DownloadTask task) {
        start(task);
    }

    /** 与start相同 */
    public void download(DownloadTask task) {
        start(task);
    }

    /**
     * 暂停下载，保留已下载的部分
     */
    public void pauseDownload(DownloadTask task) {
        // Only a running task is paused and reported; pausing an idle task does nothing.
        // readLength and the temp file are kept for the next start.
        if (cancel(task, DownloadTask.STATE_PAUSE)) {
            notifyListener(task, DownloadTask.STATE_PAUSE);
        }
    }

    /**
     * 停止所有下载
     */
    public void stopAll() {
        DownloadTask[] tasks;
        synchronized (calls) {
            // Keys are copied so that cancel can remove entries without disturbing an iteration
            // over the map.
            tasks = calls.keySet().toArray(new DownloadTask[0]);
        }
        for (DownloadTask task : tasks) {
            if (cancel(task, DownloadTask.STATE_STOP)) {
                notifyListener(task, DownloadTask.STATE_STOP);
            }
        }
    }

    /** 与stopAll相同 */
    public void cancelAll() {
        stopAll();
    }

    /** 与stopAll相同：页面销毁时调用 */
    public void release() {
        stopAll();
    }

    /**
     * Returns true only to the caller that actually removed the call. Each cancelled download
     * therefore gets one pause or stop report, and the worker's error path stays silent.
     */
    private boolean cancel(DownloadTask task, int state) {
        Call call;
        synchronized (calls) {
            call = calls.remove(task);
        }
        if (call == null) {
            return false;
        }
        task.setState(state);
        call.cancel();
        return true;
    }

    private void download(final DownloadTask task, Call call) {
        File target = new File(task.getSavePath());
        File temp = new File(task.getSavePath() + ".tmp");
        try {
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                // Appends only when the server answered 206 to a resumed request and the temp file
                // is still there. A 200 reply carries the whole file, so writing restarts at zero
                // and the temp file is overwritten.
                boolean append = response.code() == 206 && task.getReadLength() > 0 && temp.exists();
                long start = append ? task.getReadLength() : 0;
                task.setReadLength(start);
                // The total is the resumed offset plus the body length: 1000 bytes saved and 4000
                // remaining gives 5000. An unknown length is kept as -1 until the end.
                task.setCountLength(body.contentLength() < 0 ? -1 : start + body.contentLength());
                File parent = temp.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(temp, append);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    long lastNotify = 0;
                    while ((len = in.read(buffer)) != -1) {
                        synchronized (calls) {
                            // Checked under the lock before each write, so once pause or stop
                            // removes the call, no further bytes are written or counted.
                            if (calls.get(task) != call) {
                                throw new IOException("Canceled");
                            }
                            out.write(buffer, 0, len);
                            task.setReadLength(task.getReadLength() + len);
                        }
                        long now = System.currentTimeMillis();
                        // Progress goes out at most about every 200 ms. lastNotify starts at 0, so
                        // the first chunk is always reported.
                        if (now - lastNotify > 200) {
                            lastNotify = now;
                            notifyProgress(task);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                response.close();
            }
            // When the length was unknown, the total becomes the bytes actually read, so the final
            // progress shows read equal to count.
            if (task.getCountLength() < 0) {
                task.setCountLength(task.getReadLength());
            }
            if (target.exists()) {
                target.delete();
            }
            // A failed move is reported as an IOException through the same error path as a network
            // failure.
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move download to " + target);
            }
            synchronized (calls) {
                // Removes the entry only if it still holds this call, so a newer start for the
                // same task is not dropped.
                if (calls.get(task) == call) {
                    calls.remove(task);
                }
            }
            task.setState(DownloadTask.STATE_FINISH);
            // A last progress update with the final counts comes before onNext and onComplete.
            notifyProgress(task);
            notifyListener(task, DownloadTask.STATE_FINISH);
        } catch (final IOException e) {
            boolean stillRunning;
            synchronized (calls) {
                // If the call is still mapped, the failure was not caused by a cancel, so it is
                // reported as an error.
                stillRunning = calls.get(task) == call;
                if (stillRunning) {
                    calls.remove(task);
                }
            }
            // A pause or stop cancels the call; that is reported by pauseDownload / stopAll.
            if (stillRunning) {
                task.setState(DownloadTask.STATE_ERROR);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.getListener() != null) {
                            task.getListener().onError(e);
                        }
                    }
                });
            }
        }
    }

    private void notifyProgress(final DownloadTask task) {
        // Values are read now, on the worker, so the posted callback reports the counts at this
        // moment even if the download moves on before it runs.
        final long read = task.getReadLength();
        final long count = task.getCountLength();
        post(new Runnable() {
            @Override
            public void run() {
                if (task.getListener() != null) {
                    task.getListener().updateProgress(read, count);
                }
            }
        });
    }

    /**
     * The listener is read when the runnable runs on the main thread. States other than finish,
     * pause and stop produce no callback.
     */
    private void notifyListener(final DownloadTask task, final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = task.getListener();
                if (listener == null) {
                    return;
                }
                switch (state) {
                    case DownloadTask.STATE_FINISH:
                        listener.onNext(task);
                        listener.onComplete();
                        break;
                    case DownloadTask.STATE_PAUSE:
                        listener.onPuase();
                        break;
                    case DownloadTask.STATE_STOP:
                        listener.onStop();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
