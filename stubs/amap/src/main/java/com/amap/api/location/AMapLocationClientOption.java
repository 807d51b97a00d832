// Stand-in for the AMap location SDK (a device: no positioning here). See AMapLocationClient.
package com.amap.api.location;

/**
 * How the client locates; the stand-in takes the settings and sends a fix every interval.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private static final long INTERVAL_MS = 2000;

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    long getInterval() {
        return INTERVAL_MS;
    }
}
