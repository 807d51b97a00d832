/*
 * Gson-mapped answer of request 1005 with the store owner's picture, the store's short name, the
 * shopkeeper and the contact mobile. It has getters only, so its values come from parsing alone
 * and are null when a key is missing.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * The owner's details (1005).
 */
public class M1005Response {
    @SerializedName("shopOwnerImg")
    private String mShopOwnerImg;
    @SerializedName("storeShortName")
    private String mStoreShortName;
    @SerializedName("shopkeeper")
    private String mShopkeeper;
    @SerializedName("contactMobile")
    private String mContactMobile;

    public String getShopOwnerImg() {
        return mShopOwnerImg;
    }

    public String getStoreShortName() {
        return mStoreShortName;
    }

    public String getShopkeeper() {
        return mShopkeeper;
    }

    public String getContactMobile() {
        return mContactMobile;
    }
}
