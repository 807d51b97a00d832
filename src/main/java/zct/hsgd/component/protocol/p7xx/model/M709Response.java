/*
 * Maps the 709 answer onto fields with Gson through their SerializedName keys; the static instance
 * method builds the object. The nested reduction types mirror the otherReduceModel object. Every
 * type here is Serializable, so the whole answer can go through Java serialization as one object.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import zct.hsgd.winbase.utils.UtilsGson;

/**
 * The answer to an order submission (709): the order number, the amount to pay, the discounts of
 * the pay mode, and the per-dealer errors when it failed.
 */
public class M709Response implements Serializable {
    @SerializedName("orderNo")
    private String mOrderNo;
    /**
     * An int, so an absent key reads as 0.
     */
    @SerializedName("exceptionOrder")
    private int mExceptionOrder;
    @SerializedName("payDiscountType")
    private String mPayDiscountType;
    @SerializedName("otherTotal")
    private String mOtherTotal;
    @SerializedName("otherReduceModel")
    private OtherReduceModel mOtherReduceModel;
    @SerializedName("errorInfos")
    private List<ErrorInfo> mErrorInfos;
    @SerializedName("errMsg")
    private String mErrMsg;

    /**
     * Returns a new object built from the answer text instead of filling an existing one, unlike
     * M704Response.instance.
     */
    public static M709Response instance(String json) {
        return UtilsGson.parseJsonWithGson(json, M709Response.class);
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public int getExceptionOrder() {
        return mExceptionOrder;
    }

    public String getPayDiscountType() {
        return mPayDiscountType;
    }

    public String getOtherTotal() {
        return mOtherTotal;
    }

    public OtherReduceModel getOtherReduceModel() {
        return mOtherReduceModel;
    }

    public List<ErrorInfo> getErrorInfos() {
        return mErrorInfos;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    /**
     * The only setter, so a caller can replace the error text after parsing.
     */
    public void setErrMsg(String errMsg) {
        mErrMsg = errMsg;
    }

    /**
     * The reductions of the order, one item per kind.
     */
    public static class OtherReduceModel implements Serializable {
        /**
         * Gson fills this from the otherReduceItem array; it stays null when that key is absent.
         */
        @SerializedName("otherReduceItem")
        private List<OtherReduceItem> mOtherReduceItem;

        public List<OtherReduceItem> getmOtherReduceItem() {
            return mOtherReduceItem;
        }
    }

    public static class OtherReduceItem implements Serializable {
        @SerializedName("name")
        private String mName;
        /**
         * The amount stays a string, so any arithmetic on it has to parse it first.
         */
        @SerializedName("money")
        private String mMoney;

        public String getName() {
            return mName;
        }

        public String getMoney() {
            return mMoney;
        }
    }
}
