/*
 * Creates the analytics implementation by reflection, so this module has no compile-time link to
 * it. The class and its public no-argument constructor are looked up once at class load.
 * getWinAnalyticsInstance then builds a fresh instance on each call and returns null when the
 * lookup or construction failed, so callers must check for null.
 */
package zct.hsgd.component.libadapter.winumengsdk;

import java.lang.reflect.Constructor;

import zct.hsgd.winbase.winlog.WinLog;

public class WinUMengHelper {
    private static Class<?> cls;

    private static String clsName = "zct.hsgd.umengsdk.UMengSdkHelper";

    private static Constructor constructor;

    static {
        try {
            cls = Class.forName(clsName);
            constructor = cls.getConstructor();
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        }
    }

    public static synchronized IWinAnalytics getWinAnalyticsInstance() {
        if (null != constructor) {
            try {
                return (IWinAnalytics) constructor.newInstance();
            } catch (Exception e) {
                WinLog.e(e);
                return null;
            }
        }

        return null;
    }
}
