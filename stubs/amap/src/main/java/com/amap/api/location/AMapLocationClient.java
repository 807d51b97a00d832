// Stand-in for the AMap location SDK (com.amap.api.location), a device: this machine has no GPS
// and no positioning service. Its position is a setting: the system properties
// winretail.location.latitude and winretail.location.longitude (GCJ-02 degrees, as AMap gives
// them) and optionally winretail.location.address.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * While started, tells the listener a fix every interval (2 s) on the main thread: the set
 * position, or error 14 (GPS fix failed) when no position is set.
 */
public class AMapLocationClient {
    public static final String LATITUDE_PROPERTY = "winretail.location.latitude";
    public static final String LONGITUDE_PROPERTY = "winretail.location.longitude";
    public static final String ADDRESS_PROPERTY = "winretail.location.address";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocationListener listener = mListener;
            if (listener != null) {
                listener.onLocationChanged(currentFix());
            }
            if (mStarted) {
                mHandler.postDelayed(this, mOption.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void startLocation() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mTick);
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mTick);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private static AMapLocation currentFix() {
        String lat = System.getProperty(LATITUDE_PROPERTY);
        String lon = System.getProperty(LONGITUDE_PROPERTY);
        try {
            if (lat != null && lon != null) {
                return new AMapLocation(AMapLocation.LOCATION_SUCCESS, Double.parseDouble(lat),
                        Double.parseDouble(lon), System.getProperty(ADDRESS_PROPERTY, ""), 10f);
            }
        } catch (NumberFormatException e) {
            // not a position: no fix
        }
        return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, 0, 0, "", 0f);
    }
}
