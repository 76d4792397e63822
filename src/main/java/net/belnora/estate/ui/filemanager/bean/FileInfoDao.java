/*
 * Maps FileInfo objects to the FILE_INFO SQLite table for greenDAO. It creates and drops the
 * table, binds an entity's fields into insert and update statements, and rebuilds entities from
 * cursor rows. Every one of these steps relies on a single column order, fixed by the Property
 * ordinals, so the schema, both bindValues methods and both readEntity methods must change
 * together. The _id column is the key; SQLite assigns it on insert when the entity has none, and
 * it is copied back into the entity.
 */
package net.belnora.estate.ui.filemanager.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.belnora.estate.ui.approval.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FileInfoDao extends AbstractDao<FileInfo, Long> {

    public static final String TABLENAME = "FILE_INFO";

    /**
     * Ordinals are cursor column indexes relative to the row offset, and ordinal plus one is the
     * bind index: Id is ordinal 1, so it is bound at 2 and read at offset + 1.
     */
    public static class Properties {

        public final static Property FileName = new Property(0, String.class, "fileName", false, "FILE_NAME");

        public final static Property Id = new Property(1, Long.class, "id", true, "_id");

        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");

        public final static Property FileSize = new Property(3, long.class, "fileSize", false, "FILE_SIZE");

        public final static Property IsDirectory = new Property(4, boolean.class, "isDirectory", false, "IS_DIRECTORY");

        public final static Property Suffix = new Property(5, String.class, "suffix", false, "SUFFIX");

        public final static Property Time = new Property(6, String.class, "time", false, "TIME");

        public final static Property IsCheck = new Property(7, boolean.class, "isCheck", false, "IS_CHECK");

        public final static Property IsPhoto = new Property(8, boolean.class, "isPhoto", false, "IS_PHOTO");
    }

    public FileInfoDao(DaoConfig config) {
        super(config);
    }

    public FileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, this call can run on every startup without failing on an existing
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        // Primitive fields map to NOT NULL columns and booleans to INTEGER, while String and Long
        // fields may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_INFO\" ("

                +
                "\"FILE_NAME\" TEXT,"
                +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                +
                "\"FILE_PATH\" TEXT,"
                +
                "\"FILE_SIZE\" INTEGER NOT NULL ,"
                +
                "\"IS_DIRECTORY\" INTEGER NOT NULL ,"
                +
                "\"SUFFIX\" TEXT,"
                +
                "\"TIME\" TEXT,"
                +
                "\"IS_CHECK\" INTEGER NOT NULL ,"
                +
                "\"IS_PHOTO\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_INFO\"";
        db.execSQL(sql);
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, FileInfo fileInfo) {
        // Clearing first means a null field skipped below is written as NULL, not as a value left
        // over from an earlier bind.
        stmt.clearBindings();

        String fileName = fileInfo.getFileName();
        if (fileName != null) {
            stmt.bindString(1, fileName);
        }

        Long id = fileInfo.getId();
        if (id != null) {
            // A null id is left unbound, so on insert SQLite assigns the next AUTOINCREMENT value.
            stmt.bindLong(2, id);
        }

        String filePath = fileInfo.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, fileInfo.getFileSize());


        // Booleans are stored as 1 or 0 and read back with getShort != 0.
        stmt.bindLong(5, fileInfo.getIsDirectory() ? 1L : 0L);



        String suffix = fileInfo.getSuffix();
        if (suffix != null) {
            stmt.bindString(6, suffix);
        }

        String time = fileInfo.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        stmt.bindLong(8, fileInfo.getIsCheck() ? 1L : 0L);
        stmt.bindLong(9, fileInfo.getIsPhoto() ? 1L : 0L);
    }

    /**
     * Same bindings as the Database overload, here for the platform SQLiteStatement type; the two
     * must keep an identical index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileInfo fileInfo) {
        stmt.clearBindings();

        String fileName = fileInfo.getFileName();
        if (fileName != null) {
            stmt.bindString(1, fileName);
        }

        Long id = fileInfo.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String filePath = fileInfo.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, fileInfo.getFileSize());

        stmt.bindLong(5, fileInfo.getIsDirectory() ? 1L : 0L);      

        String suffix = fileInfo.getSuffix();
        if (suffix != null) {
            stmt.bindString(6, suffix);
        }

        String time = fileInfo.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        stmt.bindLong(8, fileInfo.getIsCheck() ? 1L : 0L);
        stmt.bindLong(9, fileInfo.getIsPhoto() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column, so it is read at offset + 1, and a NULL maps to a null
        // key.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    @Override
    public FileInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the table's column order and must match the FileInfo constructor's
        // parameter order, since both are positional.
        FileInfo entity = new FileInfo( 
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getLong(offset + 3),
                cursor.getShort(offset + 4) != 0,

                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getShort(offset + 7) != 0,
                cursor.getShort(offset + 8) != 0
        );
        return entity;
    }


    @Override
    public void readEntity(Cursor cursor, FileInfo entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor form
        // above.
        entity.setFileName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileSize(cursor.getLong(offset + 3));
        entity.setIsDirectory(cursor.getShort(offset + 4) != 0);

        
        entity.setSuffix(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsCheck(cursor.getShort(offset + 7) != 0);
        entity.setIsPhoto(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(FileInfo entity, long rowId) {
        // Copies the row id SQLite produced into the entity; for an INTEGER PRIMARY KEY that row
        // id is the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileInfo entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileInfo entity) {
        // Expects a non-null entity; an entity counts as having a key only once it holds an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity.
        return true;
    }
    
}
