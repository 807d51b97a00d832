/*
 * Mutable request body shared by login and the SMS code request, built only through setters. It
 * has no getters, so its values are read only when the object is serialized. The two flags select
 * the login path, and fields that path does not use can stay unset.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login (1008) and SMS code (1009) request. loginFlag "1" WeChat, "2" account;
 * loginPasswordFlag "1" SMS code, "2" password (its MD5), "3" WeChat.
 */
public class M1008Request {
    @SerializedName("loginFlag")
    private String mLoginFlag;
    @SerializedName("loginPasswordFlag")
    private String mLoginPasswordFlag;
    @SerializedName("storeMobile")
    private String mStoreMobile;
    @SerializedName("storePassword")
    private String mStorePassword;
    @SerializedName("verificationCode")
    private String mVerificationCode;
    /**
     * Openid, picture and nickname are the values the WeChat flags refer to; with the account
     * flags they are normally left unset.
     */
    @SerializedName("openid")
    private String mOpenid;
    @SerializedName("shopOwnerImg")
    private String mShopOwnerImg;
    @SerializedName("nickName")
    private String mNickName;
    /**
     * Unlike the string fields, this is a primitive. With a default Gson, unset strings stay null
     * and are left out, while this int is always written, as 0 if its setter was never called.
     */
    @SerializedName("verificationCodeType")
    private int mVerificationCodeType;

    public void setLoginFlag(String loginFlag) {
        mLoginFlag = loginFlag;
    }

    public void setLoginPasswordFlag(String loginPasswordFlag) {
        mLoginPasswordFlag = loginPasswordFlag;
    }

    public void setStoreMobile(String storeMobile) {
        mStoreMobile = storeMobile;
    }

    public void setStorePassword(String storePassword) {
        mStorePassword = storePassword;
    }

    public void setVerificationCode(String verificationCode) {
        mVerificationCode = verificationCode;
    }

    public void setOpenid(String openid) {
        mOpenid = openid;
    }

    public void setShopOwnerImg(String shopOwnerImg) {
        mShopOwnerImg = shopOwnerImg;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    /**
     * The setter keeps its unusual name; the JSON key comes from the annotation on the field, not
     * from this method name.
     */
    public void setmVerificationCodetype(int verificationCodeType) {
        mVerificationCodeType = verificationCodeType;
    }
}
