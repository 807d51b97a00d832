/*
 * Carries the sharing content returned by the server, which Gson reads through the @SerializedName
 * keys. As a Parcelable, it can also be passed between Android components. The Parcel constructor
 * and writeToParcel form a pair that must handle the same six strings in the same order.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareContentVo implements Parcelable {

    /**
     * Android uses this creator to rebuild an instance from a Parcel and to allocate typed arrays
     * of instances.
     */
    public static final Creator<ShareContentVo> CREATOR = new Creator<ShareContentVo>() {
        @Override
        public ShareContentVo createFromParcel(Parcel in) {
            return new ShareContentVo(in);
        }

        @Override
        public ShareContentVo[] newArray(int size) {
            return new ShareContentVo[size];
        }
    };

    public String getStoreName() {
        return mStoreName;
    }

    /**
     * 小程序ID
     */
    @Expose
    @SerializedName("appid")
    private String mAppid;

    /**
     * 二维码加密字符串
     */
    @Expose
    @SerializedName("pageUrl")
    private String mPageUrl;

    /**
     * 小程序密钥
     */
    @Expose
    @SerializedName("secret")
    private String mSecret;

    @Expose
    @SerializedName("storeShortName")
    private String storeShortName;
    /**
     * 店铺名称
     */
    @Expose
    @SerializedName("storeName")
    private String mStoreName;

    @Expose
    @SerializedName("miniProgramCodeUrl")
    private String mMiniProgramCodeUrl;

    public String getMiniProgramCodeUrl() {
        return mMiniProgramCodeUrl;
    }

    /**
     * Reads appid, pageUrl, secret, store name, mini-program code URL and store short name in that
     * order, matching writeToParcel. A new field must be added at the same position in both
     * methods, or every value after it shifts into the wrong field.
     */
    protected ShareContentVo(Parcel in) {
        mAppid = in.readString();
        mPageUrl = in.readString();
        mSecret = in.readString();
        mStoreName = in.readString();
        mMiniProgramCodeUrl=in.readString();
        storeShortName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppid);
        dest.writeString(mPageUrl);
        dest.writeString(mSecret);
        dest.writeString(mStoreName);
        dest.writeString(mMiniProgramCodeUrl);
        dest.writeString(storeShortName);
    }

    public String getStoreShortName() {
        return storeShortName;
    }
}
