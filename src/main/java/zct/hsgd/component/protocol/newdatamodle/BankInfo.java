/*
 * Holds one bank account record read from JSON by Gson: branch, card number and image, bank type,
 * region, smart code, id, payee and validation result. Each field is exposed and mapped to a JSON
 * key equal to its name without the m prefix. There are only getters, so values come only from
 * deserialization. Every field is a String, which keeps codes and card numbers exactly as sent,
 * including leading zeros.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With no setters or constructor arguments, an instance created with new has all fields null.
 */
public class BankInfo implements Serializable {

    /**
     * 开户行编码
     */
    @Expose
    @SerializedName("bankBranchCode")
    private String mBankBranchCode;
    /**
     * 开户行支行名称
     */
    @Expose
    @SerializedName("bankBranchName")
    private String mBankBranchName;

    /**
     * 银行卡号
     */
    @Expose
    @SerializedName("bankCardNum")
    private String mBankCardNum;

    /**
     * 银行卡图片
     */
    @Expose
    @SerializedName("bankCardUrl")
    private String mBankCardUrl;

    /**
     * 银行卡类型代码
     */
    @Expose
    @SerializedName("bankCode")
    private String mBankCode;

    /**
     * 银行卡类型名称
     */
    @Expose
    @SerializedName("bankName")
    private String mBankName;

    /**
     * 开户行所属区域编码
     */
    @Expose
    @SerializedName("bankRegionCode")
    private String mBankRegionCode;
    /**
     * 开户行所属区域名称
     */
    @Expose
    @SerializedName("bankRegionName")
    private String mBankRegionName;
    /**
     * 开户行智能编码
     */
    @Expose
    @SerializedName("bankSmartCode")
    private String mBankSmartCode;
    /**
     * 银行id
     */
    @Expose
    @SerializedName("bid")
    private String mBid;
    /**
     * 收款人
     */
    @Expose
    @SerializedName("payee")
    private String mPayee;
    /**
     * 验证状态
     */
    @Expose
    @SerializedName("validateStatus")
    private String mValidateStatus;
    /**
     * 验证不通过原因
     */
    @Expose
    @SerializedName("validateReason")
    private String mValidateReason;

    public String getBankBranchCode() {
        return mBankBranchCode;
    }

    public String getBankBranchName() {
        return mBankBranchName;
    }

    /**
     * Kept as a String so long digit runs are not rounded or stripped as they would be by a
     * numeric type.
     */
    public String getBankCardNum() {
        return mBankCardNum;
    }

    public String getBankCardUrl() {
        return mBankCardUrl;
    }

    public String getBankCode() {
        return mBankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public String getBankRegionCode() {
        return mBankRegionCode;
    }

    public String getBankRegionName() {
        return mBankRegionName;
    }

    /**
     * Returned as sent; nothing here checks its format against the branch or region codes.
     */
    public String getBankSmartCode() {
        return mBankSmartCode;
    }

    public String getBid() {
        return mBid;
    }

    public String getPayee() {
        return mPayee;
    }

    /**
     * Raw status String with no mapping to constants here, so callers compare it with the values
     * the server sends.
     */
    public String getValidateStatus() {
        return mValidateStatus;
    }

    /**
     * Null whenever the JSON omits the key.
     */
    public String getValidateReason() {
        return mValidateReason;
    }


}
