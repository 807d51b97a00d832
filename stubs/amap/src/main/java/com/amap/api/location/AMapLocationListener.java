// Stand-in for the AMap location SDK (a device: no positioning here). See AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
