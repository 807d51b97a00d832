/*
 * Keeps the signed-in user's info as one JSON object stored as text under a single key in shared
 * preferences. Every read parses that text again, and every write reads it, sets one key and
 * commits the whole object back. Lists such as share params and addresses are stored as Gson JSON
 * text under a single string key. No state is held in the instance.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.ScoreData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The signed-in user's info: keys and values kept as one JSON object in shared preferences. Each
 * get reads them and each put writes them, so every instance sees the same info.
 */
class WinUserInfo implements IWinUserInfo {
    static final String PREFS_NAME = "win_user_info";
    static final String KEY_CONFIG = "config";

    static SharedPreferences prefs() {
        return WinBase.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved config: a JSON array of objects (as toJSON gives) or one object; their keys are
     * merged.
     */
    static JSONObject parse(String config) {
        JSONObject values = new JSONObject();
        // A null or blank config gives an empty object.
        if (config == null || config.trim().isEmpty()) {
            return values;
        }
        try {
            // For an array, the objects' keys are merged in order, so later ones win. For example,
            // [{"a":1},{"a":2,"b":3}] gives {"a":2,"b":3}.
            if (config.trim().startsWith("[")) {
                JSONArray array = new JSONArray(config);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        Iterator<String> keys = obj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            values.put(key, obj.get(key));
                        }
                    }
                }
            } else {
                values = new JSONObject(config);
            }
        } catch (JSONException e) {
            // Bad JSON is logged, and whatever was merged so far is returned.
            WinLog.e(e);
        }
        return values;
    }

    /**
     * Each call parses the stored text anew, so getObject hands out a fresh object, and changes to
     * it are not saved.
     */
    private static JSONObject values() {
        return parse(prefs().getString(KEY_CONFIG, ""));
    }

    boolean isEmpty() {
        return values().length() == 0;
    }

    @Override
    public String getString(String key) {
        // Missing keys give "", and getInt and getBoolean give 0 and false.
        return values().optString(key, "");
    }

    @Override
    public JSONObject getObject() {
        return values();
    }

    @Override
    public int getInt(String key) {
        return values().optInt(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return values().optBoolean(key);
    }

    @Override
    public void put(String key, String value) {
        putValue(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        putValue(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        putValue(key, value);
    }

    /**
     * Reads the whole object, sets one key and writes it all back. commit writes before returning.
     */
    private void putValue(String key, Object value) {
        JSONObject values = values();
        try {
            values.put(key, value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        prefs().edit().putString(KEY_CONFIG, values.toString()).commit();
    }

    @Override
    public JSONArray toJSON() {
        JSONArray array = new JSONArray();
        // Wraps the object in a one-element array, the form parse merges back.
        array.put(values());
        return array;
    }

    @Override
    public ArrayList<ShareParam> getShareParams(Context context) {
        return readList(shareParams, new TypeToken<ArrayList<ShareParam>>() {
        });
    }

    @Override
    public void putShareParam(String platform, List<ShareParam> analysisShareParam) {
        // The list is stored as JSON text under the shareParams key.
        put(shareParams, new Gson().toJson(analysisShareParam));
    }

    @Override
    public void putAddresses(String platform, List<UserAddress> userAddresses) {
        put(addresses, new Gson().toJson(userAddresses));
    }

    @Override
    public ArrayList<UserAddress> getAddresses(Context context) {
        return readList(addresses, new TypeToken<ArrayList<UserAddress>>() {
        });
    }

    private <T> ArrayList<T> readList(String key, TypeToken<ArrayList<T>> type) {
        ArrayList<T> list = null;
        try {
            // A missing key gives "", which Gson reads as null, so the result is an empty list.
            // Malformed JSON is logged and also gives an empty list.
            list = new Gson().fromJson(getString(key), type.getType());
        } catch (JsonSyntaxException e) {
            WinLog.e(e);
        }
        return list != null ? list : new ArrayList<T>();
    }

    @Override
    public String getCategoryCode() {
        return getString(categoryCode);
    }

    /**
     * This app signs in only through the retail login, which keeps the user's id as rbcustomerId.
     */
    @Override
    public String getId() {
        return getRBId();
    }

    @Override
    public List<ScoreData> getmScoreDataList() {
        // Always a new empty list; nothing is stored for scores.
        return new ArrayList<>();
    }

    @Override
    public String getHeadPic() {
        return getString(headPic);
    }

    @Override
    public int getDefaultAcvt() {
        // Read under the literal key "defaultAcvt", and 0 when it is absent.
        return getInt("defaultAcvt");
    }

    @Override
    public String getRBId() {
        return getString(rbcustomerId);
    }
}
