/*
 * One row of group statistics parsed by Gson for an SR group: active stores, closed, open and
 * total orders, visits, setups and visit time, plus deal rate, GMV, single sales and visit rate.
 * Count fields are ints that read 0 when the key is missing. Rate and money fields are Strings or
 * a BigDecimal and read null, so callers must handle both defaults. Fields declared after the
 * first getters are mapped the same way, because declaration order does not affect Gson.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class NewStatisticModel implements Serializable {
    @Expose
    @SerializedName("activeStoreNumber")
    private int mActiveStoreNumber;

    @Expose
    @SerializedName("closeOrderNumber")
    private int mCloseOrderNumber;

    /**
     * Kept as a String as sent; no parsing or percentage conversion happens here.
     */
    @Expose
    @SerializedName("dealRate")
    private String mDealRate;

    /**
     * A String, so amounts are not rounded by a double; callers parse it if they need arithmetic.
     */
    @Expose
    @SerializedName("gmv")
    private String mGmv;

    @Expose
    @SerializedName("orderNumber")
    private int mOrderNumber;

    @Expose
    @SerializedName("singleSales")
    private String mSingleSales;

    @Expose
    @SerializedName("srGroupId")
    private int mSrGroupId;

    @Expose
    @SerializedName("srGroupName")
    private String mSrGroupName;

    @Expose
    @SerializedName("unCloseOrderNumber")
    private int mUnCloseOrderNumber;


    @Expose
    @SerializedName("visitNumber")
    private int mVisitNumber;

    public int getActiveStoreNumber() {
        return mActiveStoreNumber;
    }

    public int getCloseOrderNumber() {
        return mCloseOrderNumber;
    }

    public String getDealRate() {
        return mDealRate;
    }

    public String getGmv() {
        return mGmv;
    }

    public int getOrderNumber() {
        return mOrderNumber;
    }

    public String getSingleSales() {
        return mSingleSales;
    }

    public int getSrGroupId() {
        return mSrGroupId;
    }

    public String getSrGroupName() {
        return mSrGroupName;
    }

    public int getUnCloseOrderNumber() {
        return mUnCloseOrderNumber;
    }

    public int getVisitNumber() {
        return mVisitNumber;
    }

    /**
     * BigDecimal keeps the JSON number exact. Compare values with compareTo rather than equals,
     * since equals also compares scale, so 0.5 and 0.50 are not equal.
     */
    @Expose
    @SerializedName("visitRate")
    private BigDecimal mVisitRate;

    @Expose
    @SerializedName("setupNumber")
    private int mSetupNumber;

    @Expose
    @SerializedName("visitStoreTime")
    private int mVisitStoreTime;

    public BigDecimal getVisitRate() {
        return mVisitRate;
    }

    public int getSetupNumber() {
        return mSetupNumber;
    }


    public int getVisitStoreTime() {
        return mVisitStoreTime;
    }
}
