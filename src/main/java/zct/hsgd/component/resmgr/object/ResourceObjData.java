/*
 * Wraps a node's "data" JSON and reads each value by key on every call.
 */
package zct.hsgd.component.resmgr.object;

import org.json.JSONObject;

/**
 * A node's data: its text, codes and image addresses.
 */
public class ResourceObjData {
    private final JSONObject mJson;

    ResourceObjData(JSONObject json) {
        // A null object becomes an empty one, so every getter gives "" rather than throwing.
        mJson = json == null ? new JSONObject() : json;
    }

    public String getDesc() {
        // optString gives "" for a missing key, so callers cannot tell an absent value from an
        // empty one.
        return mJson.optString("desc");
    }

    public String getSapCode() {
        return mJson.optString("sapCode");
    }

    public String getResUrl() {
        return mJson.optString("resUrl");
    }

    public String getResSubUrl() {
        return mJson.optString("resSubUrl");
    }

    public String getSerialDesc() {
        return mJson.optString("serialDesc");
    }

    public String getTitleColor() {
        return mJson.optString("titleColor");
    }
}
