/*
 * Keeps one SQLite database with two tables: the contacts, keyed by account, and a key-value table
 * that holds the last sync time. The caller reads that time with getUpdateTime, fetches the
 * changes since then, writes them with saveDataInfo and then stores the new time with
 * saveUpdateTime. Pages and search results are read back through the same query helper. One shared
 * instance serves the whole application.
 */
package zct.hsgd.component.contactdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p11xx.model.WinNimUserInfo;

/**
 * The local copy of the chat contacts, kept in step with the server by update time; listed by
 * name in pages, searched by name, mobile or account.
 */
public class DataContactDBOperation extends SQLiteOpenHelper {
    private static final String DB_NAME = "contact_db";
    private static final String TABLE = "friends";
    private static final String META = "meta";
    private static final String COLUMNS = "account, name, mobile, avatar, ext";
    /**
     * The single shared instance; getInstance builds a new one when the application context it
     * holds differs from the caller's.
     */
    private static DataContactDBOperation sInstance;
    private final Context mAppContext;

    private DataContactDBOperation(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
        mAppContext = context.getApplicationContext();
    }

    public static synchronized DataContactDBOperation getInstance(Context context) {
        if (sInstance == null || sInstance.mAppContext != context.getApplicationContext()) {
            sInstance = new DataContactDBOperation(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, name TEXT, mobile TEXT, avatar TEXT, ext TEXT)");
        // Holds the sync time under the key "updateTime", so there is at most one row per key.
        db.execSQL("CREATE TABLE " + META + " (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long getAllFriendCount() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /**
     * Page page (from 1) of size contacts, by name.
     */
    public List<WinNimUserInfo> getAllItems(int page, int size) {
        // Pages count from 1, so page 3 with size 20 gives OFFSET 40. Ordering by name and then
        // account keeps the order fixed when names repeat.
        return query("SELECT " + COLUMNS + " FROM " + TABLE + " ORDER BY name, account LIMIT ? OFFSET ?",
                String.valueOf(size), String.valueOf((page - 1) * size));
    }

    public List<WinNimUserInfo> getSearchFriendList(String text) {
        // The text is matched anywhere in the value, so "138" finds any mobile number that
        // contains it.
        String like = "%" + text + "%";
        return query("SELECT " + COLUMNS + " FROM " + TABLE
                + " WHERE name LIKE ? OR mobile LIKE ? OR account LIKE ? ORDER BY name, account", like, like, like);
    }

    public String getUpdateTime() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM " + META + " WHERE key = ?",
                new String[]{"updateTime"});
        try {
            // Gives an empty string before any time has been saved.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void saveUpdateTime(String time) {
        ContentValues values = new ContentValues();
        values.put("key", "updateTime");
        values.put("value", time);
        getWritableDatabase().insertWithOnConflict(META, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Adds the new, replaces the updated and removes the deleted contacts in one transaction.
     *
     * @return false when the write failed (nothing changed)
     */
    public boolean saveDataInfo(List<WinNimUserInfo> added, List<WinNimUserInfo> updated, List<WinNimUserInfo> deleted) {
        SQLiteDatabase db = getWritableDatabase();
        // Nothing is kept unless setTransactionSuccessful is reached. When a write throws,
        // endTransaction rolls back every change in the batch.
        db.beginTransaction();
        try {
            put(db, added);
            put(db, updated);
            // Deletes run after the puts, so an account that is in both updated and deleted ends
            // up removed.
            if (deleted != null) {
                for (WinNimUserInfo info : deleted) {
                    db.delete(TABLE, "account = ?", new String[]{info.getAccount()});
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }

    private static void put(SQLiteDatabase db, List<WinNimUserInfo> list) {
        if (list == null) {
            return;
        }
        for (WinNimUserInfo info : list) {
            ContentValues values = new ContentValues();
            values.put("account", info.getAccount());
            values.put("name", info.getName());
            values.put("mobile", info.getMobile());
            values.put("avatar", info.getAvatar());
            values.put("ext", info.getExt());
            // Replacing on the account key means an account that is already stored is overwritten,
            // not added twice.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private List<WinNimUserInfo> query(String sql, String... args) {
        List<WinNimUserInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // The column positions follow COLUMNS, which sets the order of the constructor's
                // arguments.
                list.add(new WinNimUserInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
