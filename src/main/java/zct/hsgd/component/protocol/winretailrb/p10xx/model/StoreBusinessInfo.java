/*
 * Gson-mapped store settings from 1004, the read side of what M1025Request writes back. Pay and
 * pickup types arrive as lists of TypeInfo, each with its own status. Names, contact, address,
 * notice and the two amounts are plain strings. It has getters only, and a value is null when its
 * key is absent.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The store's business settings (1004). minAmount is the order minimum, distributionMoney the
 * delivery fee.
 */
public class StoreBusinessInfo {
    /**
     * One TypeInfo per pay option, switched on or off by its status. To send a choice back through
     * 1025, the list has to become the single payType string.
     */
    @SerializedName("payType")
    private List<TypeInfo> mPayType;
    @SerializedName("pickupType")
    private List<TypeInfo> mPickupType;
    @SerializedName("storeName")
    private String mStoreName;
    @SerializedName("storeShortName")
    private String mStoreShortName;
    @SerializedName("shopkeeper")
    private String mShopkeeper;
    @SerializedName("contactMobile")
    private String mContactMobile;
    @SerializedName("storeAddress")
    private String mStoreAddress;
    @SerializedName("distributionMoney")
    private String mDistributionMoney;
    /**
     * Holds the JSON minAmount, which the class comment calls the order minimum. The delivery fee
     * is mDistributionMoney, read through getMdistributionMoney.
     */
    @SerializedName("minAmount")
    private String mDeliveryMoney;
    @SerializedName("storeNotice")
    private String mStoreNotice;

    public List<TypeInfo> getPayType() {
        return mPayType;
    }

    public List<TypeInfo> getPickupType() {
        return mPickupType;
    }

    public String getStoreName() {
        return mStoreName;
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

    public String getStoreAddress() {
        return mStoreAddress;
    }

    public String getMdistributionMoney() {
        return mDistributionMoney;
    }

    /**
     * Returns the minAmount value, that is the order minimum, despite the getter's name.
     */
    public String getMdeliveryMoney() {
        return mDeliveryMoney;
    }

    public String getMstoreNotice() {
        return mStoreNotice;
    }

    /**
     * A pay or pickup type: its code, name and status ("1" on).
     */
    public static class TypeInfo {
        /**
         * Code of the option. For pickup types it is the same code M1025Request joins into
         * pickupType, as in "1,2".
         */
        @SerializedName("code")
        private String mCode;
        @SerializedName("name")
        private String mName;
        @SerializedName("status")
        private String mStatus;

        public String getCode() {
            return mCode;
        }

        public String getName() {
            return mName;
        }

        /**
         * Kept as text, so a check for "on" compares against the string "1", not against a number.
         */
        public String getStatus() {
            return mStatus;
        }
    }
}
