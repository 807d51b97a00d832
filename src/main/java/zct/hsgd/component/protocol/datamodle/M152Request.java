/*
 * Carries one address add, edit or delete to the server. @SerializedName binds each field to its
 * JSON key. The caller fills the request through setters before it is serialized. Fields left
 * unset stay null, and Gson's default output leaves out null fields.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;

/**
 * An address change (152): opType "1" adds (addressId "0") or edits, "2" deletes.
 */
public class M152Request {
    @SerializedName("userId")
    private String mUserId;
    @SerializedName("opType")
    private String mOpType;
    @SerializedName("addressId")
    private String mAddressId;
    @SerializedName("regionCode")
    private String mRegionCode;
    @SerializedName("phone")
    private String mPhone;
    /**
     * Sent under "name", not under the "firstName" key that AddressBook reads from the address
     * list.
     */
    @SerializedName("name")
    private String mName;
    @SerializedName("mobile")
    private String mMobile;
    /**
     * Sent under "address", not under "address1" as AddressBook reads it.
     */
    @SerializedName("address")
    private String mAddress;
    @SerializedName("zipCode")
    private String mZipCode;
    /**
     * The annotation writes the field mMLat under the key "mLat". The accessors getmLat and
     * setmLat follow the key, not the field name, and the same holds for mMLon.
     */
    @SerializedName("mLat")
    private String mMLat;
    @SerializedName("mLon")
    private String mMLon;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getOpType() {
        return mOpType;
    }

    public void setOpType(String opType) {
        this.mOpType = opType;
    }

    public String getAddressId() {
        return mAddressId;
    }

    public void setAddressId(String addressId) {
        this.mAddressId = addressId;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setRegionCode(String regionCode) {
        this.mRegionCode = regionCode;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        this.mZipCode = zipCode;
    }

    public String getmLat() {
        return mMLat;
    }

    public void setmLat(String mLat) {
        this.mMLat = mLat;
    }

    public String getmLon() {
        return mMLon;
    }

    public void setmLon(String mLon) {
        this.mMLon = mLon;
    }
}
