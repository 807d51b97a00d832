/*
 * Holds one delivery address. It is filled key by key from a JSON entry through instance, or
 * rebuilt from a Parcel when it is handed between components. Setters change the id, receiver,
 * mobile and both address lines in place. The Parcel constructor and writeToParcel must list the
 * fields in the same order, because a Parcel carries no field names and a shifted read puts each
 * value into the wrong field.
 */
package zct.hsgd.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * A delivery address of the store (111, 152): receiver (firstName), mobile, phone, region text
 * (address2) and code, street address (address1), zip code, and whether it is the default.
 */
public class AddressBook implements Parcelable {
    private String mAddressId;
    private String mFirstName;
    private String mMobile;
    private String mPhone;
    private String mAddress1;
    private String mAddress2;
    private String mZipCode;
    private String mRegionCode;
    /**
     * Read from the "checked" key and false when that key is absent.
     */
    private boolean mChecked;

    public AddressBook() {
    }

    /**
     * Fills this address from one entry of the address list.
     */
    public void instance(String json) {
        // optString gives "" and optBoolean gives false for a missing key, so a partial entry
        // still sets every field. Only JSON that can't be parsed is logged; in that case the
        // object keeps its earlier values, which are null for a new object.
        try {
            JSONObject object = new JSONObject(json);
            mAddressId = object.optString("addressId");
            mFirstName = object.optString("firstName");
            mMobile = object.optString("mobile");
            mPhone = object.optString("phone");
            mAddress1 = object.optString("address1");
            mAddress2 = object.optString("address2");
            mZipCode = object.optString("zipCode");
            mRegionCode = object.optString("regionCode");
            mChecked = object.optBoolean("checked");
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public String getAddressId() {
        return mAddressId;
    }

    public void setAddressId(String addressId) {
        mAddressId = addressId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getAddress1() {
        return mAddress1;
    }

    public void setAddress1(String address1) {
        mAddress1 = address1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public void setAddress2(String address2) {
        mAddress2 = address2;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Reads in exactly the order writeToParcel writes: eight strings, then one byte for mChecked.
     */
    protected AddressBook(Parcel in) {
        mAddressId = in.readString();
        mFirstName = in.readString();
        mMobile = in.readString();
        mPhone = in.readString();
        mAddress1 = in.readString();
        mAddress2 = in.readString();
        mZipCode = in.readString();
        mRegionCode = in.readString();
        mChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddressId);
        dest.writeString(mFirstName);
        dest.writeString(mMobile);
        dest.writeString(mPhone);
        dest.writeString(mAddress1);
        dest.writeString(mAddress2);
        dest.writeString(mZipCode);
        dest.writeString(mRegionCode);
        // The boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (mChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Lets Android rebuild an AddressBook from a Parcel, for example when one is put into an
     * Intent or a Bundle.
     */
    public static final Creator<AddressBook> CREATOR = new Creator<AddressBook>() {
        @Override
        public AddressBook createFromParcel(Parcel in) {
            return new AddressBook(in);
        }

        @Override
        public AddressBook[] newArray(int size) {
            return new AddressBook[size];
        }
    };
}
