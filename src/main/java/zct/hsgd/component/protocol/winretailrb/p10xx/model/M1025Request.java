/*
 * Write-only body for saving the store's business settings, filled through setters and read only
 * when serialized. It mirrors the values StoreBusinessInfo reads from 1004, but it sends each
 * choice and amount as a single string.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * Store business settings (1025) request. pickupType is "1" self pickup, "2" delivery or "1,2";
 * the amounts are decimal texts.
 */
public class M1025Request {
    @SerializedName("contactMobile")
    private String mContactMobile;
    /**
     * Sent as one string, whereas the 1004 answer gives pay types as a list of TypeInfo. Turning a
     * selection into this string is left to the caller.
     */
    @SerializedName("payType")
    private String mPayType;
    @SerializedName("pickupType")
    private String mPickupType;
    @SerializedName("shopkeeper")
    private String mShopkeeper;
    @SerializedName("storeName")
    private String mStoreName;
    @SerializedName("storeAddress")
    private String mStoreAddress;
    @SerializedName("storeShortName")
    private String mStoreShortName;
    /**
     * This is the order minimum. StoreBusinessInfo reads the same minAmount key into a field it
     * calls mDeliveryMoney, so the value changes name between the two classes.
     */
    @SerializedName("minAmount")
    private String mMinAmount;
    /**
     * Amounts stay text, so nothing here checks or rounds them; a value such as "10.00" is passed
     * through unchanged.
     */
    @SerializedName("distributionMoney")
    private String mDistributionMoney;
    @SerializedName("storeNotice")
    private String mStoreNotice;

    public void setContactMobile(String contactMobile) {
        mContactMobile = contactMobile;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public void setPickupType(String pickupType) {
        mPickupType = pickupType;
    }

    public void setShopkeeper(String shopkeeper) {
        mShopkeeper = shopkeeper;
    }

    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    public void setStoreAddress(String storeAddress) {
        mStoreAddress = storeAddress;
    }

    public void setStoreShortName(String storeShortName) {
        mStoreShortName = storeShortName;
    }

    /**
     * The setter keeps its unusual name; Gson takes the key minAmount from the field's annotation.
     */
    public void setmMinAmount(String minAmount) {
        mMinAmount = minAmount;
    }

    public void setDistributionMoney(String distributionMoney) {
        mDistributionMoney = distributionMoney;
    }

    public void setStoreNotice(String storeNotice) {
        mStoreNotice = storeNotice;
    }
}
