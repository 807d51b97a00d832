package zct.hsgd.apphost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.tencent.liteav.StandInMedia;

import java.io.File;
import java.io.FileNotFoundException;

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
                + " orientation INTEGER, _size INTEGER, mime_type TEXT, duration INTEGER,"
                + " video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("collection", uri.getPath());
        // the media scanner reads a video's length from its file
        if (uri.getPath().contains("/video/media") && !row.containsKey("duration") && row.getAsString("_data") != null) {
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

    /**
     * MediaStore.scanFile (which Android runs on a camera's file:// output for an app of the app's
     * target SDK): the file gets a row among the files, whose uri is handed back.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Files.getContentUri("external"), row));
        return out;
    }

    /** The file of a row, as the media store opens it (a camera writes its picture there). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = mDb.query(TABLE, new String[]{"_data"}, "_id = ?", new String[]{uri.getLastPathSegment()},
                null, null, null)) {
            if (!row.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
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
