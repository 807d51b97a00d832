/*
 * Holds the coupons Gson reads from the "coupons" key; it is Serializable, and CouponModel is too,
 * so the list can be passed whole.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A dealer's coupons for the store.
 */
public class CouponList implements Serializable {
    @SerializedName("coupons")
    private List<CouponModel> mCoupons;

    public List<CouponModel> getCoupons() {
        return mCoupons;
    }

    public void setCoupons(List<CouponModel> coupons) {
        this.mCoupons = coupons;
    }
}
