/*
 * Records click statistics by writing each event to the log under the tag "click" through
 * WinLog.t; nothing else is kept or sent. One shared instance comes from getInstance. The
 * overloads differ only in whether a page id, a parent tree code or a JSON extra is passed, and
 * the Context argument is never used.
 */
package zct.hsgd.winbase.libadapter.winstat;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Counts the user's clicks for the statistics; each event is written to the log.
 */
public class WinStatHelper implements IWinStat {
    private static final WinStatHelper INSTANCE = new WinStatHelper();

    public static WinStatHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Here the second logged value is the page id; the other overloads log the tree code there,
     * followed by the parent tree code.
     */
    public void addClickEvent(String eventId, String pageId, String treeCode, String name) {
        WinLog.t("click", eventId, pageId, treeCode, name);
    }

    public void addClickEvent(Context context, String eventId, String treeCode, String pTreeCode, String name) {
        WinLog.t("click", eventId, treeCode, pTreeCode, name);
    }

    public void addClickEvent(Context context, String eventId, String treeCode, String pTreeCode, String name,
                              JSONObject extra) {
        WinLog.t("click", eventId, treeCode, pTreeCode, name, extra);
    }

    public void addClickEvent(Context context, String eventId, String treeCode, String pTreeCode, String name,
                              JSONArray extra) {
        WinLog.t("click", eventId, treeCode, pTreeCode, name, extra);
    }
}
