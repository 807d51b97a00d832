/*
 * Creates the statistics database with one table per column list, and rebuilds all of the tables
 * when the version changes.
 */
package zct.hsgd.winstat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics database: the stat, error and crash tables, made anew on an upgrade.
 */
public class WinStatDBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "win_stat.db";
    private static final String[] TABLES = {"stat_info_table", "err_info_table", "crash_info_table"};
    /**
     * COLUMNS[i] belongs to TABLES[i], so both arrays must keep the same order and length.
     */
    private static final String[][] COLUMNS = {IWinStatDBColumns.STAT_TABLE_ALL_COLUMNS,
        IWinStatDBColumns.ERR_TABLE_ALL_COLUMNS, IWinStatDBColumns.CRASH_TABLE_ALL_COLUMNS};

    public WinStatDBOpenHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int i = 0; i < TABLES.length; i++) {
            // For the crash table this yields "CREATE TABLE crash_info_table (_id INTEGER PRIMARY
            // KEY AUTOINCREMENT, stat_obj_string_id TEXT, crash_event_type INTEGER,
            // stat_event_start_time INTEGER, crash_app_ver TEXT, ...)".
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(TABLES[i])
                    .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String column : COLUMNS[i]) {
                // types and times are numbers, which the queries compare with their arguments
                sql.append(", ").append(column)
                        .append(column.endsWith("_type") || column.endsWith("_time") ? " INTEGER" : " TEXT");
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // Dropping every table loses all stored events on any version change, and onCreate
            // then makes the tables again, empty.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
