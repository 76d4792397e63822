/*
 * Maps PersonsBean objects to and from rows of the PERSONS_BEAN SQLite table for greenDAO.
 * Properties fixes each field's ordinal and column name, and createTable and dropTable manage the
 * table. The two bindValues methods write an entity into a statement, and the readEntity methods
 * rebuild one from a cursor row. All of them share one column order: Properties ordinal n is
 * cursor offset + n and statement bind index n + 1. Adding or moving a field therefore means
 * changing every one of them together.
 */
package net.belnora.estate.ui.approval.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for PersonsBean, keyed by its Long id.
 */
public class PersonsBeanDao extends AbstractDao<PersonsBean, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three
     * places.
     */
    public static final String TABLENAME = "PERSONS_BEAN";

    /**
     * Properties of entity PersonsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must match the column's position in createTable and the cursor offsets
         * below. Only Id is marked as primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SQLite has no boolean type, so this is an INTEGER NOT NULL column. bindValues writes 1L
         * or 0L, and readEntity turns any non-zero value back into true.
         */
        public final static Property IsCheck = new Property(1, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property ResId = new Property(2, int.class, "resId", false, "RES_ID");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Avatar_image = new Property(5, String.class, "avatar_image", false, "AVATAR_IMAGE");
        public final static Property Role_name = new Property(6, String.class, "role_name", false, "ROLE_NAME");
        public final static Property Mobile_number = new Property(7, String.class, "mobile_number", false, "MOBILE_NUMBER");
        public final static Property Message_username = new Property(8, String.class, "message_username", false, "MESSAGE_USERNAME");
        public final static Property Message_password = new Property(9, String.class, "message_password", false, "MESSAGE_PASSWORD");
        /**
         * Primitive int fields such as this one get NOT NULL INTEGER columns, while String fields
         * get nullable TEXT columns. The binding and reading code follows the same split.
         */
        public final static Property Font_size_position = new Property(10, int.class, "font_size_position", false, "FONT_SIZE_POSITION");
        public final static Property Bind_company_id = new Property(11, int.class, "bind_company_id", false, "BIND_COMPANY_ID");
        public final static Property Sex = new Property(12, int.class, "sex", false, "SEX");
        public final static Property Account_name = new Property(13, String.class, "account_name", false, "ACCOUNT_NAME");
        public final static Property Nick_name = new Property(14, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Account_status = new Property(15, int.class, "account_status", false, "ACCOUNT_STATUS");
        public final static Property Is_delete = new Property(16, int.class, "is_delete", false, "IS_DELETE");
        public final static Property Company_id = new Property(17, int.class, "company_id", false, "COMPANY_ID");
        public final static Property Open_door_type = new Property(18, int.class, "open_door_type", false, "OPEN_DOOR_TYPE");
        public final static Property Company_name = new Property(19, String.class, "company_name", false, "COMPANY_NAME");
        public final static Property User_id = new Property(20, int.class, "user_id", false, "USER_ID");
        public final static Property ExtendX = new Property(21, String.class, "extendX", false, "EXTEND_X");
        public final static Property ExtendY = new Property(22, String.class, "extendY", false, "EXTEND_Y");
        public final static Property ExtendZ = new Property(23, String.class, "extendZ", false, "EXTEND_Z");
        public final static Property ExtendA = new Property(24, String.class, "extendA", false, "EXTEND_A");
        public final static Property ExtendB = new Property(25, String.class, "extendB", false, "EXTEND_B");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a session.
     */
    public PersonsBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-bound form; both arguments are passed to AbstractDao.
     */
    public PersonsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table. With false, SQLite raises an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here defines the ordinals, from _id at 0 to EXTEND_B at 25, 26 columns
        // in all. Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so an insert
        // without an id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"PERSONS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 1: isCheck
                "\"RES_ID\" INTEGER NOT NULL ," + // 2: resId
                "\"TIME\" TEXT," + // 3: time
                "\"NAME\" TEXT," + // 4: name
                "\"AVATAR_IMAGE\" TEXT," + // 5: avatar_image
                "\"ROLE_NAME\" TEXT," + // 6: role_name
                "\"MOBILE_NUMBER\" TEXT," + // 7: mobile_number
                "\"MESSAGE_USERNAME\" TEXT," + // 8: message_username
                "\"MESSAGE_PASSWORD\" TEXT," + // 9: message_password
                "\"FONT_SIZE_POSITION\" INTEGER NOT NULL ," + // 10: font_size_position
                "\"BIND_COMPANY_ID\" INTEGER NOT NULL ," + // 11: bind_company_id
                "\"SEX\" INTEGER NOT NULL ," + // 12: sex
                "\"ACCOUNT_NAME\" TEXT," + // 13: account_name
                "\"NICK_NAME\" TEXT," + // 14: nick_name
                "\"ACCOUNT_STATUS\" INTEGER NOT NULL ," + // 15: account_status
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 16: is_delete
                "\"COMPANY_ID\" INTEGER NOT NULL ," + // 17: company_id
                "\"OPEN_DOOR_TYPE\" INTEGER NOT NULL ," + // 18: open_door_type
                "\"COMPANY_NAME\" TEXT," + // 19: company_name
                "\"USER_ID\" INTEGER NOT NULL ," + // 20: user_id
                "\"EXTEND_X\" TEXT," + // 21: extendX
                "\"EXTEND_Y\" TEXT," + // 22: extendY
                "\"EXTEND_Z\" TEXT," + // 23: extendZ
                "\"EXTEND_A\" TEXT," + // 24: extendA
                "\"EXTEND_B\" TEXT);"); // 25: extendB
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table does not fail.
        // DaoMaster.dropAllTables passes its caller's flag straight through.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSONS_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement for an insert or update. Bind indices are 1-based, one
     * above the Properties ordinal: name (ordinal 4) binds at 5, and extendB (ordinal 25) at 26.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PersonsBean entity) {
        // A null field below is skipped rather than bound. If the statement is reused, clearing
        // first is what makes such a field NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null id stays unbound and so NULL, which lets SQLite assign the rowid on insert. A set
        // id is written as the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The boolean becomes 1 or 0 for its INTEGER NOT NULL column.
        stmt.bindLong(2, entity.getIsCheck() ? 1L: 0L);

        // int fields are always bound, since their columns are NOT NULL and a primitive has no
        // null state. A field that was never set is stored as 0.
        stmt.bindLong(3, entity.getResId());

        // Strings are bound only when non-null. A null stays NULL in the TEXT column and comes
        // back as null from readEntity.
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String avatar_image = entity.getAvatar_image();
        if (avatar_image != null) {
            stmt.bindString(6, avatar_image);
        }

        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(7, role_name);
        }

        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(8, mobile_number);
        }

        String message_username = entity.getMessage_username();
        if (message_username != null) {
            stmt.bindString(9, message_username);
        }

        String message_password = entity.getMessage_password();
        if (message_password != null) {
            stmt.bindString(10, message_password);
        }

        stmt.bindLong(11, entity.getFont_size_position());

        stmt.bindLong(12, entity.getBind_company_id());

        stmt.bindLong(13, entity.getSex());

        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(14, account_name);
        }

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(15, nick_name);
        }

        stmt.bindLong(16, entity.getAccount_status());

        stmt.bindLong(17, entity.getIs_delete());

        stmt.bindLong(18, entity.getCompany_id());

        stmt.bindLong(19, entity.getOpen_door_type());

        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(20, company_name);
        }

        // Index 21 follows from ordinal 20. Int and String fields interleave, so each index must
        // be taken from Properties rather than counted by type.
        stmt.bindLong(21, entity.getUser_id());

        String extendX = entity.getExtendX();
        if (extendX != null) {
            stmt.bindString(22, extendX);
        }

        String extendY = entity.getExtendY();
        if (extendY != null) {
            stmt.bindString(23, extendY);
        }

        String extendZ = entity.getExtendZ();
        if (extendZ != null) {
            stmt.bindString(24, extendZ);
        }

        String extendA = entity.getExtendA();
        if (extendA != null) {
            stmt.bindString(25, extendA);
        }

        // The last bind index, 26, equals the table's column count.
        String extendB = entity.getExtendB();
        if (extendB != null) {
            stmt.bindString(26, extendB);
        }
    }

    /**
     * Writes the same bindings into Android's SQLiteStatement. Both bindValues methods must keep
     * the same index order and null handling, or rows written through one path would differ from
     * rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PersonsBean entity) {
        // Cleared for the same reason as in the DatabaseStatement version, so skipped nulls become
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getIsCheck() ? 1L: 0L);

        stmt.bindLong(3, entity.getResId());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String avatar_image = entity.getAvatar_image();
        if (avatar_image != null) {
            stmt.bindString(6, avatar_image);
        }

        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(7, role_name);
        }

        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(8, mobile_number);
        }

        String message_username = entity.getMessage_username();
        if (message_username != null) {
            stmt.bindString(9, message_username);
        }

        String message_password = entity.getMessage_password();
        if (message_password != null) {
            stmt.bindString(10, message_password);
        }

        stmt.bindLong(11, entity.getFont_size_position());

        stmt.bindLong(12, entity.getBind_company_id());

        stmt.bindLong(13, entity.getSex());

        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(14, account_name);
        }

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(15, nick_name);
        }

        stmt.bindLong(16, entity.getAccount_status());

        stmt.bindLong(17, entity.getIs_delete());

        stmt.bindLong(18, entity.getCompany_id());

        stmt.bindLong(19, entity.getOpen_door_type());

        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(20, company_name);
        }

        stmt.bindLong(21, entity.getUser_id());

        String extendX = entity.getExtendX();
        if (extendX != null) {
            stmt.bindString(22, extendX);
        }

        String extendY = entity.getExtendY();
        if (extendY != null) {
            stmt.bindString(23, extendY);
        }

        String extendZ = entity.getExtendZ();
        if (extendZ != null) {
            stmt.bindString(24, extendZ);
        }

        String extendA = entity.getExtendA();
        if (extendA != null) {
            stmt.bindString(25, extendA);
        }

        String extendB = entity.getExtendB();
        if (extendB != null) {
            stmt.bindString(26, extendB);
        }
    }

    /**
     * offset is where this entity's columns begin in the cursor row, so the same code works when
     * they are not at the start.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first, so a NULL key becomes null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new PersonsBean from one row through its all-fields constructor. The arguments must
     * follow the Properties ordinals; for example, offset + 13 is account_name and offset + 20 is
     * user_id.
     */
    @Override
    public PersonsBean readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns go through isNull, so NULL becomes null. NOT NULL int columns are
        // read directly, and isCheck is read with getShort and compared to 0.
        PersonsBean entity = new PersonsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isCheck
            cursor.getInt(offset + 2), // resId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar_image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // role_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile_number
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message_username
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // message_password
            cursor.getInt(offset + 10), // font_size_position
            cursor.getInt(offset + 11), // bind_company_id
            cursor.getInt(offset + 12), // sex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // account_name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // nick_name
            cursor.getInt(offset + 15), // account_status
            cursor.getInt(offset + 16), // is_delete
            cursor.getInt(offset + 17), // company_id
            cursor.getInt(offset + 18), // open_door_type
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // company_name
            cursor.getInt(offset + 20), // user_id
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // extendX
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // extendY
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // extendZ
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // extendA
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // extendB
        );
        return entity;
    }

    /**
     * Refills an existing entity in place instead of creating one. It sets every one of the 26
     * fields, so no field keeps its old value.
     */
    @Override
    public void readEntity(Cursor cursor, PersonsBean entity, int offset) {
        // A NULL _id sets the id to null, the same rule as readKey.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Same decoding as the constructor path: any non-zero value means true.
        entity.setIsCheck(cursor.getShort(offset + 1) != 0);
        entity.setResId(cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar_image(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRole_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile_number(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage_username(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessage_password(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFont_size_position(cursor.getInt(offset + 10));
        entity.setBind_company_id(cursor.getInt(offset + 11));
        entity.setSex(cursor.getInt(offset + 12));
        entity.setAccount_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNick_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAccount_status(cursor.getInt(offset + 15));
        entity.setIs_delete(cursor.getInt(offset + 16));
        entity.setCompany_id(cursor.getInt(offset + 17));
        entity.setOpen_door_type(cursor.getInt(offset + 18));
        entity.setCompany_name(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUser_id(cursor.getInt(offset + 20));
        entity.setExtendX(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtendY(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExtendZ(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExtendA(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Last column, at offset + 25. The setters here and the constructor arguments above must
        // use the same offsets.
        entity.setExtendB(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }

    /**
     * After an insert, writes SQLite's new row id back into the entity and returns it as the key.
     * A PersonsBean inserted with a null id thus ends up holding its assigned id.
     */
    @Override
    protected final Long updateKeyAfterInsert(PersonsBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key, and so does an entity whose id is unset.
     */
    @Override
    public Long getKey(PersonsBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this requires a non-null entity. It returns true when the entity already
     * carries a row key.
     */
    @Override
    public boolean hasKey(PersonsBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
