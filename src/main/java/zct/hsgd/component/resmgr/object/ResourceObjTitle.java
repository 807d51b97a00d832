package zct.hsgd.component.resmgr.object;

import org.json.JSONObject;

/**
 * The title a node gives its screen.
 */
public class ResourceObjTitle {
    private final String mCenterTitle;
    private final String mBg;

    ResourceObjTitle(JSONObject json) {
        mCenterTitle = json == null ? "" : json.optString("centerTitle");
        mBg = json == null ? "" : json.optString("bg");
    }

    public String getCenterTitle() {
        return mCenterTitle;
    }

    /**
     * The title bar's background: a colour such as "#E53935" or an image URL.
     */
    public String getBg() {
        return mBg;
    }
}
