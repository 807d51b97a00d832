/*
 * Carries the fields Gson writes for a WeChat wallet binding request, under the annotated keys.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * Binding a WeChat wallet (6110): the SMS code, phone and the WeChat openid and nickname.
 */
public class M6110Request {
    @SerializedName("code")
    private String mCode;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("nickName")
    private String mNickName;
    @SerializedName("openId")
    private String mOpenId;

    public void setCode(String code) {
        mCode = code;
    }

    /**
     * The only getter, so the phone number is the one field a caller can read back from a filled
     * request.
     */
    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }
}
