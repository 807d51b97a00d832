package zct.hsgd.component.libadapter.wincordova;

import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;

/**
 * The screen that shows a web page (extras contentdir, contenttitle): the app's H5 content
 * screen; null when the app is built without it.
 */
public class WinCordovaHelper {

    public static Class<?> getWebContentFragment() {
        return WinJSBridgeHelper.getBridgeContentFragment();
    }
}
