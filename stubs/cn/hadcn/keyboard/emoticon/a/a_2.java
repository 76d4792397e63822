// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): the SQLite store of emoticon sets and their emoticons.
package cn.hadcn.keyboard.emoticon.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import cn.hadcn.keyboard.emoticon.b_2;

public class a_2 extends SQLiteOpenHelper {
    private static final String DB_NAME = "hadcn_emoticons.db";
    private static final int DB_VERSION = 1;
    private static final String T_SET = "emoticon_set";
    private static final String T_ITEM = "emoticon";

    public a_2(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + T_SET + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE NOT NULL,"
                + " line INTEGER, row_count INTEGER, icon_uri TEXT, item_padding INTEGER,"
                + " vertical_spacing INTEGER, show_del INTEGER)");
        db.execSQL("CREATE TABLE " + T_ITEM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, set_name TEXT NOT NULL,"
                + " event_type INTEGER, icon_uri TEXT, msg_uri TEXT, tag TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + T_SET);
        db.execSQL("DROP TABLE IF EXISTS " + T_ITEM);
        onCreate(db);
    }

    /** Stores a set with its emoticons, replacing a set of the same name. */
    public synchronized void a(b_2 set) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(T_SET, "name = ?", new String[]{set.getName()});
            db.delete(T_ITEM, "set_name = ?", new String[]{set.getName()});
            ContentValues values = new ContentValues();
            values.put("name", set.getName());
            values.put("line", set.getLine());
            values.put("row_count", set.getRow());
            values.put("icon_uri", set.getIconUri());
            values.put("item_padding", set.getItemPadding());
            values.put("vertical_spacing", set.getVerticalSpacing());
            values.put("show_del", set.isShowDelBtn() ? 1 : 0);
            db.insert(T_SET, null, values);
            for (cn.hadcn.keyboard.emoticon.a_2 item : set.getEmoticonList()) {
                ContentValues row = new ContentValues();
                row.put("set_name", set.getName());
                row.put("event_type", item.a());
                row.put("icon_uri", item.b());
                row.put("msg_uri", item.c());
                row.put("tag", item.d());
                row.put("name", item.e());
                db.insert(T_ITEM, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** All stored sets, in the order they were stored, each with its emoticons. */
    public synchronized ArrayList<b_2> b() {
        ArrayList<b_2> sets = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(T_SET, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                b_2 set = new b_2(cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("line")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("row_count")));
                set.b(cursor.getString(cursor.getColumnIndexOrThrow("icon_uri")));
                set.c(cursor.getInt(cursor.getColumnIndexOrThrow("item_padding")));
                set.e(cursor.getInt(cursor.getColumnIndexOrThrow("vertical_spacing")));
                set.b(cursor.getInt(cursor.getColumnIndexOrThrow("show_del")) == 1);
                set.a(readItems(db, set.getName()));
                sets.add(set);
            }
        } finally {
            cursor.close();
        }
        return sets;
    }

    public synchronized void c() {
        close();
    }

    private ArrayList<cn.hadcn.keyboard.emoticon.a_2> readItems(SQLiteDatabase db, String setName) {
        ArrayList<cn.hadcn.keyboard.emoticon.a_2> items = new ArrayList<>();
        Cursor cursor = db.query(T_ITEM, null, "set_name = ?", new String[]{setName}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                items.add(new cn.hadcn.keyboard.emoticon.a_2(
                        cursor.getLong(cursor.getColumnIndexOrThrow("event_type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("icon_uri")),
                        cursor.getString(cursor.getColumnIndexOrThrow("msg_uri")),
                        cursor.getString(cursor.getColumnIndexOrThrow("tag")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name"))));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
