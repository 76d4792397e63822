/*
 * Receives the outcome of an image download: the File on success, or a failure signal.
 */
package net.belnora.estate.view.imgDownload;

import java.io.File;

public interface ImageDownLoadCallBack {

    /**
     * 下载成功
     *
     * @param file
     */
    void onDownLoadSuccess(File file);

    /**
     * 下载失败
     */
    void onDownLoadFailed();
}
