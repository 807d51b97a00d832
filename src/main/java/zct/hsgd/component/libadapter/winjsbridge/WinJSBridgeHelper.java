package zct.hsgd.component.libadapter.winjsbridge;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * The screen that shows the app's H5 pages, loaded by name; null when the app is built without it.
 */
public class WinJSBridgeHelper {
    private static final String CONTENT_FRAGMENT = "zct.hsgd.winjsbridge.WinJSBridgeContentFragment";

    public static Class<?> getBridgeContentFragment() {
        try {
            return Class.forName(CONTENT_FRAGMENT);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
            return null;
        }
    }
}
