/*
 * Holds a performance summary for a shop or SR group, parsed by Gson: area, day, work, duty month,
 * preset day and month amounts, salesman count, GMV and highest GMV, three sort ranks, and order
 * and visit trend series. Each series is a list of TrendData points. Int fields read 0 and other
 * fields null when the JSON omits them. There are only getters, so data comes solely from
 * deserialization.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopModel implements Serializable {

    @Expose
    @SerializedName("area")
    private String mArea;

    @Expose
    @SerializedName("day")
    private String mDay;

    @Expose
    @SerializedName("work")
    private String mWork;

    @Expose
    @SerializedName("srGroupId")
    private String mSrGroupId;

    /**
     * An int, so a missing key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("dutyMonth")
    private int mDutyMonth;

    @Expose
    @SerializedName("preAmountDay")
    private String mPreAmountDay;

    @Expose
    @SerializedName("preAmountMonth")
    private String mPreAmountMonth;

    @Expose
    @SerializedName("salerNum")
    private int mSalerNum;

    @Expose
    @SerializedName("gmv")
    private String mGmv;

    @Expose
    @SerializedName("highestGmv")
    private String mHighestGmv;

    /**
     * Null when the JSON lacks the key; unlike ProdClass.getPromotionProdList, it is not replaced
     * by an empty list.
     */
    @Expose
    @SerializedName("orderList")
    private List<TrendData> mOrderList;

    /**
     * Rank fields are plain ints; 0 may mean the key was missing rather than a real rank.
     */
    @Expose
    @SerializedName("orderSort")
    private int mOrderSort;

    /**
     * The JSON key must match the server's key "vistList" exactly; the Java field and getter
     * mirror that spelling.
     */
    @Expose
    @SerializedName("vistList")
    private List<TrendData> mVistList;

    @Expose
    @SerializedName("visitSort")
    private int mVisitSort;

    @Expose
    @SerializedName("incomeSort")
    private int mIncomeSort;

    @Expose
    @SerializedName("incomeSortJoinSrCnt")
    private int mIncomeSortJoinSrCnt;

    public String getArea() {
        return mArea;
    }

    public String getDay() {
        return mDay;
    }

    public String getSrGroupId() {
        return mSrGroupId;
    }

    public int getDutyMonth() {
        return mDutyMonth;
    }

    public String getPreAmountDay() {
        return mPreAmountDay;
    }

    public String getPreAmountMonth() {
        return mPreAmountMonth;
    }

    public int getSalerNum() {
        return mSalerNum;
    }

    public String getGmv() {
        return mGmv;
    }

    public String getHighestGmv() {
        return mHighestGmv;
    }

    public List<TrendData> getOrderList() {
        return mOrderList;
    }

    public int getOrderSort() {
        return mOrderSort;
    }

    public int getVisitSort() {
        return mVisitSort;
    }

    public List<TrendData> getVistList() {
        return mVistList;
    }

    public String getWork() {
        return mWork;
    }

    public int getIncomeSort() {
        return mIncomeSort;
    }

    public int getIncomeSortJoinSrCnt() {
        return mIncomeSortJoinSrCnt;
    }

    /**
     * One point in a trend series with a label and an int count. It is static, so Gson can create
     * instances without an enclosing ShopModel.
     */
    public static class TrendData {
        @Expose
        @SerializedName("d")
        private String mD;

        /**
         * Reads 0 when the key is missing.
         */
        @Expose
        @SerializedName("num")
        private int mNum;

        public String getD() {
            return mD;
        }

        public int getNum() {
            return mNum;
        }

    }
}
