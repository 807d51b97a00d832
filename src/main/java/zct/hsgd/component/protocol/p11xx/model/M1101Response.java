/*
 * Holds one chat coupon and passes it between Android components by writing each field to the
 * Parcel by hand. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order with the same types, since a Parcel is a plain sequence with no field names. showInfo and
 * selected are the only fields with setters, and they are parcelled with the rest.
 */
package zct.hsgd.component.protocol.p11xx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coupon the store may send in chat: its title, detail, brand or shop, validity, kind (statType
 * 1/4 cash with score, 2/5 gift, 3 discount with rate) and how many are left (count).
 */
public class M1101Response implements Parcelable {
    private String couponId;
    private String couponTitle;
    private String detail;
    private int couponConditionType;
    private String brandName;
    private String couponSubType;
    private String src;
    private String brandLogo;
    private String poiName;
    private String couponStartTime;
    private String couponEndTime;
    private int statType;
    private double score;
    private String rate;
    private int hasFormula;
    private String ruleCode;
    private String labelColor;
    private String couponLabel;
    private int status;
    private int count;
    private boolean showInfo;
    private boolean selected;

    /**
     * A new instance leaves every int at 0, every string null and both flags false until it is
     * filled.
     */
    public M1101Response() {
    }

    /**
     * Reads in exactly the writeToParcel order. A new field must go at the same position in both
     * methods; otherwise every later value is read from the wrong slot, for example an int read
     * where a string was written.
     */
    protected M1101Response(Parcel in) {
        couponId = in.readString();
        couponTitle = in.readString();
        detail = in.readString();
        couponConditionType = in.readInt();
        brandName = in.readString();
        couponSubType = in.readString();
        src = in.readString();
        brandLogo = in.readString();
        poiName = in.readString();
        couponStartTime = in.readString();
        couponEndTime = in.readString();
        statType = in.readInt();
        // score is a double, so readDouble must match writeDouble; a readInt here would consume
        // only part of the value and shift everything after it.
        score = in.readDouble();
        rate = in.readString();
        hasFormula = in.readInt();
        ruleCode = in.readString();
        labelColor = in.readString();
        couponLabel = in.readString();
        status = in.readInt();
        count = in.readInt();
        // A byte of 0 reads as false and any other value as true; writeToParcel writes only 0 or
        // 1.
        showInfo = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(couponTitle);
        dest.writeString(detail);
        dest.writeInt(couponConditionType);
        dest.writeString(brandName);
        dest.writeString(couponSubType);
        dest.writeString(src);
        dest.writeString(brandLogo);
        dest.writeString(poiName);
        dest.writeString(couponStartTime);
        dest.writeString(couponEndTime);
        dest.writeInt(statType);
        dest.writeDouble(score);
        dest.writeString(rate);
        dest.writeInt(hasFormula);
        dest.writeString(ruleCode);
        dest.writeString(labelColor);
        dest.writeString(couponLabel);
        dest.writeInt(status);
        dest.writeInt(count);
        // Each boolean becomes one byte, 1 for true and 0 for false, matched by readByte in the
        // constructor.
        dest.writeByte((byte) (showInfo ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<M1101Response> CREATOR = new Creator<M1101Response>() {
        @Override
        public M1101Response createFromParcel(Parcel in) {
            return new M1101Response(in);
        }

        @Override
        public M1101Response[] newArray(int size) {
            return new M1101Response[size];
        }
    };

    public String getCouponId() {
        return couponId;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public String getDetail() {
        return detail;
    }

    /** 1 the whole order, 2 single items. */
    public int getCouponConditionType() {
        return couponConditionType;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCouponSubType() {
        return couponSubType;
    }

    /** Who issues it: "1" a brand, "2" a dealer, "3" the platform. */
    public String getSrc() {
        return src;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public int getStatType() {
        return statType;
    }

    public double getScore() {
        return score;
    }

    public String getRate() {
        return rate;
    }

    public int getHasFormula() {
        return hasFormula;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getCouponLabel() {
        return couponLabel;
    }

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public boolean isShowInfo() {
        return showInfo;
    }

    /**
     * The value set here is what writeToParcel writes, so the change survives parcelling.
     */
    public void setIsInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * As with setIsInfo, the parcel carries the current value.
     */
    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
