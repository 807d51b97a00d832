// Stand-in for the AMap location SDK (a device: no positioning here). See AMapLocationClient.
package com.amap.api.location;

/**
 * A fix (GCJ-02 coordinates, as AMap gives them) or, with an error code other than 0, a failure.
 */
public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 14;
    public static final int LOCATION_TYPE_GPS = 1;

    private final int mErrorCode;
    private final double mLatitude;
    private final double mLongitude;
    private final String mAddress;
    private final float mAccuracy;

    AMapLocation(int errorCode, double latitude, double longitude, String address, float accuracy) {
        mErrorCode = errorCode;
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
        mAccuracy = accuracy;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Province, city, district and street are always empty in this stub, while the AMap SDK fills
     * them for a fix that carries address data.
     */
    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getAddress() {
        return mAddress;
    }

    public int getLocationType() {
        return mErrorCode == LOCATION_SUCCESS ? LOCATION_TYPE_GPS : 0;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    @Override
    public String toString() {
        return "errorCode=" + mErrorCode + " latitude=" + mLatitude + " longitude=" + mLongitude
                + " address=" + mAddress + " accuracy=" + mAccuracy;
    }
}
