/*
 * A started, not bound, service that gets fixes from the AMap location client, converts the
 * coordinates with PositionUtil.gcj_To_Gps84 and stores them through BaiduMapHelper tagged wgs84.
 * Each valid fix, and the first failure of a run, is announced by a local LOCATION_UPDATED
 * broadcast whose LOCATION_UPDATE_NOTIFY extra tells success or failure. Successes and failures
 * share mRetryCount: once it reaches MAX_RETRY_COUNT, the next callback of either kind tears down
 * the client and stops the service. Stat events record the final success and every failure.
 */
package zct.hsgd.component.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.Gps;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.poi.MyStyleUtil;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.winlog.WinLog;

public class BdLocationService extends Service {
    private AMapLocationClient mClient;
    /**
     * Callbacks counted since the last start request or self-stop; reset to 0 in onStartCommand
     * and whenever the service stops itself.
     */
    private int mRetryCount = 0;

    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Runs for every client callback. A null result, a non-zero error code, or a latitude or
     * longitude of exactly 0 all go to locationFailed.
     */
    private AMapLocationListener mListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null) {
                locationFailed(location);
                return;
            }
            WinLog.t("received location:" + location.toString());
            if (location.getErrorCode() != 0) {
                locationFailed(location);
                return;
            }
            double dbLat = location.getLatitude();
            double dbLon = location.getLongitude();

            if (Double.compare(dbLat, 0.00d) != 0 && Double.compare(dbLon, 0.00d) != 0) {// 定位成功
                // The converted point, not the raw AMap coordinates, is stored. The other fields
                // are copied from the AMap result, and the local clock supplies the fix time.
                Gps gpsLoc = PositionUtil.gcj_To_Gps84(dbLat, dbLon);
                WinLocation winLocation = new WinLocation();
                winLocation.setLatitude(gpsLoc.getWgLat());
                winLocation.setLongitude(gpsLoc.getWgLon());
                winLocation.setProvince(location.getProvince());
                winLocation.setCity(location.getCity());
                winLocation.setDistrict(location.getDistrict());
                winLocation.setLocationType(location.getLocationType());
                winLocation.setStreet(location.getStreet());
                winLocation.setAddress(location.getAddress());
                winLocation.setRadius(location.getAccuracy());
                winLocation.setLocTime(System.currentTimeMillis());
                winLocation.setCoortype("wgs84");
                BaiduMapHelper.setGetted(true);
                BaiduMapHelper.saveLocation(WinBase.getApplication(), winLocation);

                // 需要多次定位
                if (mRetryCount >= MAX_RETRY_COUNT) {
                    // Trace after a start: the first two valid fixes raise the count to 1 and 2.
                    // The third finds 2 >= 2, stops the client and the service, and logs
                    // FC_LOCATION_SUCCESS. All three are saved and broadcast.
                    stopLocation();
                    BdLocationService.this.stopSelf();
                    mRetryCount = 0;

                    // 记录统计数据
                    WinStatHelper.getInstance().addClickEvent(getApplicationContext(), "FC_LOCATION_SUCCESS", "", "",
                            gpsLoc.toString());
                } else {
                    ++mRetryCount;
                }

                // Sent after a stop as well, so the final fix is still announced with
                // LOCATION_UPDATE_NOTIFY true.
                Intent intent = new Intent("LOCATION_UPDATED");
                intent.putExtra("LOCATION_UPDATE_NOTIFY", true);
                LocalBroadcastManager.getInstance(BdLocationService.this).sendBroadcast(intent);

            } else {
                locationFailed(location);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The client is built once and reused; a later start request only restarts it when it is
        // not running.
        if (mClient == null) {
            try {
                mClient = new AMapLocationClient(getApplicationContext());
                mClient.setLocationOption(getOptions());

                mClient.setLocationListener(mListener);
                mClient.startLocation();
            } catch (SecurityException exp) {
                WinLog.e(exp);
                // 定位未成功，尝试下一次定位
                mRetryCount = 0;
                // Sends the failure broadcast and logs a SecurityException event, raising the
                // count to 1. The reset after this block puts it back to 0.
                locationFailed(null);
            }
        } else if (!mClient.isStarted()) {
            try {
                mClient.startLocation();
            } catch (SecurityException exp) {
                WinLog.e(exp);
                mRetryCount = 0;
                locationFailed(null);
            }
        }
        // Gives each start request a full set of callbacks before the service stops, even when the
        // client was already running.
        mRetryCount = 0;
        // START_STICKY lets the system recreate the service after it is killed; the new instance
        // starts with mClient null and builds a fresh client.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start requests.
        return null;
    }

    /**
     * Repeated calls are harmless because of the null check, so onDestroy after stopSelf does no
     * second teardown. Nulling mClient makes the next start request build a new client.
     */
    private void stopLocation() {
        if (mClient != null) {
            mClient.unRegisterLocationListener(mListener);
            mClient.stopLocation();
            mClient.onDestroy();
            mClient = null;
        }
    }

    private AMapLocationClientOption getOptions() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationCacheEnable(false);
        option.setGpsFirst(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        return option;
    }

    /**
     * Trace of consecutive failures after a start: at count 0 it broadcasts false, marks the
     * location as not obtained and moves to 1. At 1 it moves to 2 silently. At 2 it stops the
     * client and the service and resets to 0.
     */
    private void locationFailed(AMapLocation location) {

        // 重试次数已达上限
        if (mRetryCount >= MAX_RETRY_COUNT) {
            stopLocation();
            BdLocationService.this.stopSelf();
            mRetryCount = 0;
        } else {
            // 仅在首次失败时通知客户端
            if (mRetryCount == 0) {
                BaiduMapHelper.setGetted(false);
                Intent intent = new Intent("LOCATION_UPDATED");
                intent.putExtra("LOCATION_UPDATE_NOTIFY", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            ++mRetryCount;
        }

        // A stat event is recorded for every failure, including the one that stops the service. A
        // null location, whether from the listener or from a SecurityException, is logged with the
        // text SecurityException.
        if (location != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("lat", location.getLatitude());
                json.put("lon", location.getLongitude());
                json.put("add", location.getAddress());
            } catch (JSONException e) {
                WinLog.e(e);
            }
            int errCode = location.getErrorCode();
            if (errCode != 0) {
                try {
                    // The bracketed error code is followed by the message that MyStyleUtil returns
                    // for it; for example, code 12 gives "[12] " plus that text.
                    json.put("error", "[" + errCode + "] " + MyStyleUtil.getErrorInfo(this, errCode));
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }

            //记录统计数据
            WinStatHelper.getInstance().addClickEvent(getApplicationContext(), "FC_LOCATION_FAILED", "", "",
                    json.toString());
        } else {
            //记录统计数据
            WinStatHelper.getInstance().addClickEvent(getApplicationContext(), "FC_LOCATION_FAILED", "", "",
                    "SecurityException");
        }
    }
}
