/*
 * Node of the permission tree from 1007, filled by Gson. Each entry has a view type, a display
 * flag, a tree code, a name and a url. An entry can nest further entries in gridItemList, so one
 * type describes both a row and the grid items inside it.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One permission entry of the 1007 lists: a row or grid item with its tree code.
 */
public class PermissionModel {
    @SerializedName("viewType")
    private String mViewType;
    /**
     * This is a primitive, so a missing permissionShow key reads as false and the entry counts as
     * hidden.
     */
    @SerializedName("permissionShow")
    private boolean mPermissionShow;
    @SerializedName("treeCode")
    private String mTreeCode;
    @SerializedName("permissionName")
    private String mPermissionName;
    @SerializedName("permissionUrl")
    private String mPermissionUrl;
    /**
     * Null when the entry has no grid items, so code walking the tree must check this at every
     * level.
     */
    @SerializedName("gridItemList")
    private List<PermissionModel> mGridItemList;

    public String getViewType() {
        return mViewType;
    }

    public boolean getPermissionShow() {
        return mPermissionShow;
    }

    public String getTreeCode() {
        return mTreeCode;
    }

    public String getPermissionName() {
        return mPermissionName;
    }

    public String getPermissionUrl() {
        return mPermissionUrl;
    }

    public List<PermissionModel> getGridItemList() {
        return mGridItemList;
    }
}
