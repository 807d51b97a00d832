package zct.hsgd.component.libadapter.hxhelper;

import com.google.gson.annotations.SerializedName;

/**
 * The chat account of a dealer or salesman (399): chat id and nickname.
 */
public class HxUserInfo {
    @SerializedName("hxId")
    private String mHxId;
    @SerializedName("nickName")
    private String mNickName;

    public String getHxId() {
        return mHxId;
    }

    public String getNickName() {
        return mNickName;
    }
}
