/*
 * Builds and creates directories for downloaded images. It tries primary external storage, then
 * the app cache, then the second volume path reported by StorageManager. getDir assembles base,
 * dir and fileName with trailing separators, creates the directory with createDirs, and optionally
 * drops a .nomedia marker so media scanners skip it. The delete helpers remove single files or
 * whole directory trees.
 */
package net.belnora.estate.view.imgDownload;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DownFileUtils {

    //根目录
    public static final String ROOT_DIR = "dzsh";
    //图片目录
    public static final String IMAGES_DIR = "pms";

    public static final String IMAGE_TEMP_NAME = "temp.jpg";

    /**
     * [判断是否存在SD卡]
     */
    public static boolean isSDCardAvailable() {
        // Only MEDIA_MOUNTED, meaning readable and writable, counts as available; read-only media
        // does not.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * [返回图片目录]
     *
     * @param context
     */
    public static String getImagesDir(Context context, String fileName) {
        // Images directory with a .nomedia marker, so its images stay out of the gallery.
        return getDir(IMAGES_DIR, fileName, context, true);
    }

    /**
     * Same path as getImagesDir, but this variant never creates a .nomedia file.
     */
    public static String getImagesDirDeleteNomedia(Context context, String fileName) {
        return getDir(IMAGES_DIR, fileName, context, false);
    }

    /**
     * [返回指定目录]
     *
     * @param dir
     */
    public static String getDir(String dir, String fileName, Context context, boolean needCreateNoMedia) {
        String dirPath;
        StringBuilder sb = new StringBuilder();
        // Example: with a card mounted, dir "pms" and fileName "a" give <external>/dzsh/pms/a/.
        // The cache branch gives <cache>/pms/a/, without ROOT_DIR.
        if (isSDCardAvailable()) {//有SD卡
            sb.append(getExternalStoragePath());
        } else {
            sb.append(getCachePath(context));
        }
        sb.append(dir);
        sb.append(File.separator);
        sb.append(fileName);
        sb.append(File.separator);
        dirPath = sb.toString();

        // Only when the first location cannot be created does the code fall back to a secondary
        // volume.
        boolean ret = createDirs(dirPath);
        if (!ret) {
            List<String> supportExtSDCardPathList = getExtSDCardPath(context);
            // Index 1 is used as the secondary card, so at least two reported volume paths are
            // required. With fewer, the result is null.
            if (supportExtSDCardPathList != null && supportExtSDCardPathList.size() >= 2) {// >=2才是扩展卡
                // This fallback path includes ROOT_DIR, unlike the cache branch.
                dirPath = getExtSDCardPath(context).get(1) + File.separator + ROOT_DIR + File.separator + dir + File.separator + fileName + File.separator;
                if (!createDirs(dirPath)) {
                    dirPath = null;
                }
            } else {
                dirPath = null;
            }

        }
        // The marker is written only when some directory was actually obtained.
        if (dirPath != null && needCreateNoMedia) {
            createNomedia(dirPath);
        }
        return dirPath;
    }

    public static void createNomedia(String dirPath) {
        // Failure to create the marker is swallowed, so the directory is still returned without
        // it.
        File nomedia = new File(dirPath, ".nomedia");
        try {
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (IOException e) {
        }
    }

    public static String getExternalStoragePath() {
        // Ends with a separator so callers can append a subdirectory directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR + File.separator;
    }

    /**
     * [获得SD卡路径，包含内部SD卡和扩展卡]<br/>
     *
     * @return 0，内部卡；1外部卡；
     */
    public static List<String> getExtSDCardPath(Context context) {
        // Never returns null; the list stays empty if reflection fails.
        List<String> lResult = new ArrayList<String>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumePaths is not public API, so it is looked up by name and invoked
            // reflectively. The result is expected to be a String array.
            Method sv = StorageManager.class.getMethod("getVolumePaths");
            sv.setAccessible(true);
            Object result = sv.invoke(sm);

            for (int i = 0; i < ((String[]) result).length; i++) {
                lResult.add(((String[]) result)[i]);
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return lResult;

    }

    public static String getCachePath(Context context) {
        File file = context.getCacheDir();
        // Returns null when there is no cache directory. Otherwise the path ends with "/".
        return file == null ? null : file.getAbsolutePath() + "/";
    }

    /**
     * [创建所用的目录结构]
     *
     * @param dirPath
     */
    public static boolean createDirs(String dirPath) {
        File dir = new File(dirPath);
        // An existing directory counts as success. If a plain file occupies the path, mkdirs
        // returns false.
        if (!dir.exists() || !dir.isDirectory()) {
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * [删除图片]
     *
     * @param imgUrl
     */
    public static void deleteImg(String... imgUrl) {
        // Null or empty paths are skipped, and delete results are ignored.
        for (int i = 0; i < imgUrl.length; i++) {
            if (TextUtils.isEmpty(imgUrl[i])) {
                continue;
            }
            File file = new File(imgUrl[i]);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * [删除文件夹及其子文件]
     *
     * @param file
     */
    public static void deleteFile(File file) {
        // Children are deleted depth-first before their parent, because File.delete only removes
        // empty directories. A null listFiles result is treated like an empty directory.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    if (files == null || files.length == 0) {
                        file.delete();
                        return;
                    }
                    for (File file1 : files) {
                        deleteFile(file1);
                    }
                    file.delete();
                }
            }
        }
    }

}
