/*
 * Turns local files into a form-data request body for okhttp. Every public overload ends in
 * toMultipartBody(List), which adds one part per file in list order, and mediaTypeOf supplies each
 * part's content type from the file's extension.
 */
package net.belnora.estate.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the multipart/form-data body of an upload: one part named "file" per file, in order,
 * with the file name and a content type taken from its extension.
 */
public class MultipartUtils {
    private static final String PART_NAME = "file";

    public static MultipartBody toMultipartBody(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            // okhttp reads the file's bytes when the body is written, not here, so the file must
            // still exist then.
            RequestBody body = RequestBody.create(mediaTypeOf(file), file);
            builder.addFormDataPart(PART_NAME, file.getName(), body);
        }
        return builder.build();
    }

    public static MultipartBody toMultipartBody(File file) {
        return toMultipartBody(Collections.singletonList(file));
    }

    public static MultipartBody createMultipartBody(List<File> files) {
        return toMultipartBody(files);
    }

    public static MultipartBody buildMultipartBody(List<File> files) {
        return toMultipartBody(files);
    }

    private static MediaType mediaTypeOf(File file) {
        String name = file.getName();
        // A name without a dot has lastIndexOf -1, so the whole name is looked up; an unknown
        // extension falls back to application/octet-stream.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return MediaType.parse(mimeType != null ? mimeType : "application/octet-stream");
    }
}
