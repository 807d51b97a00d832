package zct.hsgd.apphost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.liteav.StandInMedia;

/**
 * The phone's media store (its gallery), part of the host: the rows that apps insert into a
 * collection (images, videos), kept in a database with the media store's columns and queried as
 * the media store answers; a video's length is read from its file.
 */
public class Gallery extends ContentProvider {
    private static final String TABLE = "files";
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, collection TEXT, _data TEXT,"
                + " title TEXT, _display_name TEXT, datetaken INTEGER, date_modified INTEGER, date_added INTEGER,"
                + " orientation INTEGER, _size INTEGER, mime_type TEXT, duration INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("collection", uri.getPath());
        // the media scanner reads a video's length from its file
        if (uri.getPath().contains("/video/") && !row.containsKey("duration") && row.getAsString("_data") != null) {
            row.put("duration", StandInMedia.durationMs(row.getAsString("_data")));
        }
        return ContentUris.withAppendedId(uri, mDb.insertOrThrow(TABLE, null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String where = "collection = ?" + (selection == null ? "" : " AND (" + selection + ")");
        String[] whereArgs = new String[1 + (args == null ? 0 : args.length)];
        whereArgs[0] = uri.getPath();
        if (args != null) {
            System.arraycopy(args, 0, whereArgs, 1, args.length);
        }
        return mDb.query(TABLE, projection, where, whereArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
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
