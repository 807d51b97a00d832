/*
 * A plain Gson and Serializable holder of one fix. BaiduMapHelper stores it as JSON in preferences
 * and rebuilds it from there, and LocHelper treats a latitude or longitude of 0 as no fix. Unset
 * numbers stay 0 and unset strings stay null.
 */
package zct.hsgd.component.libadapter.baidulocation;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A location fix: WGS-84 coordinates, the address parts, accuracy radius, fix type, time and coordinate type.
 */
public class WinLocation implements Serializable {
    /**
     * The SerializedName keys are the JSON of the saved fix; renaming one leaves that field at its
     * default when an earlier saved fix is read back.
     */
    @SerializedName("latitude")
    private double mLatitude;
    @SerializedName("longitude")
    private double mLongitude;
    @SerializedName("province")
    private String mProvince;
    @SerializedName("city")
    private String mCity;
    @SerializedName("district")
    private String mDistrict;
    @SerializedName("street")
    private String mStreet;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("locationType")
    private int mLocationType;
    /**
     * Accuracy radius as reported with the fix; 0 when unset.
     */
    @SerializedName("radius")
    private float mRadius;
    /**
     * BaiduMapHelper.getLocTime reports 0 here when no fix has been saved.
     */
    @SerializedName("locTime")
    private long mLocTime;
    @SerializedName("coortype")
    private String mCoortype;

    /**
     * Returns 0 both for a real 0 and for a value never set; callers tell these apart only through
     * LocHelper's check that both coordinates are non-zero.
     */
    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        this.mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        this.mDistrict = district;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        this.mStreet = street;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int locationType) {
        this.mLocationType = locationType;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    public long getLocTime() {
        return mLocTime;
    }

    public void setLocTime(long locTime) {
        this.mLocTime = locTime;
    }

    public String getCoortype() {
        return mCoortype;
    }

    public void setCoortype(String coortype) {
        this.mCoortype = coortype;
    }
}
