/*
 * Relays location fixes to a screen. startLocationService registers one local receiver for
 * LOCATION_UPDATED and starts the service. On each broadcast, the receiver reads the saved fix
 * from BaiduMapHelper and passes it to whichever callbacks are set at that moment. removeCallback
 * unregisters the receiver and drops both callbacks, so nothing more is delivered until the next
 * start.
 */
package zct.hsgd.component.libadapter.baidulocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Starts the location service and tells the screen each fix it broadcasts (LOCATION_UPDATED),
 * either as a location or as its coordinates.
 */
public class LocationUtils {
    private final Context mContext;
    private ILocationCallback mLocationCallback;
    private IOnLocCallback mLatCallBack;
    private BroadcastReceiver mReceiver;

    public interface ILocationCallback {
        void onLocationCallback(WinLocation location);
    }

    public interface IOnLocCallback {
        void onLoCallback(Double lat, Double lon);
    }

    public LocationUtils(Context context) {
        mContext = context;
    }

    public void setLocationCallback(ILocationCallback callback) {
        mLocationCallback = callback;
    }

    public void setLatCallBack(IOnLocCallback callback) {
        mLatCallBack = callback;
    }

    public void startLocationService() {
        // The receiver is registered only once per instance, so a second start just starts the
        // service again and each broadcast still reaches the callbacks once.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The fix comes from BaiduMapHelper, not from the intent. With no fix saved it
                    // is an empty location, so the coordinate callback gets 0.0, 0.0 rather than
                    // nulls.
                    WinLocation location = BaiduMapHelper.getWinLocation();
                    if (mLocationCallback != null) {
                        mLocationCallback.onLocationCallback(location);
                    }
                    if (mLatCallBack != null) {
                        mLatCallBack.onLoCallback(location.getLatitude(), location.getLongitude());
                    }
                }
            };
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,
                    new IntentFilter("LOCATION_UPDATED"));
        }
        BaiduMapHelper.startLocationService(mContext);
    }

    public void removeCallback() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mLocationCallback = null;
        mLatCallBack = null;
    }
}
