/*
 * Stores and removes analytics records in three SQLite tables (stat events, error events and crash
 * events) through one shared writable database. getInstance creates a single process-wide operator
 * that opens the database once. Each insert method copies an event's getters into ContentValues.
 * Each query returns a Cursor filtered on its table's event type column. Each delete removes rows
 * whose stat_event_start_time matches a supplied event, so rows read from a cursor are removed by
 * passing the matching events back. Every data method either is synchronized on the instance or
 * delegates to one that is, so calls through it run one at a time.
 */
package zct.hsgd.winstat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winstat.event.WinStatBaseEvent;
import zct.hsgd.winstat.event.WinStatCrashEvent;
import zct.hsgd.winstat.event.WinStatErrorEvent;
import zct.hsgd.winstat.event.WinStatEvent;

public class WinStatDBOperator {
    /**
     * Lazily created singleton. It is set once under the class lock in getInstance and never
     * replaced.
     */
    private static WinStatDBOperator sDbOperator;
    /**
     * Opened writable in the constructor and kept for the instance's lifetime. Every query,
     * insert, update and delete uses this one handle.
     */
    private SQLiteDatabase mDataBase = null;

    /**
     * Schema version handed to the open helper when the singleton is built.
     */
    public static final int DB_VERSION = 11;

    WinStatDBOpenHelper mDBOpenHelper;

    private WinStatDBOperator(Context cxt) {
        // Uses the application context, so the helper does not keep whatever Activity or Service
        // first asked for the instance.
        mDBOpenHelper = new WinStatDBOpenHelper(cxt.getApplicationContext(), DB_VERSION);
        // The database is opened here, during the first getInstance call, so that call bears the
        // cost of opening it on the caller's thread.
        mDataBase = mDBOpenHelper.getWritableDatabase();
    }

    /**
     * Static synchronized, so two threads racing on first use cannot build two operators. Only the
     * Context from the first call is used; later ones are ignored.
     */
    public synchronized static WinStatDBOperator getInstance(Context cxt) {
        if (sDbOperator == null) {
            sDbOperator = new WinStatDBOperator(cxt);
        }

        return sDbOperator;
    }

    /**
     * get all stat events from db
     *
     * @return cursor
     */
    public synchronized Cursor getAllStatEvents() {
        // Matches rows whose stat_event_type is 1, 2 or 5, with no limit or ordering, so the
        // cursor spans every such row. The caller owns the cursor and must close it.
        return mDataBase.query("stat_info_table",
                IWinStatDBColumns.STAT_TABLE_ALL_COLUMNS, "stat_event_type"
                        + "=? OR " + "stat_event_type" + "=? OR "
                        + "stat_event_type" + "=?", new String[] {
                        String.valueOf(1),
                        String.valueOf(2),
                        String.valueOf(5) }, null, null, null,
                null);
    }

    /**
     * get stat events from db limit count
     *
     * @param count
     *            count
     * @return cursor
     */
    public synchronized Cursor getStatEvents(int count) {
        // Same filter as getAllStatEvents, but count becomes the LIMIT clause. For count 50 at
        // most 50 rows come back. With no ORDER BY, SQLite decides which rows fill the limit.
        return mDataBase.query("stat_info_table",
                IWinStatDBColumns.STAT_TABLE_ALL_COLUMNS, "stat_event_type"
                        + "=? OR " + "stat_event_type" + "=? OR "
                        + "stat_event_type" + "=?", new String[] {
                        String.valueOf(1),
                        String.valueOf(2),
                        String.valueOf(5) }, null, null, null,
                String.valueOf(count));
    }

    /**
     * delete all stat events from db
     */
    public synchronized void deleteAllStatEvents() {
        // Clears every row of the three stat types in one statement, whatever their start time.
        mDataBase.delete("stat_info_table",
                "stat_event_type" + "=? OR "
                        + "stat_event_type" + "=? OR "
                        + "stat_event_type" + "=?", new String[] {
                        String.valueOf(1),
                        String.valueOf(2),
                        String.valueOf(5) });
    }

