package net.belnora.baselibrary.commonwidget.download;

/**
 * 下载回调，均在主线程调用。下载完成时先onNext(下载任务)再onComplete。
 */
public abstract class DownloadListener<T> {

    /**
     * 下载完成，参数为下载任务
     */
    public abstract void onNext(T t);

    /**
     * 开始下载
     */
    public abstract void onStart();

    /**
     * 下载完成
     */
    public abstract void onComplete();

    /**
     * 下载进度
     *
     * @param readLength  已下载的字节数
     * @param countLength 文件总字节数
     */
    public abstract void updateProgress(long readLength, long countLength);

    /**
     * 下载失败
     */
    public void onError(Throwable e) {

    }

    /**
     * 暂停下载
     */
    public void onPuase() {

    }

    /**
     * 停止下载
     */
    public void onStop() {

    }
}
