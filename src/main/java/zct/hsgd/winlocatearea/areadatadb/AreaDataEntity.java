package zct.hsgd.winlocatearea.areadatadb;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An administrative area (province, city or county): its region code and name, and whether it has
 * areas under it.
 */
public class AreaDataEntity implements Serializable {
    @SerializedName("code")
    private String mCode;
    @SerializedName("name")
    private String mName;
    @SerializedName("hasChildren")
    private boolean mHasChildren;

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public boolean isHasChildren() {
        return mHasChildren;
    }
}
