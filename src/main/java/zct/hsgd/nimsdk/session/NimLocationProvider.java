package zct.hsgd.nimsdk.session;

import com.netease.nim.uikit.LocationProvider;

/**
 * The chat screens' location source; the app sends no locations in chat.
 */
public class NimLocationProvider implements LocationProvider {
}
