/*
 * Holds one code and name pair, which Gson reads from the "code" and "name" keys. Both interfaces'
 * getters return the same two fields, and a check flag marks the entry as selected in a list.
 */
package zct.hsgd.component.protocol.p3xx.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverTwo;

/**
 * A sub-brand or a sub-category: code and name; also an entry of a filter list.
 */
public class KindLevelTwo implements IKindLeverTwo, ICheck, Serializable {
    @SerializedName("code")
    private String mCode;
    @SerializedName("name")
    private String mName;
    /**
     * transient makes both Gson and Java serialization skip the flag, so after either one it is
     * false.
     */
    private transient boolean mChecked;

    public KindLevelTwo() {
    }

    public KindLevelTwo(String code, String name) {
        mCode = code;
        mName = name;
    }

    /**
     * getLeverName and getName return the same field, as do getLeverCode and getCode.
     */
    @Override
    public String getLeverName() {
        return mName;
    }

    @Override
    public String getLeverCode() {
        return mCode;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean getCheckState() {
        return mChecked;
    }

    @Override
    public void setCheckState(boolean checked) {
        mChecked = checked;
    }
}
