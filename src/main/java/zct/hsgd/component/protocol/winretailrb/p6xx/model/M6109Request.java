/*
 * Carries one withdrawal request for Gson to write as JSON. The keys are the names in the
 * SerializedName annotations, not the m-prefixed field names. The class has only setters, so a
 * caller fills the fields and cannot read them back from it.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * A withdrawal (6109): the amount, the way (1 WeChat wallet, 2 bank card) and the account paid to.
 */
public class M6109Request {
    @SerializedName("totalMoney")
    private String mTotalMoney;
    @SerializedName("flowDirectionName")
    private String mFlowDirectionName;
    /**
     * An int field that is never set is written as 0, not left out. A default Gson omits String
     * fields that are still null.
     */
    @SerializedName("flowDirectionType")
    private int mFlowDirectionType;
    /**
     * Written as its own key next to flowDirectionType, so setting one of the two does not fill
     * the other.
     */
    @SerializedName("withdrawType")
    private int mWithdrawType;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("paymentAccount")
    private String mPaymentAccount;
    @SerializedName("openId")
    private String mOpenId;
    @SerializedName("nick")
    private String mNick;
    @SerializedName("swiftCode")
    private String mSwiftCode;
    @SerializedName("storeName")
    private String mStoreName;

    public void setTotalMoney(String totalMoney) {
        mTotalMoney = totalMoney;
    }

    public void setFlowDirectionName(String flowDirectionName) {
        mFlowDirectionName = flowDirectionName;
    }

    public void setFlowDirectionType(int flowDirectionType) {
        mFlowDirectionType = flowDirectionType;
    }

    public void setWithdrawType(int withdrawType) {
        mWithdrawType = withdrawType;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public void setPaymentAccount(String paymentAccount) {
        mPaymentAccount = paymentAccount;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setNick(String nick) {
        mNick = nick;
    }

    public void setSwiftCode(String swiftCode) {
        mSwiftCode = swiftCode;
    }

    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }
}