    /**
     * delete stat events from db in batches of 10
     *
     * @param beDeleted
     *            beDeleted
     */
    public synchronized void deleteStatEvents(ArrayList<WinStatBaseEvent> beDeleted) {
        // null is ignored. An empty list skips the loop and never reaches deleteStatEventsLimit.
        if (beDeleted == null) {
            return;
        }

        // Buffer of at most ten events, which caps each DELETE at ten bound arguments.
        ArrayList<WinStatBaseEvent> deleteList = new ArrayList<WinStatBaseEvent>();

        for (int i = 0; i < beDeleted.size(); i++) {
            deleteList.add(beDeleted.get(i));

            // Flushes when the buffer reaches ten. For 23 events this issues deletes of 10, then
            // 10, then the remaining 3 below.
            if (deleteList.size() >= 10) {
                deleteStatEventsLimit(deleteList);
                deleteList.clear();
            }
        }

        // Remainder flush. It is skipped when the input size is a multiple of ten, so no empty
        // batch is sent.
        if (deleteList.size() > 0) {
            deleteStatEventsLimit(deleteList);
        }
    }

    /**
     * delete the given stat events from db
     *
     * @param beDeleted
     *            beDeleted
     */
    public synchronized void deleteStatEventsLimit(ArrayList<WinStatBaseEvent> beDeleted) {
        // Only null is rejected here; deleteStatEvents itself only passes batches of one to ten
        // events.
        if (beDeleted == null) {
            return;
        }

        // Builds one "stat_event_start_time=?" term per event, joined by OR with none after the
        // last. For three events that is three terms and two ORs.
        StringBuilder whereClause = new StringBuilder();
        String[] whereArgs = new String[beDeleted.size()];
        for (int i = 0; i < beDeleted.size(); ++i) {
            whereClause.append("stat_event_start_time" + "=?");
            if (i < beDeleted.size() - 1) {
                whereClause.append(" OR ");
            }

            // Start times are bound as strings and are the only key. Every stat_info_table row
            // sharing a listed start time is deleted, whatever its type or id.
            whereArgs[i] = String.valueOf(beDeleted.get(i).getEventStartTime());
        }

        // The number of rows removed is only logged, so callers cannot tell how many matched.
        long res = mDataBase.delete("stat_info_table", whereClause.toString(),
                whereArgs);
        WinLog.t("deleted row is:" + res);
    }

