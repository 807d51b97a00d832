package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * The fee for a withdrawal (6111) and the amount that then arrives.
 */
public class M6111Response {
    @SerializedName("cmmsAmt")
    private String mCmmsAmt;
    @SerializedName("realFee")
    private String mRealFee;

    public String getCmmsAmt() {
        return mCmmsAmt;
    }

    public String getRealFee() {
        return mRealFee;
    }
}
