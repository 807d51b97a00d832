/*
 * Reports whether the active network is connected. It also finds a non-loopback IPv4 address by
 * walking each network interface and its addresses in enumeration order.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class UtilsNetwork {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The device's own IPv4 address on its network ("" when it has none).
     */
    public static String getPsdnIp() {
        try {
            for (java.net.NetworkInterface face : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        // The first match wins, so with several interfaces the result depends on
                        // enumeration order.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing interfaces or addresses is logged, and the method falls
            // through to the empty result.
            zct.hsgd.winbase.winlog.WinLog.e(e);
        }
        return "";
    }
}
