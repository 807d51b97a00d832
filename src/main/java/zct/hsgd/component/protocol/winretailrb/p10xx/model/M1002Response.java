/*
 * Read-only model filled by Gson: each private field takes the JSON key named in its annotation,
 * and the class has only getters. Any key the server omits leaves its field null, so the location
 * strings and the contact number may each be absent independently.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * Store and owner information (1002).
 */
public class M1002Response {
    /**
     * The annotations separate the m-prefixed field names from the JSON keys. Renaming a field
     * keeps the mapping; changing an annotation value breaks it.
     */
    @SerializedName("storeImg")
    private String mStoreImg;
    @SerializedName("storeName")
    private String mStoreName;
    @SerializedName("shopOwnerImg")
    private String mShopOwnerImg;
    @SerializedName("shopkeeper")
    private String mShopkeeper;
    @SerializedName("province")
    private String mProvince;
    @SerializedName("city")
    private String mCity;
    @SerializedName("county")
    private String mCounty;
    @SerializedName("storeAddress")
    private String mStoreAddress;
    @SerializedName("storeRegionCode")
    private String mStoreRegionCode;
    @SerializedName("contactMobile")
    private String mContactMobile;

    public String getStoreImg() {
        return mStoreImg;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public String getShopOwnerImg() {
        return mShopOwnerImg;
    }

    public String getShopkeeper() {
        return mShopkeeper;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getCounty() {
        return mCounty;
    }

    public String getStoreAddress() {
        return mStoreAddress;
    }

    public String getStoreRegionCode() {
        return mStoreRegionCode;
    }

    public String getContactMobile() {
        return mContactMobile;
    }
}
