/*
 * Holds the store dashboard answer as read by Gson: each private field is filled from the JSON key
 * in its annotation and is exposed only through a getter. Counts and turnover are BigDecimal, so a
 * fractional amount keeps its exact digits. A key missing from the JSON leaves those fields and
 * the strings null.
 */
package zct.hsgd.component.protocol.winretailrb.modle;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Today's figures of the store (visitors, orders, buyers, turnover), its rank, the owner and the
 * unread IM message count.
 */
public class GetStoreMessageDataPojo {
    @SerializedName("browseNum")
    private BigDecimal mBrowseNum;
    @SerializedName("turnover")
    private BigDecimal mTurnover;
    @SerializedName("completeNum")
    private BigDecimal mCompleteNum;
    @SerializedName("createNum")
    private BigDecimal mCreateNum;
    @SerializedName("rankDesc")
    private String mRankDesc;
    @SerializedName("storeBoss")
    private String mStoreBoss;
    @SerializedName("storeShortName")
    private String mStoreShortName;
    /**
     * A primitive int, so an absent key leaves it at 0 rather than null, and zero unread looks the
     * same as no data.
     */
    @SerializedName("unReadNeteaseMsgNum")
    private int mUnReadNeteaseMsgNum;

    public BigDecimal getBrowseNum() {
        return mBrowseNum;
    }

    public BigDecimal getTurnover() {
        return mTurnover;
    }

    public BigDecimal getCompleteNum() {
        return mCompleteNum;
    }

    public BigDecimal getCreateNum() {
        return mCreateNum;
    }

    public String getRankDesc() {
        return mRankDesc;
    }

    public String getStoreBoss() {
        return mStoreBoss;
    }

    public String getStoreShortName() {
        return mStoreShortName;
    }

    public int getUnReadNeteaseMsgNum() {
        return mUnReadNeteaseMsgNum;
    }
}
