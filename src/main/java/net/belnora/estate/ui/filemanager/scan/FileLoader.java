/*
 * Queries the MediaStore for one kind of file and delivers the result to a FileCallback. loadFiles
 * registers a loader whose ID is the type constant. onCreateLoader picks the URI, projection,
 * selection and sort order for that type and stores the projection in columns, and onLoadFinished
 * passes the cursor to handleCursor. Images are grouped into folders by parent directory and sent
 * to onFoldersLoaded; other types become a flat list for onFilesLoaded. Rows whose path is empty
 * or no longer exists on disk are skipped.
 */
package net.belnora.estate.ui.filemanager.scan;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.filemanager.bean.FolderInfo;

public class FileLoader {
    private FragmentActivity activity;
    /**
     * The type constants double as loader IDs, and initLoader reuses an existing loader with the
     * same ID, so an activity keeps one loader per type.
     */
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_DOC = 3;
    public static final int TYPE_IMAGE = 4;
    public static final int TYPE_APK = 5;
    private int loaderType;
    /**
     * Set by onCreateLoader and read by handleCursor, which takes the path from index 1 for every
     * non-image type, so onCreateLoader must have run on this instance before results arrive.
     */
    private String[] columns;

    public FileLoader(FragmentActivity activity, int loaderType) {
        this.activity = activity;
        this.loaderType = loaderType;
    }

