/*
 * Four lists of PermissionModel that Gson fills from the 1007 answer. Each getter returns its list
 * exactly as parsed, so a list is null when its key is absent from the JSON and callers must check
 * before iterating.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's permission lists (1007): main tabs, store-manage rows, order and "my" entries.
 */
public class M1007Response {
    @SerializedName("tabBarList")
    private List<PermissionModel> mTabBarList;
    @SerializedName("storeManageList")
    private List<PermissionModel> mStoreManageList;
    /**
     * Gson matches the JSON key orderManageList, not the field name, so this field and its getter
     * carry a shorter name than the key.
     */
    @SerializedName("orderManageList")
    private List<PermissionModel> mOrderList;
    @SerializedName("myList")
    private List<PermissionModel> mMyList;

    public List<PermissionModel> getTabBarList() {
        return mTabBarList;
    }

    public List<PermissionModel> getStoreManageList() {
        return mStoreManageList;
    }

    public List<PermissionModel> getOrderList() {
        return mOrderList;
    }

    public List<PermissionModel> getMyList() {
        return mMyList;
    }
}
