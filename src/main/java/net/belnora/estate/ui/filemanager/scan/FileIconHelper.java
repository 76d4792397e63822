package net.belnora.estate.ui.filemanager.scan;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import net.belnora.estate.R;
import net.belnora.estate.ui.filemanager.bean.FileInfo;

/**
 * Turns a file on disk into a FileInfo for the picker, and picks the icon shown for a file type.
 */
public class FileIconHelper {

    /**
     * The id is derived from the absolute path, so the same file gets the same id on every scan
     * and FileDao can tell whether it is already picked. The name is kept without its extension,
     * which goes into suffix.
     */
    public static FileInfo createFileInfo(File file) {
        FileInfo fileInfo = new FileInfo();
        String path = file.getAbsolutePath();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        fileInfo.setId(UUID.nameUUIDFromBytes(path.getBytes(Charset.forName("UTF-8"))).getMostSignificantBits());
        fileInfo.setFileName(dot > 0 ? name.substring(0, dot) : name);
        fileInfo.setSuffix(dot > 0 ? name.substring(dot + 1) : "");
        fileInfo.setFilePath(path);
        fileInfo.setFileSize(file.length());
        fileInfo.setIsDirectory(file.isDirectory());
        fileInfo.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified())));
        fileInfo.setIsCheck(false);
        fileInfo.setIsPhoto(false);
        return fileInfo;
    }

    /**
     * Icon for a file path, a file name or a bare extension such as "pdf".
     */
    public static int getFileIconResId(Context context, String file) {
        String ext = TextUtils.isEmpty(file) ? "" : file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "doc":
            case "docx":
            case "dot":
                return R.drawable.ic_word;
            case "pdf":
                return R.drawable.ic_pdf;
            case "xls":
            case "xlsx":
                return R.drawable.ic_xlsx;
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
            case "bmp":
            case "webp":
                return R.drawable.ic_picture;
            default:
                return R.drawable.preview_other;
        }
    }
}
