/*
 * Creates and upgrades the recorder_data_db SQLite database that holds the brand, sub-brand and
 * factory tables. SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the stored
 * version is older than DB_VERSION.
 */
package zct.hsgd.shelfmanagement.shelfdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecorderDbHelper extends SQLiteOpenHelper {
	// 数据库版本
	private final static int DB_VERSION = 2;
	private final static String DB_NAME = "recorder_data_db";

	public RecorderDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each id column is a TEXT primary key, which is what lets the manager's replace calls
		// overwrite an existing row with the same id.
		String sql = cat("CREATE TABLE IF NOT EXISTS ", RecorderDbColumus.TbBrandColumns.TB_BRAND_TABLE, " ( ",
				RecorderDbColumus.TbBrandColumns.BRAND_ID, " TEXT PRIMARY KEY NOT NULL , ",
				RecorderDbColumus.TbBrandColumns.BRAND_MAKERID, " TEXT , ",
				RecorderDbColumus.TbBrandColumns.BRAND_SELFSALE, " TEXT , ",
				RecorderDbColumus.TbBrandColumns.BRAND_NAME, " TEXT NOT NULL )");
		db.execSQL(sql);
		
		sql = cat("CREATE TABLE IF NOT EXISTS ", RecorderDbColumus.TbSubBrandColumns.TB_SUB_BRAND_TABLE, " ( ",
				RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_ID, " TEXT PRIMARY KEY NOT NULL , ",
				RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_BRANDID, " TEXT , ",
				RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_NAME, " TEXT NOT NULL )");
		db.execSQL(sql);
		
		sql = cat("CREATE TABLE IF NOT EXISTS ", RecorderDbColumus.TbFactoryColumns.TB_FACTORY_TABLE, " ( ",
				RecorderDbColumus.TbFactoryColumns.FACTORY_ID, " TEXT PRIMARY KEY NOT NULL , ",
				RecorderDbColumus.TbFactoryColumns.FACTORY_NAME, " TEXT NOT NULL )");
		
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a version 1 database has its tables dropped, and it loses their rows. Any other
		// older version keeps its tables, because CREATE TABLE IF NOT EXISTS in onCreate skips
		// tables that already exist.
		if (oldVersion == 1) {
			db.execSQL(cat("DROP TABLE IF EXISTS ", RecorderDbColumus.TbBrandColumns.TB_BRAND_TABLE));
	        db.execSQL(cat("DROP TABLE IF EXISTS ", RecorderDbColumus.TbSubBrandColumns.TB_SUB_BRAND_TABLE));
	        db.execSQL(cat("DROP TABLE IF EXISTS ", RecorderDbColumus.TbFactoryColumns.TB_FACTORY_TABLE));
        }

		onCreate(db);
	}
	
	/**
	 * Joins its arguments in order; for example, cat("DROP TABLE IF EXISTS ", "brand_table") gives
	 * "DROP TABLE IF EXISTS brand_table".
	 */
	String cat(String... strings) {
		StringBuilder ret = new StringBuilder(strings.length * 8);
		for (String str : strings)
			ret.append(str);
		return ret.toString();
	}
}
