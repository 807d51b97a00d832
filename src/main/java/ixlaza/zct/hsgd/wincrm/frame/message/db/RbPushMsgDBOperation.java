package ixlaza.zct.hsgd.wincrm.frame.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.frame.message.db.PushMsgBaseColumns.TbPushMsg;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.Item7011PushMsg;

import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.winlog.WinLog;

public class RbPushMsgDBOperation {

	private static final String TAG = "RbPushMsgDBOperation";
	private static RbPushMsgDBOperation sInstance;
	private PushMsgDBHelper mDbHelper;

	/**
	 * Lazy singleton that holds one PushMsgDBHelper built on the application context.
	 */
	public static RbPushMsgDBOperation getInstance() {
		if (sInstance == null) {
			sInstance = new RbPushMsgDBOperation();
		}
		return sInstance;
	}

	private RbPushMsgDBOperation() {
		mDbHelper = new PushMsgDBHelper(WinBase.getApplicationContext());
	}
	
	
	
	public void clearMsgs() {
	 
			SQLiteDatabase db = mDbHelper.getWritableDatabase();

			db.delete(TbPushMsg.TB_NAME, null, null);

	

	}
	
	/**
	 * 保存新消息，并返回当前用户的全部消息
	 */
	public List<Item7011PushMsg> savePushMsgs(List<Item7011PushMsg> msgs) {
	    
	    String rbId = getUserId();
	    
		if (msgs != null && !msgs.isEmpty()) {
			// One ContentValues is reused across the loop, so it is cleared after each insert to
			// keep values from leaking into the next row.
			ContentValues cv = new ContentValues();
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				for (Item7011PushMsg msg : msgs) {
				    
					
					// hasMsg reads through the same helper on this thread, so it also sees rows
					// inserted earlier in this batch. Duplicates within one batch are stored once.
					if (!hasMsg(msg, rbId)) {
						cv.put(TbPushMsg.ALERT_TIME, msg.getAlertTime());
						cv.put(TbPushMsg.MESSAGE, msg.getMessage());
						cv.put(TbPushMsg.TREE_CODE, msg.getTreedCode());
						cv.put(TbPushMsg.READED, msg.isReaded());
						cv.put(TbPushMsg.VIEWED, msg.isOpened());
						cv.put(TbPushMsg.PAGETYPE, msg.getPagetype());
						cv.put(TbPushMsg.DATA, msg.toJson());
						cv.put(TbPushMsg.CUSTOMER_ID, rbId);
						db.insert(TbPushMsg.TB_NAME , null, cv);
						cv.clear();
					}

				}

				db.setTransactionSuccessful();

			} catch (Exception e) {
				WinLog.e(e);
			} finally {
				db.endTransaction();
			}

		}

