package ixlaza.zct.hsgd.wincrm.frame.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ixlaza.zct.hsgd.wincrm.frame.message.db.PushMsgBaseColumns.TbPushMsg;

public class PushMsgDBHelper extends SQLiteOpenHelper {

	/**
	 * onCreate runs only when this file does not exist yet. Installed copies see schema changes
	 * only through VERSION and onUpgrade.
	 */
	private static final String DB_NAME = "rbmsg.db";
	private static final int VERSION = 1;
	private static final String TAG = "PushMsgDBHelper";

	public PushMsgDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(cat("CREATE TABLE ", TbPushMsg.TB_NAME, " (", TbPushMsg._ID,
				" INTEGER PRIMARY KEY AUTOINCREMENT, ",
				TbPushMsg.ALERT_TIME, " TEXT, ",
				TbPushMsg.TREE_CODE, " TEXT, ",
				TbPushMsg.MESSAGE, " TEXT ,",
				TbPushMsg.PAGETYPE, " TEXT ,",
				TbPushMsg.READED, " INTEGER ,",
				TbPushMsg.VIEWED, " INTEGER ,",
				TbPushMsg.CUSTOMER_ID, " TEXT ,",
				TbPushMsg.DATA," TEXT", ");"));

	}

	String cat(String... args) {
		// Reserves 8 chars per argument. For the 22 pieces in onCreate that is 176, and the
		// builder grows past that as needed.
		StringBuilder sb = new StringBuilder(args.length << 3);
		for (String arg : args) {
			sb.append(arg);
		}
		return sb.toString();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing
	}

}
