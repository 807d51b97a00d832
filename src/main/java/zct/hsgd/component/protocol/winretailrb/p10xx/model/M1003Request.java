/*
 * Write-only request built through setters and serialized by WinProtocol1003 with Gson, which uses
 * the annotated names as JSON keys. A field never set stays null and a default Gson leaves it out,
 * so setting only storeName to "A" yields {"storeName":"A"} as the body.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * Save store information (1003) request.
 */
public class M1003Request {
    @SerializedName("shopkeeper")
    private String mShopkeeper;
    @SerializedName("shopOwnerImg")
    private String mShopOwnerImg;
    @SerializedName("storeAddress")
    private String mStoreAddress;
    @SerializedName("storeName")
    private String mStoreName;
    @SerializedName("storeRegionCode")
    private String mStoreRegionCode;
    @SerializedName("contactMobile")
    private String mContactMobile;

    /**
     * Each setter only stores its value, with no checks, so an empty string is sent as an empty
     * string rather than omitted.
     */
    public void setShopkeeper(String shopkeeper) {
        mShopkeeper = shopkeeper;
    }

    public void setShopOwnerImg(String shopOwnerImg) {
        mShopOwnerImg = shopOwnerImg;
    }

    public void setStoreAddress(String storeAddress) {
        mStoreAddress = storeAddress;
    }

    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    public void setStoreRegionCode(String storeRegionCode) {
        mStoreRegionCode = storeRegionCode;
    }

    public void setContactMobile(String contactMobile) {
        mContactMobile = contactMobile;
    }
}
