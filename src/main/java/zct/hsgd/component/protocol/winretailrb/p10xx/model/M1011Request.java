/*
 * Body of the password reset request, filled by setters and read only through serialization
 * because it has no getters. It carries the store mobile, the SMS verification code and the new
 * password.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reset password (1011) request; storePassword is the new password's MD5.
 */
public class M1011Request {
    @SerializedName("storeMobile")
    private String mStoreMobile;
    @SerializedName("verificationCode")
    private String mVerificationCode;
    @SerializedName("storePassword")
    private String mStorePassword;

    public void setStoreMobile(String storeMobile) {
        mStoreMobile = storeMobile;
    }

    public void setVerificationCode(String verificationCode) {
        mVerificationCode = verificationCode;
    }

    public void setStorePassword(String storePassword) {
        mStorePassword = storePassword;
    }
}