    /**
     * add stat event to db without check
     *
     * @param event
     *            event
     * @return ret
     */
    private synchronized boolean addStatEventWithoutCheck(WinStatEvent event) {
        // Stays false unless the insert returns a row id.
        boolean ret = false;
        ContentValues cv = new ContentValues();

        cv.put("stat_obj_string_id", event.getObjId());
        cv.put("stat_event_type", event.getEventType());
        cv.put("stat_event_start_time", event.getEventStartTime());
        cv.put("stat_event_end_time", event.getEventEndTime());
        cv.put("stat_obj_desp", event.getDescription());
        cv.put("stat_event_loc_lat", event.getLat());
        cv.put("stat_event_loc_lot", event.getLot());
        cv.put("stat_event_loc_des", event.getLocDes());
        cv.put("stat_event_user_id", event.getUserId());

        // The extras string is handled as a JSON object that gets a "resver" key stamped from the
        // json_cached shared setting.
        String extra = event.getExtras();
        try {
            JSONObject jsonObject;
            // Null or empty extras become a fresh object, so the stored extras are then just the
            // resver entry.
            if (TextUtils.isEmpty(extra)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(extra);
            }
            // putOpt replaces any resver value the extras already held.
            jsonObject.putOpt("resver", UtilsSharedPreferencesCommonSetting.getIntValue("json_cached"));
            extra = jsonObject.toString();
        } catch (JSONException e) {
            // If extras is not valid JSON, extra keeps its original text and is stored unchanged,
            // without resver.
            WinLog.e(e);
        }

        if (extra != null) {
            cv.put("stat_obj_extra", extra);
        }

        // tc and ptc are only put when non-null, so missing values are left out of the insert
        // entirely.
        if (event.getTc() != null) {
            cv.put("stat_obj_tc", event.getTc());
        }
        if (event.getPtc() != null) {
            cv.put("stat_obj_ptc", event.getPtc());
        }

        long result = mDataBase.insert("stat_info_table", null, cv);
        WinLog.t("insert new stat event at row: " + result);
        // SQLiteDatabase.insert returns -1 on failure, so any non-negative row id counts as
        // success.
        if (result >= 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * add stat event to db
     *
     * @param event
     *            event
     * @return true or false
     */
    public boolean addStatEvent(WinStatEvent event) {
        // Not synchronized itself; the private method it delegates to takes the lock.
        return addStatEventWithoutCheck(event);
    }

    /**
     * get all error events from db
     *
     * @return cursor
     */
    public synchronized Cursor getAllErrorEvents() {
        // Matches err_event_type 3, the only type addErrorEvent accepts. No limit is applied, and
        // the caller closes the cursor.
        return mDataBase.query("err_info_table",
                IWinStatDBColumns.ERR_TABLE_ALL_COLUMNS, "err_event_type"
                        + "=?", new String[] { String.valueOf(3) },
                null, null, null, null);
    }

    /**
     * get error events from db
     *
     * @param count
     *            count
     * @return cursor
     */
    public synchronized Cursor getErrorEvents(int count) {
        // Same filter with count as LIMIT and no ORDER BY, so which rows are returned is
        // unspecified.
        return mDataBase.query("err_info_table",
                IWinStatDBColumns.ERR_TABLE_ALL_COLUMNS, "err_event_type"
                        + "=?", new String[] { String.valueOf(3) },
                null, null, null, String.valueOf(count));
    }

    /**
     * add error event to db
     *
     * @param error
     *            error
     * @return true or false
     */
    public synchronized boolean addErrorEvent(WinStatErrorEvent error) {
        // Any other type is rejected before a row is built, so stored rows always satisfy the
        // filter used by the error queries.
        if (error.getEventType() != 3) {
            return false;
        }

        ContentValues cv = new ContentValues();
        cv.put("stat_obj_string_id", error.getObjId());
        cv.put("err_event_type", error.getEventType());
        // This start time is the key later used by deleteErrorEvents and
        // updateErrorEventWithLogFile.
        cv.put("stat_event_start_time", error.getEventStartTime());

        cv.put("err_cell_id", error.getCellID());
        cv.put("err_clat", error.getCurrentLat());
        cv.put("err_clon", error.getCurrentLon());
        cv.put("err_gps_enabled", error.getGPSEnabled());
        cv.put("err_inet_connected", error.getInternetConnected());
        cv.put("err_network_type", error.getNetWorkType());
        cv.put("err_sd_enabled", error.getExternalStorageState());
        cv.put("err_sd_free_sps", error.getSdcardFreeSpace());
        cv.put("err_sd_total_sps", error.getSdcardTotoalSpace());
        cv.put("err_sys_free_mem", error.getSystemFreeMemory());
        cv.put("err_sys_free_sps", error.getSystemFreeSpace());
        cv.put("err_user_account", error.getUserAccount());
        cv.put("err_user_pwd", error.getPassword());
        cv.put("err_wifi_enabled", error.getWifiEnabled());
        cv.put("err_app_ver", error.getAppVersion());
        cv.put("err_os_ver", error.getOSVersion());
        cv.put("err_detail_info", error.getDetailInfo());

        long result = mDataBase.insert("err_info_table", null, cv);
        WinLog.t("insert new error event at row: " + result);
        // True when insert returned a row id, false on -1.
        return (result >= 0);
    }

    /**
     * delete error event from db
     *
     * @param beDeleted
     *            beDeleted
     */
    public synchronized void deleteErrorEvents(ArrayList<WinStatBaseEvent> beDeleted) {
        // Both null and empty lists are ignored. Unlike the stat path, all events go into one
        // statement without batching, so the placeholder count grows with the list.
        if (beDeleted == null || beDeleted.isEmpty()) {
            return;
        }

        StringBuilder whereClause = new StringBuilder();
        String[] whereArgs = new String[beDeleted.size()];
        for (int i = 0; i < beDeleted.size(); ++i) {
            whereClause.append("stat_event_start_time" + "=?");
            if (i < beDeleted.size() - 1) {
                whereClause.append(" OR ");
            }

            // Matching is by start time only, so every error row sharing a listed time is removed.
            whereArgs[i] = String.valueOf(beDeleted.get(i).getEventStartTime());
        }

        long res = mDataBase.delete("err_info_table", whereClause.toString(),
                whereArgs);
        WinLog.t("deleted row is:" + res);
    }

    /**
     * update error event with log file path
     *
     * @param errorEventTime
     *            errorEventTime
     * @param logFilePath
     *            logFilePath
     */
    public synchronized void updateErrorEventWithLogFile(long errorEventTime, String logFilePath) {
        // Sets err_log_path on every error row whose start time equals errorEventTime. If none
        // match nothing changes, and the updated count is only logged.
        ContentValues values = new ContentValues();
        values.put("err_log_path", logFilePath);

        long res = mDataBase.update("err_info_table", values,
                "stat_event_start_time" + "=?",
                new String[] { String.valueOf(errorEventTime) });
        WinLog.t("updated " + res + " rows value for error event time: " + errorEventTime);
    }

    /**
     * add crash event record
     *
     * @param event
     *            event
     * @return true or false
     */
    public synchronized boolean addCrashEvent(WinStatCrashEvent event) {
        // There is no type check here, unlike addErrorEvent. The crash queries only return
        // crash_event_type 4, so a crash event of another type is stored but never read back by
        // them.
        ContentValues cv = new ContentValues();
        cv.put("stat_obj_string_id", event.getObjId());
        cv.put("crash_event_type", event.getEventType());
        cv.put("stat_event_start_time", event.getEventStartTime());

        cv.put("crash_app_ver", event.getAppVersion());
        cv.put("crash_os_ver", event.getOSVersion());
        cv.put("crash_log_path", event.getCrashLogPath());
        cv.put("crash_project", event.getProject());
        cv.put("crash_user_id", event.getUserId());
        cv.put("crash_user_name", event.getUserName());

        // Success is judged the same way as the other inserts: a non-negative row id.
        long result = mDataBase.insert("crash_info_table", null, cv);
        WinLog.t("insert " + result + " rows value for error crash time: "
                + event.getEventStartTime());
        return (result >= 0);
    }

    /**
     * delete crash event
     *
     * @param beDeleted
     *            beDeleted
     */
    public synchronized void deleteCrashEvents(ArrayList<WinStatBaseEvent> beDeleted) {
        // A null or empty list does nothing. Otherwise one DELETE is issued with one placeholder
        // per event.
        if (beDeleted == null || beDeleted.isEmpty()) {
            return;
        }

        StringBuilder whereClause = new StringBuilder();
        String[] whereArgs = new String[beDeleted.size()];
        for (int i = 0; i < beDeleted.size(); ++i) {
            whereClause.append("stat_event_start_time" + "=?");
            if (i < beDeleted.size() - 1) {
                whereClause.append(" OR ");
            }

            whereArgs[i] = String.valueOf(beDeleted.get(i).getEventStartTime());
        }

        // Removes every crash row whose start time matches any listed event.
        long res = mDataBase.delete("crash_info_table", whereClause.toString(),
                whereArgs);
        WinLog.t("deleted row is:" + res);
    }

    /**
     * get crash events from db
     *
     * @return cursor
     */
    public synchronized Cursor getAllCrashEvents() {
        // Filters on crash_event_type 4 with no limit; the caller closes the cursor.
        return mDataBase.query("crash_info_table",
                IWinStatDBColumns.CRASH_TABLE_ALL_COLUMNS, "crash_event_type"
                        + "=?",
                new String[] { String.valueOf(4) }, null, null,
                null, null);
    }

    /**
     * get crash events from db
     *
     * @param count
     *            count
     * @return cursor
     */
    public synchronized Cursor getCrashEvents(int count) {
        // Returns at most count crash rows, in no defined order.
        return mDataBase.query("crash_info_table",
                IWinStatDBColumns.CRASH_TABLE_ALL_COLUMNS, "crash_event_type"
                        + "=?",
                new String[] { String.valueOf(4) }, null, null,
                null, String.valueOf(count));
    }

}