    public void loadFiles(final FileCallback callback) {
        activity.getSupportLoaderManager().initLoader(loaderType, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // An ID that matches no type constant leaves the loader null.
                CursorLoader loader = null;
                if (id == TYPE_AUDIO) {
                    // Audio and video sort by index 3, the date added, newest first.
                    loader = new CursorLoader(activity, audioUri, audioColumns, null, null, audioColumns[3] + " DESC");
                    columns = audioColumns;
                } else if (id == TYPE_VIDEO) {
                    loader = new CursorLoader(activity, videoUri, videoColumns, null, null, videoColumns[3] + " DESC");
                    columns = videoColumns;
                } else if (id == TYPE_DOC) {
                    // Documents sort by index 3 of docColumns, which is MIME_TYPE, descending, so
                    // for example every text/plain row comes before any application/pdf row.
                    loader = new CursorLoader(activity, docsUri, docColumns, docSelection, docMimeTypes, docColumns[3] + " DESC");
                    columns = docColumns;
                } else if (id == TYPE_IMAGE) {
                    // Only JPEG, PNG and GIF are accepted; the three placeholders pair in order
                    // with the three MIME strings, and rows sort by index 2, the date added,
                    // newest first.
                    loader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                            MediaStore.Images.Media.MIME_TYPE + "=? or " +
                                    MediaStore.Images.Media.MIME_TYPE + "=? or " +
                                    MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png", "image/gif"}, imageColumns[2] + " DESC");
                    columns = imageColumns;
                } else if (id == TYPE_APK) {
                    // APKs and zips sort by index 2 of apkColumns, TITLE, descending.
                    loader = new CursorLoader(activity, apkUri, apkColumns, apkSelection, apkMimeTypes, apkColumns[2] + " DESC");
                    columns = apkColumns;
                }

                return loader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                handleCursor(loader, cursor);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }

            // Images are grouped by parent folder; every other type is delivered as a flat file list.
            public void handleCursor(Loader<Cursor> _loader, Cursor cursor) {

                if (loaderType == TYPE_IMAGE) {
                    try {
                        ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
                        // A null cursor triggers neither callback, while an empty cursor still
                        // reports an empty list.
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    String fullPath = cursor.getString(cursor.getColumnIndexOrThrow(imageColumns[0]));
                                    if (!android.text.TextUtils.isEmpty(fullPath)) {
                                        // Files missing on disk are dropped, so the delivered
                                        // count can be smaller than the cursor count.
                                        if (new File(fullPath).exists()) {
                                            FileInfo fileInfo = FileIconHelper.createFileInfo(new File(fullPath));
                                            fileInfo.setIsPhoto(true);
                                            // Folders are created in the order their newest image
                                            // appears, which the sort below then replaces.
                                            FolderInfo folder = findOrCreateFolder(fullPath, folders);

                                            folder.getImages().add(fileInfo);

                                        }
                                    }
                                } while (cursor.moveToNext());

                                // Sorting here uses ImageFolderLoader's comparator, not the
                                // FolderNameComparator declared in this class.
                                Collections.sort(folders, new ImageFolderLoader.FolderNameComparator());
                                callback.onFoldersLoaded(folders);
                            } else {
                                callback.onFoldersLoaded(folders);
                            }
                        }
                    } catch (Exception e) {
                        // An exception while reading the cursor is printed and swallowed; if it
                        // happens before delivery, the caller gets no callback for this load.
                        e.printStackTrace();
                    }
                } else {

                    try {
                        ArrayList<FileInfo> files = new ArrayList<FileInfo>();
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    // Index 1 is the DATA path column in every non-image
                                    // projection.
                                    String fullPath = cursor.getString(cursor.getColumnIndex(columns[1]));
                                    if (!android.text.TextUtils.isEmpty(fullPath)) {
                                        if (new File(fullPath).exists()) {
                                            FileInfo fileInfo = FileIconHelper.createFileInfo(new File(fullPath));
                                            fileInfo.setIsPhoto(false);

                                            files.add(fileInfo);


                                        }
                                    }
                                } while (cursor.moveToNext());

                                callback.onFilesLoaded(files);
                            } else {
                                callback.onFilesLoaded(files);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Scans the list linearly and matches by directory name only, not full path. The first folder
     * with that name is returned, so its recorded path is the one seen first. A new FolderInfo is
     * appended when no name matches.
     */
    private FolderInfo findOrCreateFolder(String imagePath, List<FolderInfo> mDirs) {
        File parentFile = new File(imagePath).getParentFile();
        FolderInfo folder = null;
        for (FolderInfo f : mDirs) {
            if (f.getName().equals(parentFile.getName())) {
                folder = f;
                break;
            }
        }

        if (folder == null) {
            folder = new FolderInfo();
            folder.setName(parentFile.getName());
            folder.setPath(parentFile.getAbsolutePath());
            mDirs.add(folder);
        }

        return folder;
    }

    /**
     * Orders folders by name ignoring case, for example "camera" before "Download".
     */
    public static class FolderNameComparator implements Comparator<FolderInfo> {

        @Override
        public int compare(FolderInfo item1, FolderInfo item2) {
            return compareFolderNames(item1, item2);
        }

        public int compareFolderNames(FolderInfo item1, FolderInfo item2) {
            return item1.getName().compareToIgnoreCase(item2.getName());
        }
    }


    /**
     * For each cursor delivery, at most one method fires: onFoldersLoaded for TYPE_IMAGE and
     * onFilesLoaded for every other type.
     */
    public interface FileCallback {
        public void onFilesLoaded(List<FileInfo> Files);

        public void onFoldersLoaded(List<FolderInfo> folders);
    }

    /**
     * Field initializers run before the constructor body, so these projections exist before
     * loadFiles is called. For audio and video, index 1 is the path and index 3 is the sort
     * column.
     */
    String[] audioColumns = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATE_ADDED
    };

    Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    String[] videoColumns = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATE_ADDED
    };

    Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;


    /**
     * Index 1 is the path read by handleCursor and index 3 is the MIME type used as the sort key.
     */
    String[] docColumns = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.MIME_TYPE
    };
    /**
     * There are seven placeholders, one for each entry of docMimeTypes in order, so adding a type
     * needs both a new placeholder and a new string.
     */
    String docSelection = MediaStore.Files.FileColumns.MIME_TYPE + "= ? " + " or "
            + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + " or "
            + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + " or "
            + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + " or "
            + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + " or "
            + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + " or "
            + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
    String[] docMimeTypes = new String[]{
            "text/plain",
            "application/msword",
            "application/pdf",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-powerpoint",
            "application/vnd.ms-excel",
    };
    Uri docsUri = MediaStore.Files.getContentUri("external");

    /**
     * Unlike the other projections, the path is at index 0 and the sort column at index 2;
     * handleCursor reads imageColumns directly rather than columns.
     */
    String[] imageColumns = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };

    String[] apkColumns = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.MIME_TYPE
    };
    /**
     * The two placeholders match the two entries of apkMimeTypes, so zip archives are listed
     * alongside APKs.
     */
    String apkSelection =
            MediaStore.Files.FileColumns.MIME_TYPE + "= ? " + " or "
                    + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
    String[] apkMimeTypes = new String[]{
            "application/zip",
            "application/vnd.android.package-archive"
    };
    Uri apkUri = MediaStore.Files.getContentUri("external");

}
