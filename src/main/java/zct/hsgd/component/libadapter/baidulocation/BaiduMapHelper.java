package zct.hsgd.component.libadapter.baidulocation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsGson;

/**
 * The app's location: started as a service, which the location module provides.
 */
public class BaiduMapHelper {
    private static final String SERVICE_CLASS = "zct.hsgd.component.location.BdLocationService";

    private static final String PREF = "win_location";
    private static final String KEY_LOCATION = "location";
    private static final String DEALER_PICKER_CLASS =
            "zct.hsgd.winbaidumap.RetailSalerDealerPickerFragment";
    private static boolean sGetted;
    private static WinLocation sLocation;

    /**
     * Keeps the latest fix, in memory and in the preferences.
     */
    public static synchronized void saveLocation(Context context, WinLocation location) {
        sLocation = location;
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
                .putString(KEY_LOCATION, UtilsGson.toJsonWithSerializeNulls(location)).apply();
    }

    /**
     * The latest fix; an empty location (0, 0) when there has been none.
     */
    public static synchronized WinLocation getWinLocation() {
        if (sLocation == null) {
            SharedPreferences prefs = WinBase.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
            String json = prefs.getString(KEY_LOCATION, null);
            sLocation = json == null ? null : UtilsGson.parseJsonWithGson(json, WinLocation.class);
        }
        return sLocation == null ? new WinLocation() : sLocation;
    }

    public static double getLatitude() {
        return getWinLocation().getLatitude();
    }

    public static double getLongitude() {
        return getWinLocation().getLongitude();
    }

    /**
     * The time of the latest fix in milliseconds, 0 when there has been none.
     */
    public static long getLocTime() {
        return getWinLocation().getLocTime();
    }

    public static synchronized void setGetted(boolean getted) {
        sGetted = getted;
    }

    /**
     * Whether a fix has come in since the app started.
     */
    public static synchronized boolean isGetted() {
        return sGetted;
    }

    /**
     * The map module's dealer picker screen; null when the app is built without it.
     */
    public static Class<?> getRetailSalerDealerPickerFragment() {
        try {
            return Class.forName(DEALER_PICKER_CLASS);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The dealer picker of the video screens; the map module's picker, null without it.
     */
    public static Class<?> getRetailSalerDealerPickerNewTvFragment() {
        return getRetailSalerDealerPickerFragment();
    }

    public static void startLocationService(Context context) {
        context.startService(new Intent().setClassName(context, SERVICE_CLASS));
    }
}
