/*
 * Gson fills one response page into this class. The single RecordInfo type holds the fields of
 * both the income and the withdrawal entries. On any page, only the keys the server sends get
 * values, and the rest stay null or 0.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of wallet entries: income (6014: order no, time, money, fee) or withdrawals (6015:
 * way, time, amount, status 0 in progress / 1 done / else failed with a reason, fee).
 */
public class RecordResponse {
    @SerializedName("list")
    private List<RecordInfo> mList;

    /**
     * Returns null, not an empty list, when the reply has no "list" key.
     */
    public List<RecordInfo> getList() {
        return mList;
    }

    /**
     * Gson fills each entry by the annotated keys, and the class has getters only.
     */
    public static class RecordInfo {
        @SerializedName("orderNo")
        private String mOrderNo;
        @SerializedName("created")
        private String mCreated;
        @SerializedName("money")
        private String mMoney;
        @SerializedName("cmmsAmt")
        private String mCmmsAmt;
        @SerializedName("flowDirectionType")
        private int mFlowDirectionType;
        @SerializedName("totalFee")
        private String mTotalFee;
        /**
         * A missing key leaves this at 0, which reads the same as "in progress".
         */
        @SerializedName("callbackStatus")
        private int mCallbackStatus;
        @SerializedName("callbackReason")
        private String mCallbackReason;

        public String getOrderNo() {
            return mOrderNo;
        }

        public String getCreated() {
            return mCreated;
        }

        public String getMoney() {
            return mMoney;
        }

        public String getCmmsAmt() {
            return mCmmsAmt;
        }

        public int getFlowDirectionType() {
            return mFlowDirectionType;
        }

        public String getTotalFee() {
            return mTotalFee;
        }

        public int getCallbackStatus() {
            return mCallbackStatus;
        }

        public String getCallbackReason() {
            return mCallbackReason;
        }
    }
}
