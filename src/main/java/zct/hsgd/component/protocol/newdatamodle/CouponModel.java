/*
 * Holds one coupon as read by Gson, every field a string mapped through @SerializedName to its
 * server key. Because of that mapping, the m-prefixed field names can change without affecting
 * parsing. Getters and setters pass values straight through, and Serializable lets the object be
 * passed by Java serialization together with CouponList.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A coupon of a dealer for the store: amount, threshold, dates and whether the store has received it.
 */
public class CouponModel implements Serializable {
    @SerializedName("couponId")
    private String mCouponId;
    @SerializedName("dealerId")
    private String mDealerId;
    @SerializedName("couponTitle")
    private String mCouponTitle;
    /**
     * Money values stay as strings exactly as sent. Code doing arithmetic must parse them first,
     * and a null or empty value will not parse.
     */
    @SerializedName("reducePrice")
    private String mReducePrice;
    @SerializedName("addPrice")
    private String mAddPrice;
    /**
     * Start and end times are plain strings, with no parsing or checking here.
     */
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("endTime")
    private String mEndTime;
    /**
     * Kept as the server's string rather than a boolean, so callers compare the text value.
     */
    @SerializedName("received")
    private String mReceived;

    public String getCouponId() {
        return mCouponId;
    }

    public void setCouponId(String couponId) {
        this.mCouponId = couponId;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getCouponTitle() {
        return mCouponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.mCouponTitle = couponTitle;
    }

    public String getReducePrice() {
        return mReducePrice;
    }

    public void setReducePrice(String reducePrice) {
        this.mReducePrice = reducePrice;
    }

    public String getAddPrice() {
        return mAddPrice;
    }

    public void setAddPrice(String addPrice) {
        this.mAddPrice = addPrice;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public String getReceived() {
        return mReceived;
    }

    public void setReceived(String received) {
        this.mReceived = received;
    }
}
