/*
 * Gson-mapped answer of 6013 with five amounts held as strings and exposed through getters only. A
 * value is null when its key is absent. Any arithmetic needs parsing by the caller, for example
 * into BigDecimal so that "12.30" stays exact.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wallet balances (6013), decimal strings: total, today's income, withdrawable, pending settlement, withdrawn.
 */
public class M6013Response {
    @SerializedName("totalMoney")
    private String mTotalMoney;
    @SerializedName("totalMoneyToday")
    private String mTotalMoneyToday;
    /**
     * presentedMoney is the withdrawable amount and alreadyPresentedMoney the amount already
     * withdrawn; the names differ only by the prefix.
     */
    @SerializedName("presentedMoney")
    private String mPresentedMoney;
    @SerializedName("settledMoney")
    private String mSettledMoney;
    @SerializedName("alreadyPresentedMoney")
    private String mAlreadyPresentedMoney;

    public String getTotalMoney() {
        return mTotalMoney;
    }

    public String getTotalMoneyToday() {
        return mTotalMoneyToday;
    }

    public String getPresentedMoney() {
        return mPresentedMoney;
    }

    public String getSettledMoney() {
        return mSettledMoney;
    }

    public String getAlreadyPresentedMoney() {
        return mAlreadyPresentedMoney;
    }
}
