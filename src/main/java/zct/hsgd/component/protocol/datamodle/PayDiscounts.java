/*
 * A Gson model of a dealer's discount block. Its top-level payDiscount, payDiscountType,
 * payOccurrenceDiscount and preOrderId use the same keys as ReduceInfos but have no payType. It is
 * Serializable, as ReduceInfos is, so the whole block can travel in an Intent or Bundle.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A dealer's pay-mode discounts of a pre-order (reduceInfos, one per pay mode) and the one of the chosen pay mode.
 */
public class PayDiscounts implements Serializable {
    /**
     * Null, not an empty list, when the response has no reduceInfos key.
     */
    @SerializedName("reduceInfos")
    private List<ReduceInfos> mReduceInfos;
    /**
     * The discount values arrive as strings and are not parsed or checked here.
     */
    @SerializedName("payDiscount")
    private String mPayDiscount;
    @SerializedName("payDiscountType")
    private String mPayDiscountType;
    @SerializedName("payOccurrenceDiscount")
    private String mPayOccurrenceDiscount;
    @SerializedName("preOrderId")
    private String mPreOrderId;

    public List<ReduceInfos> getReduceInfos() {
        return mReduceInfos;
    }

    public void setReduceInfos(List<ReduceInfos> reduceInfos) {
        this.mReduceInfos = reduceInfos;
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
