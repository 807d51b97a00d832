// Stand-in for the AMap location SDK (a device: no positioning here). See AMapLocationClient.
package com.amap.api.location;

/**
 * How the client locates; the stand-in keeps the settings and sends a fix every interval.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private boolean mLocationCacheEnable = true;
    private boolean mGpsFirst;
    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private long mInterval = 2000;

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        mLocationCacheEnable = enable;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        mGpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    long getInterval() {
        return mInterval;
    }
}
