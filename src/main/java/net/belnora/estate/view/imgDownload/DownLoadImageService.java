/*
 * Runnable that downloads one image through Glide at its original size and reports either the
 * downloaded File or a failure to the callback.
 */
package net.belnora.estate.view.imgDownload;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class DownLoadImageService implements Runnable {

    private String url;
    private ImageDownLoadCallBack callBack;
    private Context context;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        File path = null;
        try {
            // get() blocks until the download finishes, so run this off the main thread.
            path = Glide.with(context) .load(url) .downloadOnly( Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) .get();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Called from finally on the running thread, so exactly one callback fires per run,
            // even after an exception.
            if (path != null) {
                callBack.onDownLoadSuccess(path);
            } else {
                callBack.onDownLoadFailed();
            }
        }
   }
}
