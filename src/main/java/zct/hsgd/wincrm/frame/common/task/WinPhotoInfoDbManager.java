/*
 * Keeps pending photo records in one SQLite table keyed by photo name. The helper is built on
 * first use, and each call asks it for a writable database. Adding a record with a name that
 * already exists replaces that row. Queries return new entity objects sorted by slot. The upload
 * task reads records with queryAllPhoto and removes them with deletePhotoInfo.
 */
package zct.hsgd.wincrm.frame.common.task;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;

/**
 * The delivery photos waiting to be uploaded, in the phone's database. A photo taken again for the
 * same order and slot (same name) replaces the earlier one.
 */
public class WinPhotoInfoDbManager {
    private static final String TABLE = "photo_info";
    /**
     * Order matters: query reads the cursor by these indexes, so any change here must match its
     * getString calls.
     */
    private static final String[] COLUMNS = {"photoName", "orderId", "photoPosition", "photoTime", "latitude",
            "longitude", "photoUri"};
    private SQLiteOpenHelper mHelper;

    /**
     * Synchronized so that two threads cannot each create a helper; after the first call,
     * getWritableDatabase returns the helper's already open database.
     */
    private synchronized SQLiteDatabase db() {
        if (mHelper == null) {
            mHelper = new SQLiteOpenHelper(WinBase.getApplicationContext(), "order_photo.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // photoName as primary key is what lets CONFLICT_REPLACE in addPhotoInfo
                    // overwrite an earlier photo of the same name.
                    db.execSQL("CREATE TABLE " + TABLE + " (photoName TEXT PRIMARY KEY, orderId TEXT, "
                            + "photoPosition TEXT, photoTime TEXT, latitude TEXT, longitude TEXT, photoUri TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return mHelper.getWritableDatabase();
    }

    public boolean addPhotoInfo(WinPhotoInfoEntity entity) {
        ContentValues values = new ContentValues();
        values.put("photoName", entity.photoName);
        values.put("orderId", entity.orderId);
        values.put("photoPosition", entity.photoPosition);
        values.put("photoTime", entity.photoTime);
        values.put("latitude", entity.latitude);
        values.put("longitude", entity.longitude);
        values.put("photoUri", entity.photoUri);
        // insertWithOnConflict gives -1 on failure, which becomes false; replacing an existing
        // name still counts as success.
        return db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * The stored photos of the order.
     */
    public List<WinPhotoInfoEntity> queryOrderPhoto(String orderId) {
        return query("orderId = ?", new String[]{orderId});
    }

    /**
     * Every stored photo, of all orders.
     */
    public List<WinPhotoInfoEntity> queryAllPhoto() {
        return query(null, null);
    }

    public void deletePhotoInfo(String photoName) {
        // Deleting a name that is not stored removes nothing and raises no error.
        db().delete(TABLE, "photoName = ?", new String[]{photoName});
    }

    private List<WinPhotoInfoEntity> query(String selection, String[] args) {
        List<WinPhotoInfoEntity> list = new ArrayList<>();
        // Try-with-resources closes the cursor even when reading a row throws. Rows are ordered by
        // photoPosition as text, so "10" sorts before "2".
        try (Cursor cursor = db().query(TABLE, COLUMNS, selection, args, null, null, "photoPosition")) {
            while (cursor.moveToNext()) {
                WinPhotoInfoEntity entity = new WinPhotoInfoEntity();
                entity.photoName = cursor.getString(0);
                entity.orderId = cursor.getString(1);
                entity.photoPosition = cursor.getString(2);
                entity.photoTime = cursor.getString(3);
                entity.latitude = cursor.getString(4);
                entity.longitude = cursor.getString(5);
                entity.photoUri = cursor.getString(6);
                list.add(entity);
            }
        }
        return list;
    }
}
