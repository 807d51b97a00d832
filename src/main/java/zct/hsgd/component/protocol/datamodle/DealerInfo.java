/*
 * A Gson model in which @SerializedName binds each field to its JSON key. A field can be renamed
 * without affecting parsing, but changing an annotated key stops that value from being read.
 * Amounts such as minOrderAmount and distributionDiff stay strings, so callers must parse them. A
 * missing key leaves a boolean false and a string null. Because the class is Serializable, a
 * DealerInfo can be put whole into an Intent or Bundle.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A dealer group of the cart or of a pre-order: name, tip, online pay, minimum order amount and how much is missing to reach it (distributionDiff: -1 none missing, 0 none set).
 */
public class DealerInfo implements Serializable {
    @SerializedName("dealerid")
    private String mDealerid;
    @SerializedName("dealername")
    private String mDealername;
    @SerializedName("dealtip")
    private String mDealtip;
    @SerializedName("isOnline")
    private boolean mIsOnline;
    @SerializedName("paySelect")
    private String mPaySelect;
    @SerializedName("showInvite")
    private boolean mShowInvite;
    @SerializedName("isHph")
    private boolean mIsHph;
    @SerializedName("isCheck")
    private boolean mIsCheck;
    @SerializedName("isRecommend")
    private boolean mIsRecommend;
    @SerializedName("minOrderAmount")
    private String mMinOrderAmount;
    /**
     * Kept as text, so the markers are the strings "-1" and "0". Compare as strings or parse the
     * value first.
     */
    @SerializedName("distributionDiff")
    private String mDistributionDiff;

    public String getDealerid() {
        return mDealerid;
    }

    public void setDealerid(String dealerid) {
        this.mDealerid = dealerid;
    }

    public String getDealername() {
        return mDealername;
    }

    public void setDealername(String dealername) {
        this.mDealername = dealername;
    }

    public String getDealtip() {
        return mDealtip;
    }

    public void setDealtip(String dealtip) {
        this.mDealtip = dealtip;
    }

    /**
     * Gson reads and writes fields directly, so accessor names such as getIsOnline have no effect
     * on the "isOnline" key.
     */
    public boolean getIsOnline() {
        return mIsOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.mIsOnline = isOnline;
    }

    public String getPaySelect() {
        return mPaySelect;
    }

    public void setPaySelect(String paySelect) {
        this.mPaySelect = paySelect;
    }

    public boolean isShowInvite() {
        return mShowInvite;
    }

    public void setShowInvite(boolean showInvite) {
        this.mShowInvite = showInvite;
    }

    public boolean getIsHph() {
        return mIsHph;
    }

    public void setIsHph(boolean isHph) {
        this.mIsHph = isHph;
    }

    /**
     * isIsCheck keeps its doubled prefix. Gson binds the field and not this accessor, so the name
     * does not change the "isCheck" key.
     */
    public boolean isIsCheck() {
        return mIsCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.mIsCheck = isCheck;
    }

    public boolean isIsRecommend() {
        return mIsRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.mIsRecommend = isRecommend;
    }

    public String getMinOrderAmount() {
        return mMinOrderAmount;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.mMinOrderAmount = minOrderAmount;
    }

    public String getDistributionDiff() {
        return mDistributionDiff;
    }

    public void setDistributionDiff(String distributionDiff) {
        this.mDistributionDiff = distributionDiff;
    }
}
