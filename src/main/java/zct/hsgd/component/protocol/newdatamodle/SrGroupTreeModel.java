/*
 * Holds one node of a group tree that Gson fills from the JSON keys id, groupName, parentId and
 * childList, with children nested as the same type so the tree can be any depth. The check flag
 * has no Gson annotations and starts false. clearAllCheckState resets it on this node and on every
 * descendant.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import zct.hsgd.winbase.utils.UtilsCollections;

public class SrGroupTreeModel implements Serializable {

    @SerializedName("id")
    @Expose
    private int mId;

    @SerializedName("groupName")
    @Expose
    private String mGroupName;

    @SerializedName("parentId")
    @Expose
    private int mParentId;

    @SerializedName("childList")
    @Expose
    private List<SrGroupTreeModel> mChildList ;

    private boolean isCheck = false;

    public int getId() {
        return mId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public int getParentId() {
        return mParentId;
    }

    public List<SrGroupTreeModel> getChildList() {
        return mChildList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }


    /**
     * Clears this node first, then recurses into each child. A null or empty child list stops the
     * recursion, so leaf nodes need no special handling. The recursion goes as deep as the tree.
     */
    public void clearAllCheckState() {
        setCheck(false);
        if(!UtilsCollections.isEmpty(mChildList)){
            for (SrGroupTreeModel item : mChildList) {
                item.clearAllCheckState();
            }
        }
    }
}
