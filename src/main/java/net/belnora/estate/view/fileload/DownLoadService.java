/*
 * A started service. onStartCommand checks the URL and the static isRun flag, then runs download
 * on a new thread. download streams the response body into a file in the app's external downloads
 * folder, or the cache folder, posting progress as it goes, and then stops the service. Every
 * event goes through post(), which hands it to the main thread. onDestroy cancels a call still in
 * flight. A start that arrives while a download runs is ignored, so only one download runs at a
 * time.
 */
package net.belnora.estate.view.fileload;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.belnora.baselibrary.basebean.EventCenter;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the new APK from the "url" extra. While it runs, isRun is 0. Progress goes out as
 * EventCenter(82, Long percent), the finished file as EventCenter(83, File) and a failure as
 * EventCenter(84); all three are posted on the main thread. Stopping the service cancels the
 * download.
 */
public class DownLoadService extends Service {

    /**
     * 0 while a download runs, 1 otherwise.
     */
    public static int isRun = 1;

    /**
     * The Handler is bound to the main looper, so events built on the worker thread are posted to
     * EventBus from the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The call is kept in a field so onDestroy can cancel it; it is assigned on the worker thread.
     */
    private Call call;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent == null ? null : intent.getStringExtra("url");
        // An empty URL posts a failure and stops the service. A busy service ignores this start
        // but keeps running for the current download.
        if (TextUtils.isEmpty(url) || isRun == 0) {
            if (TextUtils.isEmpty(url)) {
                post(new EventCenter(84));
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        // The flag is set before the thread starts, so a second start arriving right away is
        // rejected.
        isRun = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        // The name is the last path segment without its query: ".../app/v2.apk?t=1" gives
        // "v2.apk". A URL ending in "/" gives an empty name, so "update.apk" is used. A file with
        // the same name is overwritten.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (TextUtils.isEmpty(name)) {
            name = "update.apk";
        }
        File apkFile = new File(dir, name);
        try {
            call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
            Response response = call.execute();
            ResponseBody body = response.body();
            // A non-2xx response, or one without a body, becomes an IOException. The catch block
            // turns it into the failure event.
            if (!response.isSuccessful() || body == null) {
                if (body != null) {
                    body.close();
                }
                throw new java.io.IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the size is unknown; then no progress events are posted,
            // only success or failure.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                long lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // Example: 250,000 of 1,000,000 bytes gives 25. Integer division and the
                        // change check limit progress to at most 101 events (0 to 100).
                        long percent = read * 100 / total;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(new EventCenter<Long>(82, percent));
                        }
                    }
                }
            } finally {
                // The finally block closes both streams even when a read or write fails, and the
                // exception still reaches the outer catch.
                out.close();
                in.close();
            }
            // The flag is cleared before the success event, so code reacting to it can start
            // another download.
            isRun = 1;
            post(new EventCenter<File>(83, apkFile));
        } catch (Exception e) {
            e.printStackTrace();
            isRun = 1;
            // The partial file is deleted on failure, so no half-written APK is left under that
            // name.
            apkFile.delete();
            post(new EventCenter(84));
        }
        // stopSelf runs after both outcomes.
        stopSelf();
    }

    private void post(final EventCenter event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling makes the blocked execute or read throw on the worker thread, which then
        // reports the failure through the catch block.
        if (call != null && !call.isCanceled() && isRun == 0) {
            call.cancel();
        }
        isRun = 1;
        super.onDestroy();
    }
}
