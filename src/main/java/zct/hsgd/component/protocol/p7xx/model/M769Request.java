/*
 * Carries the user, dealer and type of a 769 request, bound to JSON by Gson through their
 * SerializedName keys. The constructor is the only one, so all three values are given at creation;
 * the setters can change them later.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * A store's request that a dealer open online payment (769).
 */
public class M769Request {
    @SerializedName("userId")
    private String mUserId;
    @SerializedName("dealerId")
    private String mDealerId;
    @SerializedName("type")
    private String mType;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }
    
    public M769Request(String userId, String dealerId, String type) {
        mUserId = userId;
        mDealerId = dealerId;
        mType = type;
    }
}
