/*
 * Records an error together with a snapshot of the device taken in the constructor: the network
 * connection and type, whether GPS is on, free memory, free internal and external storage, and the
 * total external size. The snapshot values are fixed once the event is built, while the storage
 * state and the system version are read again on each getter call.
 */
package zct.hsgd.winstat.event;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * An error, with the state of the device when it happened: network, location, storage and memory,
 * the app and system versions and the user's account.
 */
public class WinStatErrorEvent extends WinStatBaseEvent {
    private final String mDetailInfo;
    private final String mUserAccount;
    private final String mAppVersion;
    private final String mNetWorkType;
    private final boolean mInternetConnected;
    private final boolean mWifiEnabled;
    private final boolean mGPSEnabled;
    private final long mSystemFreeMemory;
    private final long mSystemFreeSpace;
    private final long mSdcardFreeSpace;
    private final long mSdcardTotalSpace;
    private double mCurrentLat;
    private double mCurrentLon;

    public WinStatErrorEvent(Context context, String objId, long eventStartTime, String detailInfo,
                             String userAccount, String appVersion) {
        super(objId, TYPE_ERROR, eventStartTime);
        mDetailInfo = detailInfo;
        mUserAccount = userAccount;
        mAppVersion = appVersion;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the event records not connected, no
        // Wi-Fi and an empty type name.
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        mInternetConnected = network != null && network.isConnected();
        // True only when the active network is Wi-Fi, not whenever the Wi-Fi radio is on, so a
        // phone with Wi-Fi on but using mobile data records false.
        mWifiEnabled = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        mNetWorkType = network == null ? "" : network.getTypeName();
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Records whether the GPS location provider is switched on in settings, not whether a fix
        // exists.
        mGPSEnabled = location != null && location.isProviderEnabled(LocationManager.GPS_PROVIDER);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // Available system memory in bytes at construction.
        mSystemFreeMemory = memory.availMem;
        // Bytes available to the app on the internal data partition.
        mSystemFreeSpace = new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        // Free and total sizes, in bytes, of the primary external storage, for example 2 GiB free
        // out of 16 GiB.
        StatFs sdcard = new StatFs(Environment.getExternalStorageDirectory().getPath());
        mSdcardFreeSpace = sdcard.getAvailableBytes();
        mSdcardTotalSpace = sdcard.getTotalBytes();
    }

    public String getCellID() {
        return "";
    }

    public double getCurrentLat() {
        return mCurrentLat;
    }

    public double getCurrentLon() {
        return mCurrentLon;
    }

    public boolean getGPSEnabled() {
        return mGPSEnabled;
    }

    public boolean getInternetConnected() {
        return mInternetConnected;
    }

    public String getNetWorkType() {
        return mNetWorkType;
    }

    public String getExternalStorageState() {
        // Queried on each call, so it may differ from the state at the moment the sizes were
        // taken.
        return Environment.getExternalStorageState();
    }

    public long getSdcardFreeSpace() {
        return mSdcardFreeSpace;
    }

    public long getSdcardTotoalSpace() {
        return mSdcardTotalSpace;
    }

    public long getSystemFreeMemory() {
        return mSystemFreeMemory;
    }

    public long getSystemFreeSpace() {
        return mSystemFreeSpace;
    }

    public String getUserAccount() {
        return mUserAccount;
    }

    /**
     * The password is not recorded.
     */
    public String getPassword() {
        return "";
    }

    public boolean getWifiEnabled() {
        return mWifiEnabled;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getOSVersion() {
        // Also read at call time rather than stored.
        return Build.VERSION.RELEASE;
    }

    public String getDetailInfo() {
        return mDetailInfo;
    }
}
