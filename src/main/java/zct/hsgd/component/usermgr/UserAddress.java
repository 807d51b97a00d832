/*
 * Holds one address as Gson reads it from the user info. Reading and writing go through
 * WinUserInfo's putAddresses and getAddresses as JSON text, and the class has getters only.
 */
package zct.hsgd.component.usermgr;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery address kept in the user's info (IWinUserInfo.getAddresses).
 */
public class UserAddress {
    /**
     * Fields whose keys are missing stay null.
     */
    @SerializedName("addressId")
    private String mAddressId;
    @SerializedName("address1")
    private String mAddress1;
    @SerializedName("address2")
    private String mAddress2;

    public String getAddressId() {
        return mAddressId;
    }

    public String getAddress1() {
        return mAddress1;
    }

    public String getAddress2() {
        return mAddress2;
    }
}
