/*
 * Account details for one way to withdraw, from 6108. The class is Serializable, so the whole
 * object can be put into an Android Intent extra or Bundle. The two amounts have getters only and
 * stay as the server sent them. The account fields have setters, so they can be changed locally
 * after parsing.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account of a way to withdraw (6108): withdrawable amount (presentMoney), single maximum
 * (totalMoney, whole yuan), the WeChat wallet (nick, openid) or the bank card (accountName, card).
 */
public class M6108Response implements Serializable {
    /**
     * A fixed version id lets a serialized copy read back after compatible field changes; it has
     * to change when the layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("presentMoney")
    private String mPresentMoney;
    /**
     * This is the single maximum as text, such as "500". Compared as strings, "1000" sorts before
     * "500", so checks against an amount need numeric parsing.
     */
    @SerializedName("totalMoney")
    private String mTotalMoney;
    @SerializedName("nick")
    private String mNick;
    @SerializedName("accountName")
    private String mAccountName;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("openid")
    private String mOpenid;
    /**
     * The card number is kept as text, so leading zeros and long digit runs stay intact.
     */
    @SerializedName("cardNumber")
    private String mCardNumber;
    @SerializedName("swiftCode")
    private String mSwiftCode;
    /**
     * accountName and bankUserName are two separate keys; each is filled only when the server
     * sends it.
     */
    @SerializedName("bankUserName")
    private String mBankUserName;

    public String getPresentMoney() {
        return mPresentMoney;
    }

    public String getTotalMoney() {
        return mTotalMoney;
    }

    public String getNick() {
        return mNick;
    }

    public void setNick(String nick) {
        mNick = nick;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getOpenid() {
        return mOpenid;
    }

    public void setOpenid(String openid) {
        mOpenid = openid;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    public String getSwiftCode() {
        return mSwiftCode;
    }

    public void setSwiftCode(String swiftCode) {
        mSwiftCode = swiftCode;
    }

    public String getBankUserName() {
        return mBankUserName;
    }

    public void setBankUserName(String bankUserName) {
        mBankUserName = bankUserName;
    }
}
