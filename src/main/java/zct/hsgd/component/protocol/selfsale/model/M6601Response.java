/*
 * Holds maker, brand and sub-brand changes, and can be filled in two ways: by Gson through the
 * SerializedName keys and the no-argument constructor, or by the org.json constructor, which reads
 * the same keys through list. The two differ on missing keys: Gson leaves a list null, while the
 * org.json path always gives a list, empty when the key is absent.
 */
package zct.hsgd.component.protocol.selfsale.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maker (factory), brand and sub-brand changes since a time (6601): new, updated and deleted
 * entries of each, and the time to ask from next.
 */
public class M6601Response {
    @SerializedName("newFactoryList")
    private List<SelfSaleBrandInfo> mNewFactoryList;
    @SerializedName("updateFactoryList")
    private List<SelfSaleBrandInfo> mUpdateFactoryList;
    @SerializedName("deleteFactoryList")
    private List<SelfSaleBrandInfo> mDeleteFactoryList;
    @SerializedName("newBrandList")
    private List<SelfSaleBrandInfo> mNewBrandList;
    @SerializedName("updateBrandList")
    private List<SelfSaleBrandInfo> mUpdateBrandList;
    @SerializedName("deleteBrandList")
    private List<SelfSaleBrandInfo> mDeleteBrandList;
    @SerializedName("newSubBrandList")
    private List<SelfSaleBrandInfo> mNewSubBrandList;
    @SerializedName("updateSubBrandList")
    private List<SelfSaleBrandInfo> mUpdateSubBrandList;
    @SerializedName("deleteSubBrandList")
    private List<SelfSaleBrandInfo> mDeleteSubBrandList;
    @SerializedName("updateTime")
    private String mUpdateTime;

    public M6601Response() {
    }

    /**
     * obj must not be null. A missing updateTime becomes the empty string through optString rather
     * than null.
     */
    public M6601Response(JSONObject obj) {
        mNewFactoryList = list(obj, "newFactoryList");
        mUpdateFactoryList = list(obj, "updateFactoryList");
        mDeleteFactoryList = list(obj, "deleteFactoryList");
        mNewBrandList = list(obj, "newBrandList");
        mUpdateBrandList = list(obj, "updateBrandList");
        mDeleteBrandList = list(obj, "deleteBrandList");
        mNewSubBrandList = list(obj, "newSubBrandList");
        mUpdateSubBrandList = list(obj, "updateSubBrandList");
        mDeleteSubBrandList = list(obj, "deleteSubBrandList");
        mUpdateTime = obj.optString("updateTime");
    }

    /**
     * optJSONArray gives null when the key is missing or its value is not an array, so both cases
     * yield an empty list. Inside the array, optJSONObject gives null for any entry that is not an
     * object, and such entries are skipped; for example, [{...}, 5, null] yields a list of one
     * SelfSaleBrandInfo.
     */
    private static List<SelfSaleBrandInfo> list(JSONObject obj, String key) {
        List<SelfSaleBrandInfo> list = new ArrayList<>();
        JSONArray array = obj.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new SelfSaleBrandInfo(item));
                }
            }
        }
        return list;
    }

    /**
     * Each getter returns the stored list itself, so a caller that changes a returned list changes
     * this response.
     */
    public List<SelfSaleBrandInfo> getNewFactoryList() {
        return mNewFactoryList;
    }

    public List<SelfSaleBrandInfo> getUpdateFactoryList() {
        return mUpdateFactoryList;
    }

    public List<SelfSaleBrandInfo> getDeleteFactoryList() {
        return mDeleteFactoryList;
    }

    public List<SelfSaleBrandInfo> getNewBrandList() {
        return mNewBrandList;
    }

    public List<SelfSaleBrandInfo> getUpdateBrandList() {
        return mUpdateBrandList;
    }

    public List<SelfSaleBrandInfo> getDeleteBrandList() {
        return mDeleteBrandList;
    }

    public List<SelfSaleBrandInfo> getNewSubBrandList() {
        return mNewSubBrandList;
    }

    public List<SelfSaleBrandInfo> getUpdateSubBrandList() {
        return mUpdateSubBrandList;
    }

    public List<SelfSaleBrandInfo> getDeleteSubBrandList() {
        return mDeleteSubBrandList;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }
}
