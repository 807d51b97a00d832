/*
 * Gson-mapped login result with getters only, so every value comes from the JSON and is null when
 * its key is missing. Besides the session token it carries the user id, a Netease token and
 * account id, the store mobile and the person role.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login (1008) answer: the token for the "token" header and the user's data.
 */
public class M1008Response {
    @SerializedName("token")
    private String mToken;
    @SerializedName("userId")
    private String mUserId;
    @SerializedName("neteaseToken")
    private String mNeteaseToken;
    @SerializedName("neteaseAccid")
    private String mNeteaseAccid;
    @SerializedName("storeMobile")
    private String mStoreMobile;
    /**
     * The role is kept as raw text; no role value is interpreted in this class.
     */
    @SerializedName("personRole")
    private String mPersonRole;

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getNeteaseToken() {
        return mNeteaseToken;
    }

    public String getNeteaseAccid() {
        return mNeteaseAccid;
    }

    public String getStoreMobile() {
        return mStoreMobile;
    }

    public String getPersonRole() {
        return mPersonRole;
    }
}
