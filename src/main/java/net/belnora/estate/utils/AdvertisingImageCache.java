package net.belnora.estate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the advertising image shown after a door opens. The key list carries an image url and a
 * web link; the image is downloaded ahead of time into the app's files folder, so the door-open
 * screen can show it at once, and both urls are kept in the "advertising" preferences.
 */
public class AdvertisingImageCache {
    private static final String PREFS_NAME = "advertising";
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_WEB_PATH = "web_path";
    private static final String FILE_NAME = "advertising_image";
    private static OkHttpClient client;
    private static final Object DOWNLOAD_LOCK = new Object();

    private final Context context;
    private final SharedPreferences preferences;

    public AdvertisingImageCache(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private File imageFile() {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    /**
     * Saves the web link at once. The image is downloaded on a background thread unless the same
     * url is already cached; its url is saved only once the file is complete. An empty image url
     * drops the cached image.
     */
    public void downloadAdvertisingImage(final String imageUrl, String webPath) {
        preferences.edit().putString(KEY_WEB_PATH, webPath == null ? "" : webPath).apply();
        if (TextUtils.isEmpty(imageUrl)) {
            preferences.edit().remove(KEY_IMAGE_URL).apply();
            imageFile().delete();
            return;
        }
        if (imageUrl.equals(getSavedAdvertisingUrl()) && imageFile().exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (DOWNLOAD_LOCK) {
                    download(imageUrl);
                }
            }
        }).start();
    }

    private void download(String imageUrl) {
        File temp = new File(context.getFilesDir(), FILE_NAME + ".tmp");
        Response response = null;
        try {
            response = getClient().newCall(new Request.Builder().url(imageUrl).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            File file = imageFile();
            file.delete();
            if (temp.renameTo(file)) {
                preferences.edit().putString(KEY_IMAGE_URL, imageUrl).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * The url of the image now in the cache, or "" when none is.
     */
    public String getSavedAdvertisingUrl() {
        return preferences.getString(KEY_IMAGE_URL, "");
    }

    /**
     * The web link that goes with the advertising image, or "" when none is saved.
     */
    public String getWebPath() {
        return preferences.getString(KEY_WEB_PATH, "");
    }

    /**
     * The cached image when it was downloaded from imageUrl, or null when nothing is cached for
     * it. The web link plays no part in the lookup.
     */
    public Bitmap getCachedAdvertisingBitmap(String imageUrl, String webPath) {
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.equals(getSavedAdvertisingUrl())) {
            return null;
        }
        File file = imageFile();
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
