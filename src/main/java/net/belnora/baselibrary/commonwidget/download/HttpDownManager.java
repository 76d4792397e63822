/*
 * Subclass of DownloadManager that adds only its own lazily created singleton, with its own pool
 * and task map.
 */
package net.belnora.baselibrary.commonwidget.download;

/**
 * 文件下载，与DownloadManager相同
 */
public class HttpDownManager extends DownloadManager {

    private static HttpDownManager instance;

    private HttpDownManager() {
    }

    public static synchronized HttpDownManager getInstance() {
        if (instance == null) {
            instance = new HttpDownManager();
        }
        return instance;
    }
}
