/*
 * Maps ContractsInfoBean to the CONTRACTS_INFO_BEAN SQLite table through greenDAO, with the
 * nullable Long id as primary key. The Properties ordinals, the column order in createTable, the
 * bind positions in bindValues (ordinal + 1, since SQL parameters are 1-based) and the cursor
 * reads in readEntity (offset + ordinal) must all line up. Changing a column means editing all
 * four together. The base class supplies insert, update and query logic and calls back into these
 * methods to move values between beans and statements or cursors.
 */
package net.belnora.estate.ui.approval.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ContractsInfoBeanDao extends AbstractDao<ContractsInfoBean, Long> {

    /**
     * Table name that query builders and generated SQL use. It must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "CONTRACTS_INFO_BEAN";

    /**
     * Properties of entity ContractsInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key. The Java field id maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar_image = new Property(2, String.class, "avatar_image", false, "AVATAR_IMAGE");
        public final static Property Role_name = new Property(3, String.class, "role_name", false, "ROLE_NAME");


        /**
         * Boolean field kept in an INTEGER NOT NULL column. Ordering on it puts 1 (true) above 0
         * when descending.
         */
        public final static Property IsCheck = new Property(4, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property ResId = new Property(5, int.class, "resId", false, "RES_ID");
        public final static Property Mobile_number = new Property(6, String.class, "mobile_number", false, "MOBILE_NUMBER");
        public final static Property Message_username = new Property(7, String.class, "message_username", false, "MESSAGE_USERNAME");

    }


    public ContractsInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public ContractsInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the IF NOT EXISTS clause makes the call a no-op when the table is
        // already there. Column order here must follow the Properties ordinals 0 to 7.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CONTRACTS_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AVATAR_IMAGE\" TEXT," + // 2: avatar_image
                "\"ROLE_NAME\" TEXT," + // 3: role_name


                "\"IS_CHECK\" INTEGER NOT NULL ," + // 4: isCheck
                "\"RES_ID\" INTEGER NOT NULL ," + // 5: resId
                "\"MOBILE_NUMBER\" TEXT," + // 6: mobile_number
                "\"MESSAGE_USERNAME\" TEXT);"); // 7: message_username
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of silently
        // passing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTRACTS_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContractsInfoBean entity) {
        // Statements are reused between entities, so earlier bindings are cleared first. Null
        // fields below are simply not bound and therefore go in as NULL. Without the clear, a bean
        // with a null name would be stored with the previous bean's name.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Position 1 is left NULL when id is null. On insert, SQLite's INTEGER PRIMARY KEY
            // then picks a new rowid.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar_image = entity.getAvatar_image();
        if (avatar_image != null) {
            stmt.bindString(3, avatar_image);
        }

        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(4, role_name);
        }

        // Booleans become 1 or 0. Primitive fields are always bound, because their columns are NOT
        // NULL.
        stmt.bindLong(5, entity.getIsCheck() ? 1L : 0L);
        stmt.bindLong(6, entity.getResId());

        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(7, mobile_number);
        }

        String message_username = entity.getMessage_username();
        if (message_username != null) {
            stmt.bindString(8, message_username);
        }
    }

    /**
     * Same binding sequence for the Android SQLiteStatement overload. Both overloads must be kept
     * identical when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContractsInfoBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar_image = entity.getAvatar_image();
        if (avatar_image != null) {
            stmt.bindString(3, avatar_image);
        }

        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(4, role_name);
        }

        stmt.bindLong(5, entity.getIsCheck() ? 1L : 0L);
        stmt.bindLong(6, entity.getResId());

        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(7, mobile_number);
        }

        String message_username = entity.getMessage_username();
        if (message_username != null) {
            stmt.bindString(8, message_username);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, read at offset + 0. NULL maps to a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ContractsInfoBean readEntity(Cursor cursor, int offset) {
        // Builds a fresh bean from the row, starting at column offset so the DAO can read its
        // columns out of a wider joined cursor. For example, with offset 3, name comes from column
        // 4 and isCheck from column 7 (getShort, where non-zero means true). Nullable columns are
        // checked with isNull first, so NULL text stays null rather than becoming an empty value.
        ContractsInfoBean entity = new ContractsInfoBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar_image
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // role_name
                cursor.getShort(offset + 4) != 0, // isCheck
                cursor.getInt(offset + 5), // resId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile_number
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // message_username
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ContractsInfoBean entity, int offset) {
        // Overwrites every field of an existing bean in place, in the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar_image(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRole_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));

        entity.setIsCheck(cursor.getShort(offset + 4) != 0);
        entity.setResId(cursor.getInt(offset + 5));
        entity.setMobile_number(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage_username(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ContractsInfoBean entity, long rowId) {
        // After an insert, the new rowid is written into the bean, so a later update or delete can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ContractsInfoBean entity) {
        // Returns null for a null entity, and also when the entity has not been stored yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ContractsInfoBean entity) {
        // Unlike getKey, this dereferences the entity directly, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class run update and refresh on this entity type.
        return true;
    }
}
