/*
 * Scans the device media store for JPEG, PNG and GIF images, newest first, and groups them into
 * folders by parent directory. loadImageFolders starts a support-library loader on the given
 * activity. When the cursor arrives, each file that still exists becomes a FileInfo added to its
 * folder. The folder list is then sorted by name, ignoring case, and handed to the listener. The
 * callbacks belong to the activity's LoaderManager, so onLoadFinished can run again whenever the
 * loader delivers new data.
 */
package net.belnora.estate.ui.filemanager.scan;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.filemanager.bean.FolderInfo;

public class ImageFolderLoader {
    public static final int IMAGE_LOADER_ID = 1;
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };
    private FragmentActivity activity;
    /**
     * Id passed to initLoader. onCreateLoader builds a query only for IMAGE_LOADER_ID, so any
     * other id gets a null loader.
     */
    private int loaderId = IMAGE_LOADER_ID;

    public ImageFolderLoader(FragmentActivity activity, int loaderId) {
        this.activity = activity;
        this.loaderId = loaderId;
    }

    public void loadImageFolders(final FolderListener listener) {
        // initLoader reuses an existing loader with the same id, so a second call is served from
        // that loader's last result instead of starting a new query.
        activity.getSupportLoaderManager().initLoader(loaderId, null, new LoaderManager.LoaderCallbacks() {

            public void onLoadFinished(Loader loader, Object data) {
                buildFolders(loader, (Cursor) data);
            }

            @Override
            public void onLoaderReset(Loader loader) {
            }

            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                if (id == IMAGE_LOADER_ID) {
                    // Because rows are sorted by DATE_ADDED descending and images are appended in
                    // cursor order, each folder's image list runs newest first.
                    return new CursorLoader(activity,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            PROJECTION,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png", "image/gif"},
                            PROJECTION[2] + " DESC");
                }
                return null;
            }

            public void buildFolders(Loader<Cursor> loader, Cursor data) {

                try {
                    List<FolderInfo> folders = new ArrayList<>();

                    // A null cursor reports nothing to the listener, while an empty one reports an
                    // empty list.
                    if (data != null) {
                        if (data.getCount() > 0) {
                            data.moveToFirst();
                            do {
                                String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[0]));
                                // Rows whose path is empty or whose file no longer exists on disk
                                // are skipped, so folders can hold fewer images than the media
                                // index lists.
                                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                    FileInfo item = FileIconHelper.createFileInfo(new File(path));

                                    FolderInfo folder = findOrCreateFolder(path, folders);
                                    folder.getImages().add(item);
                                }
                            } while (data.moveToNext());

                            // 排序
                            Collections.sort(folders, new FolderNameComparator());

                            listener.onFoldersLoaded(folders);
                        } else {
                            listener.onFoldersLoaded(folders);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading rows or building folders is only logged, and the
                    // listener is not called.
                    e.printStackTrace();
                }
            }
        });
    }

    private FolderInfo findOrCreateFolder(String path, List<FolderInfo> folders) {
        // Folders are matched by directory name alone: /a/Camera/x.jpg and /b/Camera/y.jpg share
        // one FolderInfo, whose path is the first directory seen.
        File folderFile = new File(path).getParentFile();
        for (FolderInfo folder : folders) {
            if (folder.getName().equals(folderFile.getName())) {
                return folder;
            }
        }

        FolderInfo folder = new FolderInfo();
        folder.setName(folderFile.getName());
        folder.setPath(folderFile.getAbsolutePath());
        folders.add(folder);
        return folder;
    }

    public interface FolderListener {
        void onFoldersLoaded(List<FolderInfo> folders);
    }

    /**
     * Raw Comparator over FolderInfo. compare casts its arguments, so sorting a list that holds
     * any other type throws ClassCastException.
     */
    public static class FolderNameComparator implements Comparator {
        public int compareByName(FolderInfo folder1, FolderInfo folder2) {
            return folder1.getName().compareToIgnoreCase(folder2.getName());
        }

        @Override
        public int compare(Object folder1, Object folder2) {
            return compareByName((FolderInfo) folder1, (FolderInfo) folder2);
        }
    }
}
