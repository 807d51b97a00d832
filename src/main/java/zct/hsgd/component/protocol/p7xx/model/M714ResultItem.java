/*
 * Holds one coupon entry, bound by Gson through its SerializedName keys and Serializable so it can
 * go through Java serialization whole. Setters let a caller build or change an entry without JSON.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A coupon a new store of the dealer receives.
 */
public class M714ResultItem implements Serializable {
    @SerializedName("couponId")
    private String mCouponId;
    @SerializedName("couponName")
    private String mCouponName;
    /**
     * Both amounts are strings as received. reducePrice and addPrice are read separately, and
     * nothing here ties one to the other.
     */
    @SerializedName("reducePrice")
    private String mReducePrice;
    @SerializedName("addPrice")
    private String mAddPrice;

    public String getCouponId() {
        return mCouponId;
    }

    public void setCouponId(String couponId) {
        this.mCouponId = couponId;
    }

    public String getCouponName() {
        return mCouponName;
    }

    public void setCouponName(String couponName) {
        this.mCouponName = couponName;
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
}
