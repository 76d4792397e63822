/*
 * Holds one download's address, target path, listener and progress. The manager in the same
 * package updates state, readLength and countLength through package-private setters while other
 * code reads them. For an absolute address the constructor derives baseUrl from it; otherwise
 * baseUrl stays empty until setBaseUrl, and getRequestUrl resolves the address against it.
 */
package net.belnora.baselibrary.commonwidget.download;

import okhttp3.HttpUrl;

/**
 * 一个下载任务：地址、保存路径、回调和已下载的进度。
 * 地址不带协议和主机时按baseUrl解析。
 */
public class DownloadTask {

    /**
     * A task starts as WAITING; the manager later sets DOWNLOADING, PAUSE, STOP, ERROR or FINISH.
     */
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_FINISH = 5;

    private final String url;
    private String baseUrl;
    private String savePath;
    private DownloadListener listener;
    /**
     * Volatile because the worker thread writes these fields while other threads read them.
     */
    private volatile int state = STATE_WAITING;
    private volatile long readLength;
    private volatile long countLength;

    public DownloadTask(String url) {
        this.url = url;
        // HttpUrl.parse returns null for relative addresses and for schemes other than http and
        // https, which leaves baseUrl empty.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // The base of an absolute address is its scheme, host and port.
        this.baseUrl = httpUrl == null ? "" : httpUrl.newBuilder().encodedPath("/").query(null).fragment(null).build().toString();
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * 与setSavePath相同
     */
    public void setFilePath(String filePath) {
        setSavePath(filePath);
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    public long getReadLength() {
        return readLength;
    }

    void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getCountLength() {
        return countLength;
    }

    void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    /**
     * 实际请求的地址：绝对地址原样使用，否则按baseUrl解析
     */
    String getRequestUrl() {
        // An address that parses as a full http or https URL is used unchanged.
        if (HttpUrl.parse(url) != null) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(baseUrl);
        // Resolution follows URL rules: with a base path ending in "/api/", "files/a.apk" becomes
        // "/api/files/a.apk" on the base host.
        HttpUrl resolved = base == null ? null : base.resolve(url);
        // If neither parse works, for example with an empty baseUrl, the address is returned as
        // given.
        return resolved == null ? url : resolved.toString();
    }

    @Override
    public String toString() {
        return "DownloadTask{" +
                "url='" + url + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", savePath='" + savePath + '\'' +
                ", state=" + state +
                ", readLength=" + readLength +
                ", countLength=" + countLength +
                '}';
    }
}
