package zct.hsgd.component.resmgr.object;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * The title a node gives its screen.
 */
public class ResourceObjTitle {
    private final String mCenterTitle;
    private final String mBg;
    private final List<String> mRightCodes = new ArrayList<>();

    ResourceObjTitle(JSONObject json) {
        mCenterTitle = json == null ? "" : json.optString("centerTitle");
        mBg = json == null ? "" : json.optString("bg");
        JSONArray right = json == null ? null : json.optJSONArray("rightObjs");
        for (int i = 0; right != null && i < right.length(); i++) {
            mRightCodes.add(right.optString(i));
        }
    }

    /**
     * The nodes of the title bar's right buttons (tree codes in "rightObjs"), those stored.
     */
    public List<Object> getRightObjs() {
        List<Object> objs = new ArrayList<>();
        for (String code : mRightCodes) {
            try {
                objs.add(ResourceObject.get(code));
            } catch (Exception notStored) {
                WinLog.t("no title button", code);
            }
        }
        return objs;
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
