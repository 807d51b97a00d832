/*
 * Checks whether a resource file name is still used by any stored resource node. It scans every
 * node ResourceObject has saved and compares the last path segment of its two image addresses.
 */
package zct.hsgd.component.resmgr.db;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * What the stored resource nodes use: a business resource file is valid while a stored node's
 * image address names it.
 */
public class TreeCodeRecord {
    public boolean isResourceValid(String fileName) {
        // Reads all entries of the node store, where each value is one node's JSON text.
        Map<String, ?> nodes = WinBase.getApplicationContext().getSharedPreferences(ResourceObject.STORE, Context.MODE_PRIVATE).getAll();
        for (Object node : nodes.values()) {
            try {
                // A value that is not valid JSON is logged and skipped, so the scan goes on to the
                // next node.
                JSONObject data = new JSONObject(String.valueOf(node)).optJSONObject("data");
                if (data != null && (fileName.equals(name(data.optString("resUrl")))
                        || fileName.equals(name(data.optString("resSubUrl"))))) {
                    return true;
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return false;
    }

    private static String name(String url) {
        // Takes the text after the last '/', for example ".../img/a.png" gives "a.png". A URL with
        // no '/' gives -1 + 1 = 0, so the whole string is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
