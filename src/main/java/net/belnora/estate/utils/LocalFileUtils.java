package net.belnora.estate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Local file helpers: image compression, file sizes, file types, opening and clearing files.
 */
public class LocalFileUtils {
    /**
     * Compressed images are scaled down until neither side is over this many pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality of a compressed image.
     */
    private static final int QUALITY = 80;

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /**
     * 压缩图片: reads the image at srcPath, scales it down to at most 1280 px on its longer side
     * and writes it to destPath, as PNG when destPath ends in .png and as JPEG otherwise. Returns
     * false when the source cannot be read or the file cannot be written.
     */
    public static boolean compressImage(String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        Bitmap.CompressFormat format = destPath.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            return bitmap.compress(format, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compresses the image into the app's cache folder "compress" and returns the new file. When
     * the image cannot be compressed the original file is returned, so it is sent as it is.
     */
    public static File compressImageFile(Context context, File source) {
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dest = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        if (compressImage(source.getAbsolutePath(), dest.getAbsolutePath())) {
            return dest;
        }
        return source;
    }

    public static File compress(Context context, File source) {
        return compressImageFile(context, source);
    }

    /**
     * 文件大小: bytes as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * True for an image extension (jpg, jpeg, png, gif, bmp, webp). A file name or path is also
     * accepted, and its extension is checked.
     */
    public static boolean isImageFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String imageExt : IMAGE_EXTENSIONS) {
            if (imageExt.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the file with an app that handles its type. From Android 7 the file is shared through
     * the app's "&lt;package&gt;.provider" FileProvider.
     */
    public static void openFile(Activity activity, File file) {
        String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType);
        activity.startActivity(Intent.createChooser(intent, "打开文件"));
    }

    /**
     * Deletes every file and folder inside the directory at path and keeps the directory.
     */
    public static void clearDirectoryByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteContents(new File(path));
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
