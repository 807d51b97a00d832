/*
 * A Gson model of one reduceInfos entry of PayDiscounts. Its other four keys match the top-level
 * fields of PayDiscounts, and payType adds the pay mode the entry belongs to. All values stay
 * strings and are null when their keys are absent. Being Serializable lets a list of these travel
 * with PayDiscounts.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The discount of one pay mode of a pre-order.
 */
public class ReduceInfos implements Serializable {
    /**
     * The one key that the top level of PayDiscounts lacks; it ties this entry to a single pay
     * mode.
     */
    @SerializedName("payType")
    private String mPayType;
    @SerializedName("payDiscount")
    private String mPayDiscount;
    @SerializedName("payDiscountType")
    private String mPayDiscountType;
    @SerializedName("payOccurrenceDiscount")
    private String mPayOccurrenceDiscount;
    @SerializedName("preOrderId")
    private String mPreOrderId;

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        this.mPayType = payType;
    }

    public String getPayDiscount() {
        return mPayDiscount;
    }

    public void setPayDiscount(String payDiscount) {
        this.mPayDiscount = payDiscount;
    }

    public String getPayDiscountType() {
        return mPayDiscountType;
    }

    public void setPayDiscountType(String payDiscountType) {
        this.mPayDiscountType = payDiscountType;
    }

    public String getPayOccurrenceDiscount() {
        return mPayOccurrenceDiscount;
    }

    public void setPayOccurrenceDiscount(String payOccurrenceDiscount) {
        this.mPayOccurrenceDiscount = payOccurrenceDiscount;
    }

    public String getPreOrderId() {
        return mPreOrderId;
    }

    public void setPreOrderId(String preOrderId) {
        this.mPreOrderId = preOrderId;
    }
}
