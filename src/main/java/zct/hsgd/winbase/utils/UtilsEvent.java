package zct.hsgd.winbase.utils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Extras of a statistics event.
 */
public class UtilsEvent {
    /**
     * Puts key = value into the event's extra JSON and returns it.
     */
    public static JSONObject getEventExtra(JSONObject extra, String key, Object value) {
        try {
            extra.put(key, value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return extra;
    }
}
