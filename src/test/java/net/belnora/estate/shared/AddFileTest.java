/*
 * Checks that the attachment picker's photo page lists image-store files by folder, counts
 * selections on its send button and leaves the picked files in FileDao when it finishes. The
 * nested MediaProvider answers image queries with rows built from its static PHOTOS list. The test
 * writes three small files, registers the provider under the media store authority and empties
 * FileDao before starting the activity. rowAt lets the list lay out before taking a row's view.
 */
package net.belnora.estate.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.AppTestSupport;
import net.belnora.estate.R;
import net.belnora.estate.ui.filemanager.activity.AddFileActivity;
import net.belnora.estate.ui.filemanager.bean.FileDao;
import net.belnora.estate.ui.filemanager.bean.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The attachment picker's photo page; the picked files go back to the caller through FileDao. */
@RunWith(RobolectricTestRunner.class)
public class AddFileTest {
    /** The device's media store: the photos that exist on the device. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so the list the test fills is the one the provider instance Robolectric creates
         * reads. It is cleared at the start of the test.
         */
        static final List<File> PHOTOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the requested columns. A URI outside the external images one
            // gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                for (File photo : PHOTOS) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // DATA gives the absolute path, DISPLAY_NAME the file name, and any other
                        // column the photo's index in PHOTOS. For pipe.jpg an id-like column gets
                        // 1.
                        row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? photo.getAbsolutePath()
                                : MediaStore.Images.Media.DISPLAY_NAME.equals(projection[i]) ? photo.getName() : PHOTOS.indexOf(photo);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes do nothing: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void twoPickedPhotosGoBackToTheCaller() throws Exception {
        // All three files sit in one directory named Camera, so the picker shows them as one
        // folder.
        File camera = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        camera.mkdirs();
        MediaProvider.PHOTOS.clear();
        for (String name : new String[]{"door.jpg", "pipe.jpg", "roof.jpg"}) {
            File photo = new File(camera, name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each file holds the same few bytes, so none is empty.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
            }
            MediaProvider.PHOTOS.add(photo);
        }
        // Registered under MediaStore.AUTHORITY, so the app's media queries reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Only the files this run picks are then in FileDao when the test reads it back.
        FileDao.deleteAll();

        // As TransferRepairActivity starts it: the free attachment slots as "size".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFileActivity.class).putExtra("size", "8");
        AddFileActivity activity = Robolectric.buildActivity(AddFileActivity.class, intent).setup().get();
        // rb_picture opens the photo page. One item is expected there: the single Camera folder.
        AppTestSupport.press(activity.findViewById(R.id.rb_picture));
        RecyclerView photos = activity.findViewById(R.id.rlv_photo);
        assertTrue(AppTestSupport.idleUntil(() -> photos.getAdapter().getItemCount() == 1));

        AppTestSupport.press(rowAt(photos, 0));          // the "Camera" folder opens
        // Inside the folder the adapter holds four items for three photos. Picking positions 1 and
        // 3 yields door.jpg and roof.jpg, as the last assertion shows.
        assertEquals(4, photos.getAdapter().getItemCount());
        // The tap goes to rl_content inside the row rather than the row itself.
        AppTestSupport.press(rowAt(photos, 1).findViewById(R.id.rl_content));
        AppTestSupport.press(rowAt(photos, 3).findViewById(R.id.rl_content));
        TextView send = activity.findViewById(R.id.tv_send);
        assertEquals("发送(2)", send.getText().toString());

        AppTestSupport.press(send);
        // The picked files are read from FileDao, not from the result intent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> picked = new ArrayList<>();
        for (FileInfo info : FileDao.queryAll()) {
            assertTrue(info.getIsPhoto());
            picked.add(new File(info.getFilePath()).getName());
        }
        // Sorted so the check does not rely on the order FileDao returns.
        picked.sort(null);
        assertEquals(List.of("door.jpg", "roof.jpg"), picked);
    }

    private static View rowAt(RecyclerView list, int position) {
        // Runs first because findViewHolderForAdapterPosition returns null for a position that has
        // not been laid out.
        AppTestSupport.settle(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
