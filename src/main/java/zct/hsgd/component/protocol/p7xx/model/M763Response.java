/*
 * Holds one 763 coupon, filled by Gson through its SerializedName keys. It can be passed on either
 * by Java serialization or as a Parcelable. The Parcel path is written by hand: the protected
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR routes
 * unparcelling through that constructor.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A coupon usable on a dealer's part of a pre-order (763): type 1 or 4 reduces the order by reducePrice once it reaches the threshold; type 2 or 5 adds addPrice for an extra offer.
 */
public class M763Response implements Serializable, Parcelable {
    @SerializedName("id")
    private String mId;
    @SerializedName("dealerId")
    private String mDealerId;
    /**
     * An int, so an absent key reads as 0, which is none of the types the class comment names.
     */
    @SerializedName("type")
    private int mType;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("addPrice")
    private double mAddPrice;
    @SerializedName("reducePrice")
    private double mReducePrice;
    /**
     * An int flag rather than a boolean; an absent key gives 0.
     */
    @SerializedName("isSelected")
    private int mIsSelected;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public double getAddPrice() {
        return mAddPrice;
    }

    public void setAddPrice(double addPrice) {
        this.mAddPrice = addPrice;
    }

    public double getReducePrice() {
        return mReducePrice;
    }

    public void setReducePrice(double reducePrice) {
        this.mReducePrice = reducePrice;
    }

    public int getIsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(int isSelected) {
        this.mIsSelected = isSelected;
    }

    public M763Response() {
    }

    /**
     * The order must mirror writeToParcel: id, dealerId, type, title, addPrice, reducePrice,
     * isSelected. A new field has to be added at the same place in both, or every later value is
     * read into the wrong field.
     */
    protected M763Response(Parcel in) {
        mId = in.readString();
        mDealerId = in.readString();
        mType = in.readInt();
        mTitle = in.readString();
        mAddPrice = in.readDouble();
        mReducePrice = in.readDouble();
        mIsSelected = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset id, dealer id or title comes back as null after
        // unparcelling.
        dest.writeString(mId);
        dest.writeString(mDealerId);
        dest.writeInt(mType);
        dest.writeString(mTitle);
        dest.writeDouble(mAddPrice);
        dest.writeDouble(mReducePrice);
        dest.writeInt(mIsSelected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and final.
     */
    public static final Creator<M763Response> CREATOR = new Creator<M763Response>() {
        @Override
        public M763Response createFromParcel(Parcel in) {
            return new M763Response(in);
        }

        @Override
        public M763Response[] newArray(int size) {
            return new M763Response[size];
        }
    };
}
