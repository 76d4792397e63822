package net.belnora.estate.view.imgDownload;

import android.content.Context;
import android.text.TextUtils;

import com.cwj.security.securitylib.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.belnora.baselibrary.commonutils.LogUtils;

/**
 * Downloads splash images into the app's image folders, where the splash screens look for them on
 * the next start.
 */
public class DownImageUtil {

    private final Context context;

    public DownImageUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Downloads url on a worker thread and stores it as
     * DownFileUtils.getImagesDir(dirName) + md5("index") + index + ".png". An empty url does
     * nothing.
     */
    public void onDownLoad(String url, final String index, final String dirName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new DownLoadImageService(context, url, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(File file) {
                String dir = DownFileUtils.getImagesDir(context, dirName);
                if (dir == null) {
                    return;
                }
                savePhotoToSDCard(file.getPath(), dir + MD5Utils.md5Data("index") + index + ".png");
            }

            @Override
            public void onDownLoadFailed() {
                LogUtils.loge("图片下载失败：" + dirName);
            }
        })).start();
    }

    /**
     * Copies the file at sourcePath to destPath, replacing it. Returns whether the copy worked.
     */
    public static boolean savePhotoToSDCard(String sourcePath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            in = new FileInputStream(sourcePath);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
