package zct.hsgd.nimsdk.utils;

import android.content.Context;

import zct.hsgd.winbase.WinBase;

public class UtilsGetAppStatus {
    /**
     * The app runs when its main tab screen is up.
     */
    public static boolean isAppRunning(Context context) {
        return WinBase.getMainTabActivity() != null;
    }
}