		return getPushMsgs();
	}
	
	/**
	 * 根据当前的登录用户ID查询未读消息数量
	 */
	public int getUnreadMsgCount() {
	
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDbHelper
                .getWritableDatabase();
            cursor = db.query(TbPushMsg.TB_NAME, new String[] { TbPushMsg._ID },
                   TbPushMsg.READED + "=? and "+ TbPushMsg.CUSTOMER_ID + "=?", new String[] { "0", getUserId()}, null, null,
                   TbPushMsg.ALERT_TIME + " desc");
    
            if (cursor != null) {
                
                return cursor.getCount();
                
            }
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(cursor);
        }
	    
	    // Also returned when the query throws.
	    return 0;
	}
	
	private String getUserId() {
		// With no user info or an empty id, rows are stored and queried under this empty value.
		String userid = "";
		IWinUserInfo userinfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
		if(userinfo != null && !TextUtils.isEmpty(userinfo.getRBId())) {
			userid = userinfo.getRBId();
		}
		
		return userid;
	}
	public int updateMsgUnread(Item7011PushMsg msg) {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
		cv.put(TbPushMsg.READED, msg.isReaded());
		// Matches by row id only. An item not loaded through getPushMsgs keeps id 0, which no
		// AUTOINCREMENT row has, so 0 rows change.
		return db.update(TbPushMsg.TB_NAME , cv , TbPushMsg._ID + "=?" , new String[]{String.valueOf(msg.getId())});
	}
	
	public int updateMsgOpened(Item7011PushMsg msg) {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		cv.put(TbPushMsg.VIEWED, msg.isOpened());

		return db.update(TbPushMsg.TB_NAME, cv, TbPushMsg._ID + "=?",
				new String[]  { String.valueOf(msg.getId()) });

	}
	
	public void updateAllMsgViewed() {
	    ContentValues cv = new ContentValues();
	    SQLiteDatabase db = mDbHelper.getWritableDatabase();
		cv.put(TbPushMsg.VIEWED, 1);

	
	    // Touches only the current user's rows that are still unviewed.
	    db.update(TbPushMsg.TB_NAME, cv, TbPushMsg.VIEWED + "=? and "
					+ TbPushMsg.CUSTOMER_ID + "=?", new String[] { "0", getUserId()});
	    
	}
	
	public List<Item7011PushMsg> getPushMsgs() {
		List<Item7011PushMsg> msgs = new ArrayList<Item7011PushMsg>();

		Cursor cursor = null;
		String rbId = getUserId();
		try {
			SQLiteDatabase db = mDbHelper
					.getReadableDatabase();
			// alert_time is a TEXT column, so the order is newest first only if alert times sort
			// correctly as text.
			cursor = db.query(TbPushMsg.TB_NAME, null, TbPushMsg.CUSTOMER_ID
					+ "=?", new String[]{rbId}, null, null, TbPushMsg.ALERT_TIME
					+ " desc");
			while (cursor != null && cursor.moveToNext()) {
				String data = cursor
						.getString(cursor.getColumnIndex(TbPushMsg.DATA));

				// The object is rebuilt from the stored JSON. Row id, read and viewed flags then
				// come from the columns and override what the JSON gave.
				Item7011PushMsg item7011PushMsg = new Item7011PushMsg(data);
				item7011PushMsg.setId(cursor.getInt(cursor
						.getColumnIndex(TbPushMsg._ID)));
				item7011PushMsg.setReaded((cursor.getInt(cursor
						.getColumnIndex(TbPushMsg.READED))));
				item7011PushMsg.setOpened((cursor.getInt(cursor
						.getColumnIndex(TbPushMsg.VIEWED))));
				msgs.add(item7011PushMsg);
			}
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			UtilsClose.close(cursor);
		}

		return msgs;
	}
	
	public boolean hasMsg(Item7011PushMsg msg, String rbId) {
		boolean res = false;
		
		// An empty alert time or message counts as already present, so savePushMsgs never stores
		// such a message.
		if (TextUtils.isEmpty(msg.getAlertTime()) || TextUtils.isEmpty(msg.getMessage())) {
			return true;
		}

		Cursor cursor = null;
		
		try {
			SQLiteDatabase db = mDbHelper
					.getReadableDatabase();
			cursor = db.query(TbPushMsg.TB_NAME, new String[] { TbPushMsg._ID },
					TbPushMsg.MESSAGE + "=? and " + TbPushMsg.ALERT_TIME
							+ "=? and " + TbPushMsg.CUSTOMER_ID + "=?",
					new String[] { msg.getMessage(), msg.getAlertTime(), rbId },
					null, null, TbPushMsg.ALERT_TIME + " desc");

			while (cursor != null && cursor.moveToNext()) {			
				res = true;
			}
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			UtilsClose.close(cursor);
		}

		return res;
	}
	

	/**
	 * True if the current user has at least one row with viewed = 0.
	 */
	public boolean hasUnviewedMsg() {
		boolean res = false;
		Cursor cursor = null;

		try {
			
			String rbId = getUserId();
			SQLiteDatabase db = mDbHelper
					.getReadableDatabase();
			cursor = db.query(TbPushMsg.TB_NAME, new String[] { TbPushMsg._ID },
					TbPushMsg.VIEWED + "=? and " + TbPushMsg.CUSTOMER_ID + "=?",
					new String[]{"0", rbId}, null, null,
					TbPushMsg.ALERT_TIME + " desc");
			while (cursor != null && cursor.moveToNext()) {
				res = true;
			}
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			UtilsClose.close(cursor);
		}

		return res;
	}

}
