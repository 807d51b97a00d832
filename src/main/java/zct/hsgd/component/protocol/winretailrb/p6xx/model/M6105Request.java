/*
 * Mutable body for binding a bank card, serialized by WinProtocol6105 with Gson under the
 * annotated keys. It carries the bank name and swift code, the card number, the holder's name, the
 * branch, the mobile and the SMS code sent by 6106.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * Binding a bank card (6105).
 */
public class M6105Request {
    @SerializedName("bankName")
    private String mBankName;
    @SerializedName("cardNumber")
    private String mCardNumber;
    @SerializedName("bankUserName")
    private String mBankUserName;
    /**
     * The branch name and, below, the verification code have setters but no getters, so they reach
     * the server only through serialization.
     */
    @SerializedName("bankBranchName")
    private String mBankBranchName;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("verificationCode")
    private String mVerificationCode;
    /**
     * M6005Response gives each bank's swift code as its id, so a BankInfo picked there can fill
     * this field with its id and bankName with its name.
     */
    @SerializedName("swiftCode")
    private String mSwiftCode;

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    public String getBankUserName() {
        return mBankUserName;
    }

    public void setBankUserName(String bankUserName) {
        mBankUserName = bankUserName;
    }

    public void setBankBranchName(String bankBranchName) {
        mBankBranchName = bankBranchName;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public void setVerificationCode(String verificationCode) {
        mVerificationCode = verificationCode;
    }

    public String getSwiftCode() {
        return mSwiftCode;
    }

    public void setSwiftCode(String swiftCode) {
        mSwiftCode = swiftCode;
    }
}
